/*
 * Builds an older database by hand, with only three USER_DATA columns, then opens it through
 * MySQLiteOpenHelper to check that the upgrade keeps the row, gives the added columns default
 * values and creates the book table empty.
 */
package com.app.bimo.db.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.app.bimo.db.DaoMaster;
import com.app.bimo.db.DaoSession;
import com.app.bimo.db.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MySQLiteOpenHelperTest {

    @Test
    public void upgradeKeepsRowsOfTheOldSchema() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = app.openOrCreateDatabase("old.db", 0, null);
        old.execSQL("CREATE TABLE \"USER_DATA\" (\"NICKNAME\" TEXT,\"BOOK_COIN\" REAL NOT NULL ,\"UUID\" TEXT PRIMARY KEY NOT NULL )");
        old.execSQL("INSERT INTO USER_DATA (NICKNAME, BOOK_COIN, UUID) VALUES (?, ?, ?)", new Object[]{"reader", 7.0, "u1"});
        // The version is set one below the current schema, so opening the file runs the helper's
        // upgrade path rather than table creation.
        old.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        old.close();

        DaoSession session = new DaoMaster(new MySQLiteOpenHelper(app, "old.db", null).getWritableDb()).newSession();

        UserData user = session.getUserDataDao().load("u1");
        assertEquals("reader", user.getNickname());
        // The stored REAL 7.0 comes back as the int 7.
        assertEquals(7, user.getBookCoinInt());
        assertEquals(0, user.getType());
        assertEquals(0, session.getBookDataDao().count());
    }
}
