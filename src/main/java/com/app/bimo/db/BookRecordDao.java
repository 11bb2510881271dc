/*
 * greenDAO data-access class that maps BookRecord to table BOOK_RECORD, whose integer key SQLite
 * assigns. createTable and dropTable manage the schema. The two bindValues overloads copy an
 * entity's fields into a reused statement, and readKey and the readEntity methods turn a cursor
 * row back into an entity. The Properties ordinals, the CREATE TABLE column order, the bind
 * indexes (ordinal + 1) and the cursor offsets must all stay aligned, or values land in the wrong
 * fields. After an insert, updateKeyAfterInsert stores the new row id on the entity.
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
 * DAO for table "BOOK_RECORD".
 */
public class BookRecordDao extends AbstractDao<BookRecord, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "BOOK_RECORD";

    /**
     * Properties of entity BookRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the _id primary key; each ordinal here is also the cursor offset that
         * readEntity uses for that field.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property Chapter = new Property(3, int.class, "chapter", false, "CHAPTER");
        public final static Property ChapterId = new Property(4, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property PagePos = new Property(5, int.class, "pagePos", false, "PAGE_POS");
    }

    public BookRecordDao(DaoConfig config) {
        super(config);
    }

    public BookRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so running it against
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BOOK_ID\" TEXT," + // 1: bookId
                "\"UID\" TEXT," + // 2: uid
                "\"CHAPTER\" INTEGER NOT NULL ," + // 3: chapter
                "\"CHAPTER_ID\" TEXT," + // 4: chapterId
                "\"PAGE_POS\" INTEGER NOT NULL );"); // 5: pagePos
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookRecord entity) {
        // The statement is reused across entities, and clearing resets every parameter to NULL;
        // without it a null field would keep the value bound for the previous entity.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so SQLite picks a fresh row id for the AUTOINCREMENT
        // key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
        // Primitive fields are always bound, matching their NOT NULL columns.
        stmt.bindLong(4, entity.getChapter());

        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(5, chapterId);
        }
        stmt.bindLong(6, entity.getPagePos());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookRecord entity) {
        // Same bindings as the DatabaseStatement overload, for Android's statement type; when
        // columns change, change both methods together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
        stmt.bindLong(4, entity.getChapter());

        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(5, chapterId);
        }
        stmt.bindLong(6, entity.getPagePos());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, so it is read at offset + 0; offset lets
        // the entity's columns start later in a wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BookRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order, which is the column order; chapter and pagePos
        // skip the null check because their columns are NOT NULL.
        BookRecord entity = new BookRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.getInt(offset + 3), // chapter
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapterId
            cursor.getInt(offset + 5) // pagePos
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookRecord entity, int offset) {
        // Fills an existing instance instead of creating one, reading the same offsets as the
        // constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapter(cursor.getInt(offset + 3));
        entity.setChapterId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPagePos(cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(BookRecord entity, long rowId) {
        // Example: inserting a record with a null id that SQLite stores as row 7 sets getId() to
        // 7, so later updates and deletes address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookRecord entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookRecord entity) {
        // Needs a non-null entity, unlike getKey; a null id means the record has not been
        // inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
