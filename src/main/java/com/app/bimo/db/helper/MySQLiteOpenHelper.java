/*
 * Opens the greenDAO database and, when the schema version rises, migrates the tables through
 * MigrationHelper. onUpgrade passes MigrationHelper a listener whose two callbacks delegate to
 * DaoMaster to create or drop every generated table, together with the DAO classes whose tables it
 * works on.
 */
package com.app.bimo.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.app.bimo.db.AppDataDao;
import com.app.bimo.db.BookDataDao;
import com.app.bimo.db.BookRecordDao;
import com.app.bimo.db.ChapterDataDao;
import com.app.bimo.db.ChapterRecordDao;
import com.app.bimo.db.DaoMaster;
import com.app.bimo.db.FontTypeDataDao;
import com.app.bimo.db.ReadDayRecordDao;
import com.app.bimo.db.ReadTimeRecordDao;
import com.app.bimo.db.SearchDataDao;
import com.app.bimo.db.SearchHistoryDao;
import com.app.bimo.db.UserDataDao;
import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {
    /**
     * Forwards the context, database name and cursor factory unchanged to DaoMaster.OpenHelper.
     */
    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * 这里的onUpgrade方法就是数据库升级的回调,调用该方法,传入正确的参数即可.
     *
     * @param db        the database
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The eleven DAO classes passed after the listener are the tables MigrationHelper works
        // on.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                // ifNotExists and ifExists come from MigrationHelper and go straight to DaoMaster,
                // so the recreate and drop steps follow its choice.
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, BookDataDao.class, BookRecordDao.class, ChapterDataDao.class,
                FontTypeDataDao.class, ReadDayRecordDao.class, ReadTimeRecordDao.class,
                SearchDataDao.class, SearchHistoryDao.class, UserDataDao.class,
                ChapterRecordDao.class, AppDataDao.class);
    }
}
