/*
 * Maps FontTypeData objects to rows of the FONT_TYPE_DATA table for greenDAO's AbstractDao.
 * DaoMaster calls createTable and dropTable. bindValues fills an insert or update statement from
 * an entity, and readKey and readEntity turn a cursor row back into the key or an object. The key
 * hooks tell the base class that the primary key is the entity's own text id, not SQLite's row id.
 * Column positions are shared by Properties, the CREATE statement, the one-based bind indexes and
 * the zero-based cursor offsets, so changing one column means changing all four together.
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
 * DAO for table "FONT_TYPE_DATA".
 */
public class FontTypeDataDao extends AbstractDao<FontTypeData, String> {

    public static final String TABLENAME = "FONT_TYPE_DATA";

    /**
     * Properties of entity FontTypeData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal equals the zero-based cursor offset of the column, and the true flag marks
         * ID as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property FontName = new Property(1, String.class, "fontName", false, "FONT_NAME");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property DownloadUrl = new Property(3, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property FileSize = new Property(4, String.class, "fileSize", false, "FILE_SIZE");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property Progress = new Property(6, float.class, "progress", false, "PROGRESS");
        public final static Property DayIcon = new Property(7, int.class, "dayIcon", false, "DAY_ICON");
        public final static Property NightIcon = new Property(8, int.class, "nightIcon", false, "NIGHT_ICON");
    }

    public FontTypeDataDao(DaoConfig config) {
        super(config);
    }

    public FontTypeDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Column types follow the Java fields: String fields become nullable TEXT, while primitive
        // int and float fields become NOT NULL INTEGER and REAL, since a primitive always has a
        // value.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FONT_TYPE_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"FONT_NAME\" TEXT," + // 1: fontName
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"DOWNLOAD_URL\" TEXT," + // 3: downloadUrl
                "\"FILE_SIZE\" TEXT," + // 4: fileSize
                "\"STATUS\" INTEGER NOT NULL ," + // 5: status
                "\"PROGRESS\" REAL NOT NULL ," + // 6: progress
                "\"DAY_ICON\" INTEGER NOT NULL ," + // 7: dayIcon
                "\"NIGHT_ICON\" INTEGER NOT NULL );"); // 8: nightIcon
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FONT_TYPE_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Parameter i here is table column i-1. Clearing first matters because the statement is
     * reused: a null String is skipped and its parameter stays NULL rather than keeping the
     * previous entity's value. A null id therefore binds NULL into the NOT NULL key column, which
     * SQLite rejects, so the id must be set before inserting.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FontTypeData entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String fontName = entity.getFontName();
        if (fontName != null) {
            stmt.bindString(2, fontName);
        }
        stmt.bindLong(3, entity.getType());

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(4, downloadUrl);
        }

        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(5, fileSize);
        }
        stmt.bindLong(6, entity.getStatus());
        // The float is widened to double for the REAL column and narrowed back by getFloat when
        // read.
        stmt.bindDouble(7, entity.getProgress());
        stmt.bindLong(8, entity.getDayIcon());
        stmt.bindLong(9, entity.getNightIcon());
    }

    /**
     * Same bindings for the raw Android statement type; both overloads must be kept in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FontTypeData entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String fontName = entity.getFontName();
        if (fontName != null) {
            stmt.bindString(2, fontName);
        }
        stmt.bindLong(3, entity.getType());

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(4, downloadUrl);
        }

        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(5, fileSize);
        }
        stmt.bindLong(6, entity.getStatus());
        stmt.bindDouble(7, entity.getProgress());
        stmt.bindLong(8, entity.getDayIcon());
        stmt.bindLong(9, entity.getNightIcon());
    }

    /**
     * offset is where this entity's columns begin in the cursor. It is 0 for a plain query on this
     * table and larger when other columns come first in the row.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public FontTypeData readEntity(Cursor cursor, int offset) {
        // Nullable TEXT columns are checked with isNull first, so that SQL NULL becomes Java null.
        // With offset 0, id is read from column 0 and nightIcon from column 8.
        FontTypeData entity = new FontTypeData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fontName
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // downloadUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileSize
            cursor.getInt(offset + 5), // status
            cursor.getFloat(offset + 6), // progress
            cursor.getInt(offset + 7), // dayIcon
            cursor.getInt(offset + 8) // nightIcon
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing object from the row. The base class uses this to
     * refresh an entity in place, which isEntityUpdateable permits.
     */
    @Override
    public void readEntity(Cursor cursor, FontTypeData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFontName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setDownloadUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileSize(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setProgress(cursor.getFloat(offset + 6));
        entity.setDayIcon(cursor.getInt(offset + 7));
        entity.setNightIcon(cursor.getInt(offset + 8));
    }

    /**
     * The key is the text id the caller supplied, so the SQLite rowId is ignored and the entity is
     * left unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(FontTypeData entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(FontTypeData entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this does not accept a null entity and throws NullPointerException on one.
     */
    @Override
    public boolean hasKey(FontTypeData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
