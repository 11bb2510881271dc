/*
 * greenDAO data-access class that maps ChapterRecord to CHAPTER_RECORD, keyed by the text column
 * ID that the caller supplies. createTable and dropTable manage the schema. The two bindValues
 * overloads copy the six fields into a reused statement, and readKey and the readEntity methods
 * rebuild entities from cursor rows. The Properties ordinals, column order, bind indexes (ordinal
 * + 1) and cursor offsets must stay aligned. No row id is generated, so updateKeyAfterInsert just
 * returns the entity's own id.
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
 * DAO for table "CHAPTER_RECORD".
 */
public class ChapterRecordDao extends AbstractDao<ChapterRecord, String> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "CHAPTER_RECORD";

    /**
     * Properties of entity ChapterRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the text primary key ID; each ordinal is also the cursor offset that
         * readEntity reads.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property NovelId = new Property(2, String.class, "novelId", false, "NOVEL_ID");
        public final static Property ChapterId = new Property(3, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property IsDown = new Property(4, int.class, "isDown", false, "IS_DOWN");
        public final static Property IsRead = new Property(5, int.class, "isRead", false, "IS_READ");
    }

    public ChapterRecordDao(DaoConfig config) {
        super(config);
    }

    public ChapterRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER_RECORD\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"NOVEL_ID\" TEXT," + // 2: novelId
                "\"CHAPTER_ID\" TEXT," + // 3: chapterId
                "\"IS_DOWN\" INTEGER NOT NULL ," + // 4: isDown
                "\"IS_READ\" INTEGER NOT NULL );"); // 5: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChapterRecord entity) {
        // Clearing resets every parameter to NULL, so a null string field is not left with the
        // previous entity's value on the reused statement.
        stmt.clearBindings();

        // ID is TEXT PRIMARY KEY NOT NULL, so a null id leaves parameter 1 NULL and SQLite rejects
        // the write with a constraint error.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String novelId = entity.getNovelId();
        if (novelId != null) {
            stmt.bindString(3, novelId);
        }

        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(4, chapterId);
        }
        // isDown and isRead are always bound because their columns are NOT NULL.
        stmt.bindLong(5, entity.getIsDown());
        stmt.bindLong(6, entity.getIsRead());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChapterRecord entity) {
        // Same steps as the DatabaseStatement overload, for Android's statement type; keep both
        // identical when columns change.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String novelId = entity.getNovelId();
        if (novelId != null) {
            stmt.bindString(3, novelId);
        }

        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(4, chapterId);
        }
        stmt.bindLong(5, entity.getIsDown());
        stmt.bindLong(6, entity.getIsRead());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, read at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ChapterRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order, which is the column order; the two int columns
        // skip the null check because they are NOT NULL.
        ChapterRecord entity = new ChapterRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // novelId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chapterId
            cursor.getInt(offset + 4), // isDown
            cursor.getInt(offset + 5) // isRead
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChapterRecord entity, int offset) {
        // Overwrites an existing instance in place, reading the same offsets as the
        // constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNovelId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapterId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsDown(cursor.getInt(offset + 4));
        entity.setIsRead(cursor.getInt(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(ChapterRecord entity, long rowId) {
        // The key is the caller's string, so the SQLite rowId is ignored; inserting an entity with
        // id "r1" returns "r1" whatever row number SQLite reports.
        return entity.getId();
    }

    @Override
    public String getKey(ChapterRecord entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChapterRecord entity) {
        // Needs a non-null entity; unlike getKey it has no null check.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
