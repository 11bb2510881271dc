/*
 * Shared setup for the bookrack tests. login creates a stub user, stores its token in preferences
 * and in the Retrofit headers, and saves a local copy of the user. addToShelf adds books through
 * the reader API, main starts MainActivity, open and current navigate to and read the shown page,
 * and idle and waitFor drive the main looper. Test classes start the StubServer themselves and
 * call stop in their teardown, which also clears the database helpers' cached instances.
 */
package com.app.bimo.bookrack;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.AppDataHelper;
import com.app.bimo.db.helper.BookHelper;
import com.app.bimo.db.helper.ReadDayRecordHelper;
import com.app.bimo.db.helper.ReadTimeRecordHelper;
import com.app.bimo.db.helper.SearchHistoryHelper;
import com.app.bimo.db.helper.SearchHotHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.read.mvp.model.api.service.ReaderService;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.stubserver.StubState;
import com.app.bimo.ui.MainActivity;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** A logged-in user on the stub server, MainActivity, and waiting for the network. */
public class BookrackTestSupport {

    public static StubState.User login(StubServer server, int type) {
        StubState.User user = server.state.newUser(type);
        user.nickname = "tester";
        String token = server.state.newToken(user);
        // The token goes to two places: preferences for code that reads the logged-in state, and
        // the Retrofit header so that requests made here and by the pages act as this user.
        SharedPreUtils.getInstance(RuntimeEnvironment.getApplication()).putString("client-token", token);
        RetrofitServiceManager.getInstance().addAllHead("client-token", token);
        // Round-trips the stub user through Gson to build a UserData from the fields with matching
        // names, so the local user row mirrors the server's.
        UserHelper.getsInstance().saveUser(new Gson().fromJson(new Gson().toJson(user), UserData.class));
        return user;
    }

    /**
     * Stops the server and drops the db helpers' cached DAOs, which belong to this test's database:
     * a later test class in the same sandbox opens its own.
     */
    public static void stop(StubServer server) {
        server.stop();
        for (Class<?> helper : new Class<?>[]{AppDataHelper.class, BookHelper.class, ReadDayRecordHelper.class,
                ReadTimeRecordHelper.class, SearchHistoryHelper.class, SearchHotHelper.class}) {
            ReflectionHelpers.setStaticField(helper, "sInstance", null);
        }
    }

    public static void addToShelf(String... novelids) {
        for (String id : novelids) {
            // blockingFirst waits for each request to finish, so the shelf holds every id before
            // main() starts the activity.
            RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).addToBookrack(id).blockingFirst();
        }
    }

    public static MainActivity main() {
        // Idling after setup lets the first navigation and any posted work run before the activity
        // is returned.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Opens route in MainActivity and returns the page once shown. */
    public static <T extends Fragment> T open(MainActivity activity, String route) {
        ARUtil.navigationFragment(route, activity.findViewById(R.id.my_nav_host_fragment));
        idle();
        return current(activity);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T current(MainActivity activity) {
        // The activity's primary navigation fragment is the nav host, and the primary fragment in
        // its child manager is the page on screen.
        return (T) activity.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) {
        // Unlike NavHostActivity.waitFor, this idles first and checks right after, returning at
        // once when the condition holds. It caps the wait at 500 rounds of 20 ms of real time,
        // about 10 s, without advancing the looper clock, and fails with "timed out" when the cap
        // is reached.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    public static View find(Fragment page, int id) {
        return page.getView().findViewById(id);
    }
}
