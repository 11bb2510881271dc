package com.app.bimo.read;

import com.app.bimo.bookrack.BookrackTestSupport;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.stubserver.StubState;
import com.google.gson.Gson;

/** A real (phone) user with coins, logged in on the stub server. */
public class ReadTestSupport {

    public static StubState.User phoneUser(StubServer server, int coins) {
        StubState.User user = BookrackTestSupport.login(server, 2);
        user.mobile = "13900000000";
        user.bookCoin = coins;
        UserHelper.getsInstance().saveUser(new Gson().fromJson(new Gson().toJson(user), UserData.class));
        return user;
    }
}
