/*
 * Maps ReadDayRecord objects to the READ_DAY_RECORD table for greenDAO's AbstractDao. Unlike the
 * text-keyed font table, the key here is SQLite's own _id column. An entity inserted with a null
 * id gets an id assigned by the database, and updateKeyAfterInsert writes it back into the object.
 * Properties ordinals, the CREATE column order, the one-based bind indexes and the zero-based
 * cursor offsets must stay aligned.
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
 * DAO for table "READ_DAY_RECORD".
 */
public class ReadDayRecordDao extends AbstractDao<ReadDayRecord, Long> {

    public static final String TABLENAME = "READ_DAY_RECORD";

    /**
     * Properties of entity ReadDayRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id, not ID, so queries and raw SQL must use that name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property CreatTime = new Property(2, long.class, "creatTime", false, "CREAT_TIME");
        public final static Property EndTime = new Property(3, long.class, "endTime", false, "END_TIME");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
    }

    public ReadDayRecordDao(DaoConfig config) {
        super(config);
    }

    public ReadDayRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes each new _id larger than any id used before, even after deletes, so
        // ids are never reused.
        db.execSQL("CREATE TABLE " + constraint + "\"READ_DAY_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UUID\" TEXT," + // 1: uuid
                "\"CREAT_TIME\" INTEGER NOT NULL ," + // 2: creatTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 3: endTime
                "\"STATUS\" INTEGER NOT NULL );"); // 4: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_DAY_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * A null id is left unbound, so the insert stores NULL into the INTEGER PRIMARY KEY and SQLite
     * picks the next id. A set id is used as given and fails on insert if that row already exists.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadDayRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        stmt.bindLong(3, entity.getCreatTime());
        stmt.bindLong(4, entity.getEndTime());
        stmt.bindLong(5, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadDayRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        stmt.bindLong(3, entity.getCreatTime());
        stmt.bindLong(4, entity.getEndTime());
        stmt.bindLong(5, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ReadDayRecord readEntity(Cursor cursor, int offset) {
        ReadDayRecord entity = new ReadDayRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.getLong(offset + 2), // creatTime
            cursor.getLong(offset + 3), // endTime
            cursor.getInt(offset + 4) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReadDayRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreatTime(cursor.getLong(offset + 2));
        entity.setEndTime(cursor.getLong(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
    }

    /**
     * Called after an insert with the row id SQLite returned. Writing it into the entity lets
     * later update or delete calls find the row. Example: if ids 1 to 4 have been used, inserting
     * a record with a null id stores it as 5 and sets its id to 5.
     */
    @Override
    protected final Long updateKeyAfterInsert(ReadDayRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReadDayRecord entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A null id marks a record that has no key yet; inserting it gives it one through
     * updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(ReadDayRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
