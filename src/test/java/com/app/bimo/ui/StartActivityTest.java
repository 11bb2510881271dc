/*
 * Robolectric tests that run the real launcher against a local stub server. Each test starts
 * StubServer and lets StartActivity do its device login until it asks for the next screen. It then
 * builds MainActivity from that intent and works its tabs and settings page. Helpers from
 * BookrackTestSupport log a user in, find views, run the looper and wait for conditions, because
 * network answers come back on other threads. Tests that look for silent failures install an
 * RxJava error handler that collects errors into a list, and the teardown resets that handler.
 */
package com.app.bimo.ui;

import static com.app.bimo.bookrack.BookrackTestSupport.current;
import static com.app.bimo.bookrack.BookrackTestSupport.find;
import static com.app.bimo.bookrack.BookrackTestSupport.idle;
import static com.app.bimo.bookrack.BookrackTestSupport.login;
import static com.app.bimo.bookrack.BookrackTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.app.bimo.R;
import com.app.bimo.account.mvp.model.api.service.AccountService;
import com.app.bimo.account.mvp.ui.PreferenceFragment;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.user.mvp.ui.fragment.U_MineFragment;
import com.app.bimo.user.mvp.ui.fragment.U_SettingFragment;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Started fresh before each test and stopped after it, so no stub state carries over from one
     * test to the next.
     */
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        // Drops any error handler a test installed, so a collecting list cannot catch errors from
        // later tests.
        RxJavaPlugins.reset();
        server.stop();
    }

    /** Runs the launcher until it asks for the next screen, and opens that. */
    private MainActivity launch() throws InterruptedException {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = null;
        // Polls up to 1000 times with a 10 ms sleep each time, about ten seconds, because the
        // launcher's login answers off the main thread. If nothing starts in that time, next stays
        // null and the line below throws a NullPointerException.
        for (int i = 0; i < 1000 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the launcher's own intent, so whatever that intent carries
        // reaches the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    /** Mine tab, then its settings row. */
    private U_SettingFragment openSettings(MainActivity main) {
        main.findViewById(R.id.mineFragment).performClick();
        idle();
        find(current(main), R.id.setting).performClick();
        idle();
        return current(main);
    }

    @Test
    public void deviceLoginStoresTheUserAndOpensMain() throws InterruptedException {
        launch();
        // The launcher stores a successful device login under this preference key; false is
        // returned when the key was never written.
        assertTrue(SharedPreUtils.getInstance(RuntimeEnvironment.getApplication()).getBoolean("isDevicesLoginSucess", false));
        UserData user = UserHelper.getsInstance().findUser();
        assertNotNull(user);
        // A device login leaves a stored user of type 1.
        assertEquals(1, user.getType());
        // Later requests carry the token: the server knows who asks.
        BaseResult<UserData> info = RetrofitServiceManager.getInstance()
                .createRetrofit("com.app.bimo.account", AccountService.class).getUserInfo().blockingFirst();
        // A 200 code plus a matching uuid shows the server tied the request to the stored user
        // through its token.
        assertEquals(200, info.getCode());
        assertEquals(user.getUuid(), info.getResult().getUuid());
    }

    @Test
    public void firstStartAsksForInterests() throws InterruptedException {
        MainActivity main = launch();
        // On a first start the main screen shows the interest picker and hides the bottom bar.
        assertEquals(PreferenceFragment.class, current(main).getClass());
        assertEquals(View.GONE, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getVisibility());
    }

    /** The shelf, left behind with no view, no longer acts on the new device login. */
    @Test
    public void logoutRaisesNoError() throws InterruptedException {
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        // A user is signed in first, so the logout below has someone to sign out. The wait can
        // then tell the fresh device user from this one by uuid.
        String uuid = login(server, 2).uuid;
        MainActivity main = launch();
        find(openSettings(main), R.id.logout).performClick();
        // Waits for two things: the mine tab is back, and a different uuid is stored, meaning the
        // new device login finished. Only then are the collected errors checked.
        waitFor(() -> current(main) instanceof U_MineFragment && !uuid.equals(UserHelper.getsInstance().findUser().getUuid()));
        assertEquals(new ArrayList<>(), errors);
    }

    @Test
    public void settingsUpdateCheckTakesTheBarsDotAway() throws InterruptedException {
        login(server, 2);
        MainActivity main = launch();
        // Child 0 of the bottom bar is its menu view, and child 3 of that is the mine tab. The
        // tab's update dot is the ImageView tagged with its class name.
        View mineTab = ((BottomNavigationMenuView) ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getChildAt(0)).getChildAt(3);
        waitFor(() -> mineTab.findViewWithTag(ImageView.class.getName()) != null);
        find(openSettings(main), R.id.checkUpdate).performClick();
        // red_version is written when the update check runs; 1.3.0 is the version the stub answers
        // with.
        waitFor(() -> "1.3.0".equals(SharedPreUtils.getInstance(main).getString("red_version")));
        assertEquals(View.GONE, mineTab.findViewWithTag(ImageView.class.getName()).getVisibility());
    }

    /** A start that could not reach the server added no dot: the later check has none to hide. */
    @Test
    public void settingsUpdateCheckWithoutTheDotRaisesNoError() throws InterruptedException {
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        // Loopback port 1 refuses connections, so the launch reaches no server and adds no dot.
        // The host is set back before login so the requests that follow reach the stub.
        System.setProperty("bimo.host", "http://127.0.0.1:1/");
        MainActivity main = launch();
        System.setProperty("bimo.host", server.url());
        login(server, 2);
        find(openSettings(main), R.id.checkUpdate).performClick();
        waitFor(() -> "1.3.0".equals(SharedPreUtils.getInstance(main).getString("red_version")));
        assertEquals(new ArrayList<>(), errors);
    }
}
