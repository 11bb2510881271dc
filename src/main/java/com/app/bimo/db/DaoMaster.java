/*
 * Entry point to the local database schema. The constructors register each of the eleven DAO
 * classes with the base class, which builds one shared DaoConfig per class, and newSession hands
 * that map to a DaoSession that clones it. createAllTables and dropAllTables run each table's own
 * CREATE or DROP statement in one fixed order. OpenHelper runs the create step when Android opens
 * a database file that does not exist yet. SCHEMA_VERSION is the single number both the helper and
 * the base class carry, and the version stored in the database file is compared against it.
 */
package com.app.bimo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO: knows all DAOs. A schema change raises SCHEMA_VERSION; MySQLiteOpenHelper then
 * migrates the rows.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base class and to the open helper. Raising it makes SQLiteOpenHelper call
     * onUpgrade on a database stored with a lower version, for example a file at 1 opened with 2.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AppDataDao.createTable(db, ifNotExists);
        BookDataDao.createTable(db, ifNotExists);
        BookRecordDao.createTable(db, ifNotExists);
        ChapterDataDao.createTable(db, ifNotExists);
        ChapterRecordDao.createTable(db, ifNotExists);
        FontTypeDataDao.createTable(db, ifNotExists);
        ReadDayRecordDao.createTable(db, ifNotExists);
        ReadTimeRecordDao.createTable(db, ifNotExists);
        SearchDataDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        UserDataDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AppDataDao.dropTable(db, ifExists);
        BookDataDao.dropTable(db, ifExists);
        BookRecordDao.dropTable(db, ifExists);
        ChapterDataDao.dropTable(db, ifExists);
        ChapterRecordDao.dropTable(db, ifExists);
        FontTypeDataDao.dropTable(db, ifExists);
        ReadDayRecordDao.dropTable(db, ifExists);
        ReadTimeRecordDao.dropTable(db, ifExists);
        SearchDataDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
        UserDataDao.dropTable(db, ifExists);
    }

    /**
     * Wraps the raw Android database so that the rest of greenDAO works through the Database
     * interface.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registration adds a DaoConfig for that class to daoConfigMap. A DAO left out here makes
     * the lookup in DaoSession's constructor return null.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AppDataDao.class);
        registerDaoClass(BookDataDao.class);
        registerDaoClass(BookRecordDao.class);
        registerDaoClass(ChapterDataDao.class);
        registerDaoClass(ChapterRecordDao.class);
        registerDaoClass(FontTypeDataDao.class);
        registerDaoClass(ReadDayRecordDao.class);
        registerDaoClass(ReadTimeRecordDao.class);
        registerDaoClass(SearchDataDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(UserDataDao.class);
    }

    /**
     * Uses the session identity scope, so within one session the same key loads as the same object
     * instance.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Passing IdentityScopeType.None gives a session with no entity cache.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Runs only for a new file, so plain CREATE TABLE statements (ifNotExists false) cannot
         * meet an existing table.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

}
