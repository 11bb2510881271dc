package com.app.bimo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.app.bimo.account.mvp.model.api.service.AccountService;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void deviceLoginStoresTheUserAndOpensMain() throws InterruptedException {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 1000 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SharedPreUtils.getInstance(RuntimeEnvironment.getApplication()).getBoolean("isDevicesLoginSucess", false));
        UserData user = UserHelper.getsInstance().findUser();
        assertNotNull(user);
        assertEquals(1, user.getType());
        // Later requests carry the token: the server knows who asks.
        BaseResult<UserData> info = RetrofitServiceManager.getInstance()
                .createRetrofit("com.app.bimo.account", AccountService.class).getUserInfo().blockingFirst();
        assertEquals(200, info.getCode());
        assertEquals(user.getUuid(), info.getResult().getUuid());
    }
}
