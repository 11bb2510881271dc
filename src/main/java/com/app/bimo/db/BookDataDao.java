/*
 * Maps BookData objects to the BOOK_DATA table for greenDAO. createTable and dropTable manage the
 * schema, the two bindValues overloads write an object's 22 fields into a prepared statement, and
 * readKey and the readEntity methods rebuild objects from cursor rows. The key is the string
 * novelid, which the caller supplies; it is not generated. categoryNames and ext are objects held
 * in text columns: the converter fields turn them into strings on write and back on read, and a
 * null value skips the converter both ways. Column order is shared by Properties, the CREATE
 * statement, the bind indexes and the cursor offsets, so a column change must be made in all four.
 */
package com.app.bimo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_DATA".
 */
public class BookDataDao extends AbstractDao<BookData, String> {

    public static final String TABLENAME = "BOOK_DATA";

    /**
     * Properties of entity BookData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property index is also the cursor offset and is one less than the bind index.
         */
        public final static Property Novelid = new Property(0, String.class, "novelid", true, "NOVELID");
        public final static Property Cover = new Property(1, String.class, "cover", false, "COVER");
        public final static Property NovelName = new Property(2, String.class, "novelName", false, "NOVEL_NAME");
        public final static Property AuthorName = new Property(3, String.class, "authorName", false, "AUTHOR_NAME");
        public final static Property PromotionType = new Property(4, int.class, "promotionType", false, "PROMOTION_TYPE");
        public final static Property IsComplete = new Property(5, int.class, "isComplete", false, "IS_COMPLETE");
        public final static Property LastChapterTitle = new Property(6, String.class, "lastChapterTitle", false, "LAST_CHAPTER_TITLE");
        public final static Property LastChapterName = new Property(7, String.class, "lastChapterName", false, "LAST_CHAPTER_NAME");
        public final static Property Summary = new Property(8, String.class, "summary", false, "SUMMARY");
        public final static Property LastChapterid = new Property(9, String.class, "lastChapterid", false, "LAST_CHAPTERID");
        public final static Property IsRecommend = new Property(10, int.class, "isRecommend", false, "IS_RECOMMEND");
        public final static Property LastChapterNumber = new Property(11, int.class, "lastChapterNumber", false, "LAST_CHAPTER_NUMBER");
        public final static Property UpdateChapterNum = new Property(12, int.class, "updateChapterNum", false, "UPDATE_CHAPTER_NUM");
        public final static Property LastReadTime = new Property(13, String.class, "lastReadTime", false, "LAST_READ_TIME");
        /**
         * Declared as String because the column holds the converted JSON text, not the list.
         */
        public final static Property CategoryNames = new Property(14, String.class, "categoryNames", false, "CATEGORY_NAMES");
        public final static Property IsVip = new Property(15, int.class, "isVip", false, "IS_VIP");
        public final static Property Uuid = new Property(16, String.class, "uuid", false, "UUID");
        public final static Property InBookself = new Property(17, int.class, "inBookself", false, "IN_BOOKSELF");
        public final static Property InDownLoad = new Property(18, int.class, "inDownLoad", false, "IN_DOWN_LOAD");
        public final static Property InReadRecord = new Property(19, int.class, "inReadRecord", false, "IN_READ_RECORD");
        /**
         * Also text in the database; the entity field is a BookExtData that BookExtDataConverter
         * turns into text.
         */
        public final static Property Ext = new Property(20, String.class, "ext", false, "EXT");
        public final static Property OrderTime = new Property(21, long.class, "orderTime", false, "ORDER_TIME");
    }

    /**
     * One converter of each kind, created with the DAO and reused for every row.
     */
    private final BookClassDataConverter categoryNamesConverter = new BookClassDataConverter();
    private final BookExtDataConverter extConverter = new BookExtDataConverter();

    public BookDataDao(DaoConfig config) {
        super(config);
    }

    public BookDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOVELID is NOT NULL and has no default, so every row needs its id set before insert.
        // Primitive fields map to NOT NULL integer columns.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_DATA\" (" + //
                "\"NOVELID\" TEXT PRIMARY KEY NOT NULL ," + // 0: novelid
                "\"COVER\" TEXT," + // 1: cover
                "\"NOVEL_NAME\" TEXT," + // 2: novelName
                "\"AUTHOR_NAME\" TEXT," + // 3: authorName
                "\"PROMOTION_TYPE\" INTEGER NOT NULL ," + // 4: promotionType
                "\"IS_COMPLETE\" INTEGER NOT NULL ," + // 5: isComplete
                "\"LAST_CHAPTER_TITLE\" TEXT," + // 6: lastChapterTitle
                "\"LAST_CHAPTER_NAME\" TEXT," + // 7: lastChapterName
                "\"SUMMARY\" TEXT," + // 8: summary
                "\"LAST_CHAPTERID\" TEXT," + // 9: lastChapterid
                "\"IS_RECOMMEND\" INTEGER NOT NULL ," + // 10: isRecommend
                "\"LAST_CHAPTER_NUMBER\" INTEGER NOT NULL ," + // 11: lastChapterNumber
                "\"UPDATE_CHAPTER_NUM\" INTEGER NOT NULL ," + // 12: updateChapterNum
                "\"LAST_READ_TIME\" TEXT," + // 13: lastReadTime
                "\"CATEGORY_NAMES\" TEXT," + // 14: categoryNames
                "\"IS_VIP\" INTEGER NOT NULL ," + // 15: isVip
                "\"UUID\" TEXT," + // 16: uuid
                "\"IN_BOOKSELF\" INTEGER NOT NULL ," + // 17: inBookself
                "\"IN_DOWN_LOAD\" INTEGER NOT NULL ," + // 18: inDownLoad
                "\"IN_READ_RECORD\" INTEGER NOT NULL ," + // 19: inReadRecord
                "\"EXT\" TEXT," + // 20: ext
                "\"ORDER_TIME\" INTEGER NOT NULL );"); // 21: orderTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_DATA\"";
        // Without ifExists, dropping a missing table makes SQLite raise an error.
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookData entity) {
        // Clears the previous row's bindings because the statement is reused; an unbound parameter
        // is written as NULL.
        stmt.clearBindings();

        String novelid = entity.getNovelid();
        // A null novelid stays unbound, and the NOT NULL key column then makes SQLite reject the
        // row.
        if (novelid != null) {
            stmt.bindString(1, novelid);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(2, cover);
        }

        String novelName = entity.getNovelName();
        if (novelName != null) {
            stmt.bindString(3, novelName);
        }

        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(4, authorName);
        }
        // Primitive ints are always bound, so an unset field is stored as 0.
        stmt.bindLong(5, entity.getPromotionType());
        stmt.bindLong(6, entity.getIsComplete());

        String lastChapterTitle = entity.getLastChapterTitle();
        if (lastChapterTitle != null) {
            stmt.bindString(7, lastChapterTitle);
        }

        String lastChapterName = entity.getLastChapterName();
        if (lastChapterName != null) {
            stmt.bindString(8, lastChapterName);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(9, summary);
        }

        String lastChapterid = entity.getLastChapterid();
        if (lastChapterid != null) {
            stmt.bindString(10, lastChapterid);
        }
        stmt.bindLong(11, entity.getIsRecommend());
        stmt.bindLong(12, entity.getLastChapterNumber());
        stmt.bindLong(13, entity.getUpdateChapterNum());

        String lastReadTime = entity.getLastReadTime();
        if (lastReadTime != null) {
            stmt.bindString(14, lastReadTime);
        }

        List<BookClassData> categoryNames = entity.getCategoryNames();
        if (categoryNames != null) {
            // Stored as a JSON array: a list holding one category named X becomes
            // [{"className":"X"}], and an empty list becomes [].
            stmt.bindString(15, categoryNamesConverter.convertToDatabaseValue(categoryNames));
        }
        stmt.bindLong(16, entity.getIsVip());

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(17, uuid);
        }
        // Each of the three In fields is a separate column, so one book row can carry any
        // combination of them.
        stmt.bindLong(18, entity.getInBookself());
        stmt.bindLong(19, entity.getInDownLoad());
        stmt.bindLong(20, entity.getInReadRecord());

        BookExtData ext = entity.getExt();
        if (ext != null) {
            // Written as whatever text BookExtDataConverter produces; a null ext leaves the column
            // NULL.
            stmt.bindString(21, extConverter.convertToDatabaseValue(ext));
        }
        // orderTime is a long and keeps its full 64-bit value; the int fields above are widened by
        // bindLong.
        stmt.bindLong(22, entity.getOrderTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookData entity) {
        stmt.clearBindings();

        String novelid = entity.getNovelid();
        if (novelid != null) {
            stmt.bindString(1, novelid);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(2, cover);
        }

        String novelName = entity.getNovelName();
        if (novelName != null) {
            stmt.bindString(3, novelName);
        }

        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(4, authorName);
        }
        stmt.bindLong(5, entity.getPromotionType());
        stmt.bindLong(6, entity.getIsComplete());

        String lastChapterTitle = entity.getLastChapterTitle();
        if (lastChapterTitle != null) {
            stmt.bindString(7, lastChapterTitle);
        }

        String lastChapterName = entity.getLastChapterName();
        if (lastChapterName != null) {
            stmt.bindString(8, lastChapterName);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(9, summary);
        }

        String lastChapterid = entity.getLastChapterid();
        if (lastChapterid != null) {
            stmt.bindString(10, lastChapterid);
        }
        stmt.bindLong(11, entity.getIsRecommend());
        stmt.bindLong(12, entity.getLastChapterNumber());
        stmt.bindLong(13, entity.getUpdateChapterNum());

        String lastReadTime = entity.getLastReadTime();
        if (lastReadTime != null) {
            stmt.bindString(14, lastReadTime);
        }

        List<BookClassData> categoryNames = entity.getCategoryNames();
        if (categoryNames != null) {
            stmt.bindString(15, categoryNamesConverter.convertToDatabaseValue(categoryNames));
        }
        stmt.bindLong(16, entity.getIsVip());

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(17, uuid);
        }
        stmt.bindLong(18, entity.getInBookself());
        stmt.bindLong(19, entity.getInDownLoad());
        stmt.bindLong(20, entity.getInReadRecord());

        BookExtData ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(21, extConverter.convertToDatabaseValue(ext));
        }
        stmt.bindLong(22, entity.getOrderTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as text from the first of this table's columns, which begin at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BookData readEntity(Cursor cursor, int offset) {
        // Arguments follow BookData's constructor order, which must match the column order.
        // Swapping two String or two int columns would still compile and silently mix the fields.
        BookData entity = new BookData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // novelid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cover
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // novelName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // authorName
            cursor.getInt(offset + 4), // promotionType
            cursor.getInt(offset + 5), // isComplete
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lastChapterTitle
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastChapterName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // summary
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lastChapterid
            cursor.getInt(offset + 10), // isRecommend
            cursor.getInt(offset + 11), // lastChapterNumber
            cursor.getInt(offset + 12), // updateChapterNum
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // lastReadTime
            cursor.isNull(offset + 14) ? null : categoryNamesConverter.convertToEntityProperty(cursor.getString(offset + 14)), // categoryNames
            cursor.getInt(offset + 15), // isVip
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // uuid
            cursor.getInt(offset + 17), // inBookself
            cursor.getInt(offset + 18), // inDownLoad
            cursor.getInt(offset + 19), // inReadRecord
            cursor.isNull(offset + 20) ? null : extConverter.convertToEntityProperty(cursor.getString(offset + 20)), // ext
            cursor.getLong(offset + 21) // orderTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookData entity, int offset) {
        // Overwrites every field of an existing object from the row, including the key.
        entity.setNovelid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCover(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNovelName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthorName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPromotionType(cursor.getInt(offset + 4));
        entity.setIsComplete(cursor.getInt(offset + 5));
        entity.setLastChapterTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastChapterName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSummary(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastChapterid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsRecommend(cursor.getInt(offset + 10));
        entity.setLastChapterNumber(cursor.getInt(offset + 11));
        entity.setUpdateChapterNum(cursor.getInt(offset + 12));
        entity.setLastReadTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // A NULL column gives a null list without calling Gson; otherwise the JSON array is parsed
        // into new BookClassData objects.
        entity.setCategoryNames(cursor.isNull(offset + 14) ? null : categoryNamesConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setIsVip(cursor.getInt(offset + 15));
        entity.setUuid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setInBookself(cursor.getInt(offset + 17));
        entity.setInDownLoad(cursor.getInt(offset + 18));
        entity.setInReadRecord(cursor.getInt(offset + 19));
        // A NULL EXT column leaves ext null; other text goes through BookExtDataConverter.
        entity.setExt(cursor.isNull(offset + 20) ? null : extConverter.convertToEntityProperty(cursor.getString(offset + 20)));
        entity.setOrderTime(cursor.getLong(offset + 21));
    }

    @Override
    protected final String updateKeyAfterInsert(BookData entity, long rowId) {
        // The SQLite row id is ignored because the key is the caller-supplied novelid, which
        // insert leaves unchanged.
        return entity.getNovelid();
    }

    @Override
    public String getKey(BookData entity) {
        if (entity != null) {
            // Returns the novelid itself, so two objects with the same novelid refer to the same
            // row.
            return entity.getNovelid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookData entity) {
        // A book with no novelid counts as having no key; the NOT NULL column would reject it on
        // insert.
        return entity.getNovelid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
