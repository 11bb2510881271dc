/*
 * greenDAO data-access class that maps ChapterData to CHAPTER_DATA, keyed by the text column ID
 * that the caller supplies. createTable and dropTable manage the schema. The two bindValues
 * overloads write nine fields into a reused statement, and readKey and the readEntity methods
 * rebuild entities from cursor rows. The Properties ordinals, column order, bind indexes (ordinal
 * + 1) and cursor offsets must stay aligned. ChapterData's content, decTime and isDown have no
 * column here, so a save followed by a load drops them.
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
 * DAO for table "CHAPTER_DATA".
 */
public class ChapterDataDao extends AbstractDao<ChapterData, String> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "CHAPTER_DATA";

    /**
     * Properties of entity ChapterData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the text primary key ID; the table has no _id column, so rows are addressed
         * by this string.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Chapterid = new Property(1, String.class, "chapterid", false, "CHAPTERID");
        public final static Property Novelid = new Property(2, String.class, "novelid", false, "NOVELID");
        public final static Property ChapterNumber = new Property(3, int.class, "chapterNumber", false, "CHAPTER_NUMBER");
        public final static Property ChapterTitle = new Property(4, String.class, "chapterTitle", false, "CHAPTER_TITLE");
        public final static Property CanRead = new Property(5, int.class, "canRead", false, "CAN_READ");
        public final static Property IsFree = new Property(6, int.class, "isFree", false, "IS_FREE");
        public final static Property CanDownload = new Property(7, int.class, "canDownload", false, "CAN_DOWNLOAD");
        /**
         * BOOK_COIN is a REAL column, written with bindDouble and read with getDouble, so
         * fractional values survive the round trip.
         */
        public final static Property BookCoin = new Property(8, double.class, "bookCoin", false, "BOOK_COIN");
    }

    public ChapterDataDao(DaoConfig config) {
        super(config);
    }

    public ChapterDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CHAPTERID\" TEXT," + // 1: chapterid
                "\"NOVELID\" TEXT," + // 2: novelid
                "\"CHAPTER_NUMBER\" INTEGER NOT NULL ," + // 3: chapterNumber
                "\"CHAPTER_TITLE\" TEXT," + // 4: chapterTitle
                "\"CAN_READ\" INTEGER NOT NULL ," + // 5: canRead
                "\"IS_FREE\" INTEGER NOT NULL ," + // 6: isFree
                "\"CAN_DOWNLOAD\" INTEGER NOT NULL ," + // 7: canDownload
                "\"BOOK_COIN\" REAL NOT NULL );"); // 8: bookCoin
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChapterData entity) {
        // Clearing resets every parameter to NULL, so a null string field is not left with the
        // value bound for the previous entity on the reused statement.
        stmt.clearBindings();

        // ID is TEXT PRIMARY KEY NOT NULL, so an entity with a null id leaves parameter 1 NULL and
        // SQLite rejects the write with a constraint error.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String chapterid = entity.getChapterid();
        if (chapterid != null) {
            stmt.bindString(2, chapterid);
        }

        String novelid = entity.getNovelid();
        if (novelid != null) {
            stmt.bindString(3, novelid);
        }
        stmt.bindLong(4, entity.getChapterNumber());

        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(5, chapterTitle);
        }
        // The int and double fields are always bound because their columns are NOT NULL.
        stmt.bindLong(6, entity.getCanRead());
        stmt.bindLong(7, entity.getIsFree());
        stmt.bindLong(8, entity.getCanDownload());
        stmt.bindDouble(9, entity.getBookCoin());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChapterData entity) {
        // Same steps as the DatabaseStatement overload, for Android's statement type; keep the two
        // identical when columns change.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String chapterid = entity.getChapterid();
        if (chapterid != null) {
            stmt.bindString(2, chapterid);
        }

        String novelid = entity.getNovelid();
        if (novelid != null) {
            stmt.bindString(3, novelid);
        }
        stmt.bindLong(4, entity.getChapterNumber());

        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(5, chapterTitle);
        }
        stmt.bindLong(6, entity.getCanRead());
        stmt.bindLong(7, entity.getIsFree());
        stmt.bindLong(8, entity.getCanDownload());
        stmt.bindDouble(9, entity.getBookCoin());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, read at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ChapterData readEntity(Cursor cursor, int offset) {
        // Only the nine stored columns are read; content, decTime and isDown keep their defaults.
        ChapterData entity = new ChapterData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chapterid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // novelid
            cursor.getInt(offset + 3), // chapterNumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapterTitle
            cursor.getInt(offset + 5), // canRead
            cursor.getInt(offset + 6), // isFree
            cursor.getInt(offset + 7), // canDownload
            cursor.getDouble(offset + 8) // bookCoin
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChapterData entity, int offset) {
        // Overwrites the stored fields of an existing instance in place, using the same offsets as
        // the constructor form; content, decTime and isDown keep whatever the instance already
        // held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChapterid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNovelid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapterNumber(cursor.getInt(offset + 3));
        entity.setChapterTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCanRead(cursor.getInt(offset + 5));
        entity.setIsFree(cursor.getInt(offset + 6));
        entity.setCanDownload(cursor.getInt(offset + 7));
        entity.setBookCoin(cursor.getDouble(offset + 8));
    }

    @Override
    protected final String updateKeyAfterInsert(ChapterData entity, long rowId) {
        // The key is the caller's string, so the SQLite rowId is ignored; inserting an entity with
        // id "c1" returns "c1" whatever row number SQLite reports.
        return entity.getId();
    }

    @Override
    public String getKey(ChapterData entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChapterData entity) {
        // Needs a non-null entity; unlike getKey it has no null check.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
