/*
 * Initializes the database module on a plain Application, saves two users in turn, and checks that
 * only the second one stays stored.
 */
package com.app.bimo.db.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.app.bimo.db.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserHelperTest {

    @Test
    public void saveUserReplacesTheStoredUser() {
        new BaseModuleInit().onInitLow(RuntimeEnvironment.getApplication());
        UserHelper helper = UserHelper.getsInstance();
        // Before any save the store is empty, so findUser gives null.
        assertNull(helper.findUser());

        helper.saveUser(new UserData("guest", 0, null, null, 0, 0, 0, 0, 3.5, 0, 0, 1, 0, 1, null, "u1"));
        helper.saveUser(new UserData("reader", 1, null, null, 0, 0, 0, 0, 12.0, 0, 0, 2, 1, 2, "vip", "u2"));
        // Clearing the session cache makes findUser read from the table instead of returning the
        // cached entity.
        DaoDbHelper.getInstance().getSession().clear();

        UserData user = helper.findUser();
        assertEquals("u2", user.getUuid());
        assertEquals("reader", user.getNickname());
        assertEquals(12, user.getBookCoinInt());
        assertEquals(2, user.getType());
        // A single row left shows that the second save replaced the first rather than being added
        // beside it.
        assertEquals(1, DaoDbHelper.getInstance().getSession().getUserDataDao().count());
    }
}
