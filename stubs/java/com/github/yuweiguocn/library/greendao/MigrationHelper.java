/*
 * Renames each given DAO's existing table to its name plus _TEMP, lets the listener drop and
 * recreate every table, then copies each kept table's rows back column by column and drops the
 * temporary copy; the listener's drop step must leave the _TEMP tables in place.
 */
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GreenDaoUpgradeHelper's MigrationHelper (not served by Maven Central): upgrades the
 * schema by dropping and recreating all tables, and keeps the rows of the tables whose DAOs are
 * given. Columns that exist in both the old and the new table keep their values; a new NOT NULL
 * column gets 0 (or '' for text).
 */
public final class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> kept = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (columnNames(db, table).isEmpty()) {
                continue;
            }
            db.execSQL("DROP TABLE IF EXISTS " + quote(table + "_TEMP"));
            db.execSQL("ALTER TABLE " + quote(table) + " RENAME TO " + quote(table + "_TEMP"));
            kept.add(table);
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : kept) {
            String temp = table + "_TEMP";
            List<String> oldColumns = columnNames(db, temp);
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
            try {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(1);
                    String value;
                    if (oldColumns.contains(name)) {
                        value = quote(name);
                    } else if (cursor.getInt(3) == 1) {
                        value = cursor.getString(2).startsWith("TEXT") ? "''" : "0";
                    } else {
                        continue;
                    }
                    into.append(into.length() == 0 ? "" : ",").append(quote(name));
                    select.append(select.length() == 0 ? "" : ",").append(value);
                }
            } finally {
                cursor.close();
            }
            db.execSQL("INSERT INTO " + quote(table) + " (" + into + ") SELECT " + select + " FROM " + quote(temp));
            db.execSQL("DROP TABLE " + quote(temp));
        }
    }

    private static List<String> columnNames(Database db, String table) {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
