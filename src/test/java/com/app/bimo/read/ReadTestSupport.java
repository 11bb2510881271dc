package com.app.bimo.read;

import com.app.bimo.bookrack.BookrackTestSupport;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.ChapterHelper;
import com.app.bimo.db.helper.FontHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.stubserver.StubState;
import com.google.gson.Gson;

import org.robolectric.util.ReflectionHelpers;

/**
 * The stub server, with the chapter and font helpers' cached DAOs dropped around each test (they
 * belong to one test's database), and a real (phone) user with coins.
 */
public class ReadTestSupport {

    public static StubServer start() {
        dropHelpers();
        return StubServer.start();
    }

    public static void stop(StubServer server) {
        BookrackTestSupport.stop(server);
        dropHelpers();
    }

    private static void dropHelpers() {
        ReflectionHelpers.setStaticField(ChapterHelper.class, "sInstance", null);
        ReflectionHelpers.setStaticField(FontHelper.class, "sInstance", null);
    }

    public static StubState.User phoneUser(StubServer server, int coins) {
        StubState.User user = BookrackTestSupport.login(server, 2);
        user.mobile = "13900000000";
        user.bookCoin = coins;
        UserHelper.getsInstance().saveUser(new Gson().fromJson(new Gson().toJson(user), UserData.class));
        return user;
    }
}
