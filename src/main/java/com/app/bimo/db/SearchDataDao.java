/*
 * Maps SearchData to the SQLite table SEARCH_DATA for greenDAO. createTable and dropTable manage
 * the schema, bindValues writes an entity into an insert or update statement, and readKey and
 * readEntity turn a cursor row back into one. NOVELID is the text primary key, so each novelid
 * occurs once and getKey, hasKey and updateKeyAfterInsert all answer with it. Properties ordinals,
 * CREATE TABLE order, bind indices (ordinal plus one) and cursor offsets must stay in step.
 */
package com.app.bimo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_DATA".
 */
public class SearchDataDao extends AbstractDao<SearchData, String> {

    public static final String TABLENAME = "SEARCH_DATA";

    /**
     * Properties of entity SearchData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are column positions: bindValues binds at ordinal + 1 and readEntity
         * reads at offset + ordinal.
         */
        public final static Property Novelid = new Property(0, String.class, "novelid", true, "NOVELID");
        public final static Property NovelName = new Property(1, String.class, "novelName", false, "NOVEL_NAME");
        public final static Property IsTop = new Property(2, int.class, "isTop", false, "IS_TOP");
        public final static Property Uid = new Property(3, String.class, "uid", false, "UID");
    }

    public SearchDataDao(DaoConfig config) {
        super(config);
    }

    public SearchDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_DATA\" (" + //
                "\"NOVELID\" TEXT PRIMARY KEY NOT NULL ," + // 0: novelid
                "\"NOVEL_NAME\" TEXT," + // 1: novelName
                "\"IS_TOP\" INTEGER NOT NULL ," + // 2: isTop
                "\"UID\" TEXT);"); // 3: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchData entity) {
        // Clearing first resets every parameter to NULL, so a null field skipped below is stored
        // as NULL and not as a value left from the previous entity on a reused statement. Example:
        // novelid "a", novelName null, isTop 1 and uid "u" bind 1="a", 3=1 and 4="u", and leave 2
        // NULL.
        stmt.clearBindings();

        String novelid = entity.getNovelid();
        if (novelid != null) {
            stmt.bindString(1, novelid);
        }

        String novelName = entity.getNovelName();
        if (novelName != null) {
            stmt.bindString(2, novelName);
        }
        // isTop is a primitive int, so it is always bound, as the NOT NULL column IS_TOP needs.
        stmt.bindLong(3, entity.getIsTop());

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a plain SQLiteStatement; a change to one
     * must go into the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchData entity) {
        stmt.clearBindings();

        String novelid = entity.getNovelid();
        if (novelid != null) {
            stmt.bindString(1, novelid);
        }

        String novelName = entity.getNovelName();
        if (novelName != null) {
            stmt.bindString(2, novelName);
        }
        stmt.bindLong(3, entity.getIsTop());

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SearchData readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row; IS_TOP is read without a null
        // check because that column is NOT NULL.
        SearchData entity = new SearchData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // novelid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // novelName
            cursor.getInt(offset + 2), // isTop
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // uid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchData entity, int offset) {
        entity.setNovelid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNovelName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsTop(cursor.getInt(offset + 2));
        entity.setUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(SearchData entity, long rowId) {
        // The key is the text novelid the caller set, so the SQLite rowId is not used.
        return entity.getNovelid();
    }

    @Override
    public String getKey(SearchData entity) {
        if (entity != null) {
            return entity.getNovelid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchData entity) {
        return entity.getNovelid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
