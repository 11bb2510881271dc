/*
 * A lazily created singleton keeps the AppData table to one stored record: saveAppData clears the
 * table before inserting, removeAppData clears it, and findAppData reads the single row back.
 */
package com.app.bimo.db.helper;

import com.app.bimo.db.AppData;
import com.app.bimo.db.AppDataDao;
import com.app.bimo.db.DaoSession;

public class AppDataHelper {

    /**
     * Static fields assigned once, inside the first getsInstance call that finds no instance, from
     * the DaoDbHelper session.
     */
    private static DaoSession daoSession;
    private static AppDataDao appDataDao;

    /**
     * 双重校验锁
     */
    private static volatile AppDataHelper sInstance;

    public static AppDataHelper getsInstance(){
        if(sInstance==null){
            synchronized (AppDataHelper.class){
                if(sInstance==null){
                    daoSession = DaoDbHelper.getInstance().getSession();
                    appDataDao = daoSession.getAppDataDao();
                    sInstance=new AppDataHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 覆盖appdata信息
     */
    public void saveAppData(AppData mAppData){
        appDataDao.deleteAll();
        appDataDao.insertInTx(mAppData);
        // detachAll empties the DAO's identity scope, so later reads build new AppData objects
        // from the row.
        appDataDao.detachAll();
    }

    /**
     * 删除appdata信息
     */
    public void removeAppData(){
        appDataDao.deleteAll();
    }

    /**
     * 获取appdata信息
     */
    public AppData findAppData(){
        // unique() yields null when no record is stored.
        return appDataDao.queryBuilder().unique();
    }

}
