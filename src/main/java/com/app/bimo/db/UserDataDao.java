/*
 * Maps UserData objects to rows of the USER_DATA table for greenDAO. The Properties ordinals fix
 * each field's column position, and createTable builds the matching schema. The bindValues pair
 * writes an entity into a prepared statement using ordinal plus one as the bind index, and the
 * readEntity pair and readKey read a cursor row back using offset plus ordinal. The text uuid
 * column is the primary key, so keys come from the entity rather than from SQLite's row id. Every
 * position is hard-coded, so the places that list columns must stay in the same order.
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
 * DAO for table "USER_DATA".
 */
public class UserDataDao extends AbstractDao<UserData, String> {

    /**
     * Unquoted table name; the SQL in createTable and dropTable writes the same name in quotes.
     */
    public static final String TABLENAME = "USER_DATA";

    /**
     * Properties of entity UserData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column ordinal: cursor reads use offset plus
         * this number and statement binds use this number plus one, so changing an ordinal means
         * changing createTable, both bindValues and both readEntity methods together.
         */
        public final static Property Nickname = new Property(0, String.class, "nickname", false, "NICKNAME");
        public final static Property Sex = new Property(1, int.class, "sex", false, "SEX");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        public final static Property Wechat = new Property(4, int.class, "wechat", false, "WECHAT");
        public final static Property Qq = new Property(5, int.class, "qq", false, "QQ");
        public final static Property Weibo = new Property(6, int.class, "weibo", false, "WEIBO");
        public final static Property Taobao = new Property(7, int.class, "taobao", false, "TAOBAO");
        public final static Property BookCoin = new Property(8, double.class, "bookCoin", false, "BOOK_COIN");
        public final static Property Money = new Property(9, double.class, "money", false, "MONEY");
        public final static Property Coupon = new Property(10, int.class, "coupon", false, "COUPON");
        public final static Property Channel = new Property(11, int.class, "channel", false, "CHANNEL");
        public final static Property IsVip = new Property(12, int.class, "isVip", false, "IS_VIP");
        public final static Property Type = new Property(13, int.class, "type", false, "TYPE");
        public final static Property VipTips = new Property(14, String.class, "vipTips", false, "VIP_TIPS");
        /**
         * The true flag marks uuid as the primary key; it is the last column, ordinal 15, which
         * readKey reads directly.
         */
        public final static Property Uuid = new Property(15, String.class, "uuid", true, "UUID");
    }


    public UserDataDao(DaoConfig config) {
        super(config);
    }

    public UserDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // String fields map to nullable TEXT columns, while int and double fields map to INTEGER
        // and REAL columns declared NOT NULL, matching the unconditional binds and the plain
        // getInt and getDouble reads below.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DATA\" (" + //
                "\"NICKNAME\" TEXT," + // 0: nickname
                "\"SEX\" INTEGER NOT NULL ," + // 1: sex
                "\"AVATAR\" TEXT," + // 2: avatar
                "\"MOBILE\" TEXT," + // 3: mobile
                "\"WECHAT\" INTEGER NOT NULL ," + // 4: wechat
                "\"QQ\" INTEGER NOT NULL ," + // 5: qq
                "\"WEIBO\" INTEGER NOT NULL ," + // 6: weibo
                "\"TAOBAO\" INTEGER NOT NULL ," + // 7: taobao
                "\"BOOK_COIN\" REAL NOT NULL ," + // 8: bookCoin
                "\"MONEY\" REAL NOT NULL ," + // 9: money
                "\"COUPON\" INTEGER NOT NULL ," + // 10: coupon
                "\"CHANNEL\" INTEGER NOT NULL ," + // 11: channel
                "\"IS_VIP\" INTEGER NOT NULL ," + // 12: isVip
                "\"TYPE\" INTEGER NOT NULL ," + // 13: type
                "\"VIP_TIPS\" TEXT," + // 14: vipTips
                "\"UUID\" TEXT PRIMARY KEY NOT NULL );"); // 15: uuid
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserData entity) {
        // Clearing first matters because null strings are skipped rather than bound: a reused
        // statement would otherwise keep the previous entity's value in that slot, while a cleared
        // slot is written as NULL. For example, nickname "A" with a null avatar binds index 1 to
        // "A" and leaves index 3 NULL.
        stmt.clearBindings();

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(1, nickname);
        }
        // Primitive fields are bound with no null check; each index is the Property ordinal plus
        // one, so sex (ordinal 1) goes to index 2.
        stmt.bindLong(2, entity.getSex());

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
        stmt.bindLong(5, entity.getWechat());
        stmt.bindLong(6, entity.getQq());
        stmt.bindLong(7, entity.getWeibo());
        stmt.bindLong(8, entity.getTaobao());
        stmt.bindDouble(9, entity.getBookCoin());
        stmt.bindDouble(10, entity.getMoney());
        stmt.bindLong(11, entity.getCoupon());
        stmt.bindLong(12, entity.getChannel());
        stmt.bindLong(13, entity.getIsVip());
        stmt.bindLong(14, entity.getType());

        String vipTips = entity.getVipTips();
        if (vipTips != null) {
            stmt.bindString(15, vipTips);
        }

        // A null uuid leaves the primary-key slot NULL, which the NOT NULL constraint on UUID
        // rejects when the statement runs.
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(16, uuid);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; the two
     * must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserData entity) {
        stmt.clearBindings();

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(1, nickname);
        }
        stmt.bindLong(2, entity.getSex());

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
        stmt.bindLong(5, entity.getWechat());
        stmt.bindLong(6, entity.getQq());
        stmt.bindLong(7, entity.getWeibo());
        stmt.bindLong(8, entity.getTaobao());
        stmt.bindDouble(9, entity.getBookCoin());
        stmt.bindDouble(10, entity.getMoney());
        stmt.bindLong(11, entity.getCoupon());
        stmt.bindLong(12, entity.getChannel());
        stmt.bindLong(13, entity.getIsVip());
        stmt.bindLong(14, entity.getType());

        String vipTips = entity.getVipTips();
        if (vipTips != null) {
            stmt.bindString(15, vipTips);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(16, uuid);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at column offset + 15; with offset 0 that is the sixteenth column, and a
        // NULL there yields a null key.
        return cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
    }

    @Override
    public UserData readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row, passing values in column order; text columns go
        // through isNull so SQL NULL becomes null, while numeric columns are read directly because
        // the schema declares them NOT NULL.
        UserData entity = new UserData( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // nickname
                cursor.getInt(offset + 1), // sex
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile
                cursor.getInt(offset + 4), // wechat
                cursor.getInt(offset + 5), // qq
                cursor.getInt(offset + 6), // weibo
                cursor.getInt(offset + 7), // taobao
                cursor.getDouble(offset + 8), // bookCoin
                cursor.getDouble(offset + 9), // money
                cursor.getInt(offset + 10), // coupon
                cursor.getInt(offset + 11), // channel
                cursor.getInt(offset + 12), // isVip
                cursor.getInt(offset + 13), // type
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // vipTips
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // uuid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserData entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offsets as the
        // constructing overload.
        entity.setNickname(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSex(cursor.getInt(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWechat(cursor.getInt(offset + 4));
        entity.setQq(cursor.getInt(offset + 5));
        entity.setWeibo(cursor.getInt(offset + 6));
        entity.setTaobao(cursor.getInt(offset + 7));
        entity.setBookCoin(cursor.getDouble(offset + 8));
        entity.setMoney(cursor.getDouble(offset + 9));
        entity.setCoupon(cursor.getInt(offset + 10));
        entity.setChannel(cursor.getInt(offset + 11));
        entity.setIsVip(cursor.getInt(offset + 12));
        entity.setType(cursor.getInt(offset + 13));
        entity.setVipTips(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUuid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected final String updateKeyAfterInsert(UserData entity, long rowId) {
        // The SQLite row id is ignored because the key is the entity's own uuid, which is returned
        // unchanged.
        return entity.getUuid();
    }

    @Override
    public String getKey(UserData entity) {
        // A null entity gives a null key instead of being dereferenced.
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserData entity) {
        // An entity whose uuid is null counts as having no key.
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that UserData objects may be modified after loading.
        return true;
    }

}
