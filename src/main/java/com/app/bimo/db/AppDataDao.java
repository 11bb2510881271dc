/*
 * Maps AppData objects to the APP_DATA table for greenDAO. createTable and dropTable manage the
 * schema, bindValues writes an object's fields into a prepared statement, and readKey and
 * readEntity rebuild objects from cursor rows. Column order is shared by Properties, the CREATE
 * statement, the bind indexes and the cursor offsets, so a column change has to be made in all
 * four. The id is a Long that SQLite fills on insert and updateKeyAfterInsert copies back.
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
 * DAO for table "APP_DATA".
 */
public class AppDataDao extends AbstractDao<AppData, Long> {

    public static final String TABLENAME = "APP_DATA";

    /**
     * Properties of entity AppData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index, and it matches the cursor offset; the bind index
         * is one higher.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Version = new Property(1, String.class, "version", false, "VERSION");
        public final static Property IsUpgrade = new Property(2, int.class, "isUpgrade", false, "IS_UPGRADE");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
    }

    public AppDataDao(DaoConfig config) {
        super(config);
    }

    public AppDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, the statement does nothing when the table already exists; without it,
        // SQLite raises an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT lets SQLite assign _id when none is bound. IS_UPGRADE and TYPE are NOT
        // NULL because their fields are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VERSION\" TEXT," + // 1: version
                "\"IS_UPGRADE\" INTEGER NOT NULL ," + // 2: isUpgrade
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"URL\" TEXT," + // 4: url
                "\"CONTENT\" TEXT);"); // 5: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppData entity) {
        // The statement is reused across rows, so clearing keeps a null field from inheriting the
        // previous row's value; an unbound parameter is written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound so the database generates one.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(2, version);
        }
        // Bind indexes are 1-based: isUpgrade is Property 2 and parameter 3.
        stmt.bindLong(3, entity.getIsUpgrade());
        stmt.bindLong(4, entity.getType());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(2, version);
        }
        stmt.bindLong(3, entity.getIsUpgrade());
        stmt.bindLong(4, entity.getType());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, so the id is read from offset
        // + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppData readEntity(Cursor cursor, int offset) {
        // Arguments follow the AppData constructor order, which matches the column order. The int
        // columns are read without a null check because they are NOT NULL.
        AppData entity = new AppData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // version
            cursor.getInt(offset + 2), // isUpgrade
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // content
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppData entity, int offset) {
        // Refills an existing object in place from the row instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVersion(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsUpgrade(cursor.getInt(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(AppData entity, long rowId) {
        // Copies the SQLite row id, which is _id for an INTEGER PRIMARY KEY column, back onto the
        // object.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppData entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppData entity) {
        // An object whose id is still null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
