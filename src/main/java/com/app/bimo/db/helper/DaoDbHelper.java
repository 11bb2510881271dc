/*
 * Owns the app's one greenDAO session on the database file novel.db. getInstance gives the shared
 * helper, init opens the database through MySQLiteOpenHelper, and getSession returns null until
 * init has run.
 */
package com.app.bimo.db.helper;

import android.content.Context;

import com.app.bimo.db.DaoMaster;
import com.app.bimo.db.DaoSession;

/**
 * Opens the app database once (BaseModuleInit) and hands its session to the helpers.
 */
public class DaoDbHelper {
    private static final String DB_NAME = "novel.db";

    /**
     * volatile makes the double-checked lock in getInstance see a fully built instance.
     */
    private static volatile DaoDbHelper sInstance;
    private DaoSession mSession;

    public static DaoDbHelper getInstance() {
        if (sInstance == null) {
            synchronized (DaoDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new DaoDbHelper();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        MySQLiteOpenHelper helper = new MySQLiteOpenHelper(context, DB_NAME, null);
        mSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getSession() {
        return mSession;
    }
}
