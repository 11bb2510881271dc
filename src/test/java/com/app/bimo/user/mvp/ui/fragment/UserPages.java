package com.app.bimo.user.mvp.ui.fragment;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.bookrack.BookrackTestSupport;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.stubserver.StubState;
import com.google.gson.Gson;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Test host of the user pages: a NavHost activity opening a route as ARUtil does, and login. */
class UserPages {

    /** Signs the seeded real user in, as the login page leaves it: token header, stored user. */
    static StubState.User login(StubServer server) {
        StubState.User user = server.state.users.get("u13800000001");
        RetrofitServiceManager.getInstance().addAllHead("client-token", server.state.newToken(user));
        Gson gson = new Gson();
        UserHelper.getsInstance().saveUser(gson.fromJson(gson.toJson(user), UserData.class));
        return user;
    }

    /** Signs out, stops the server and drops the db helpers' DAOs of this test's database. */
    static void close(AppCompatActivity activity, StubServer server) {
        RetrofitServiceManager.getInstance().removeAllHead("client-token");
        UserHelper.getsInstance().removeUser();
        SharedPreUtils.getInstance(activity).putString("red_version", "");
        BookrackTestSupport.stop(server);
    }

    /** An activity whose NavHost starts at the route's page with these arguments. */
    static AppCompatActivity open(String route, Bundle args) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NavHostFragment host = new NavHostFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host)
                .setPrimaryNavigationFragment(host).commitNow();
        NavController nav = host.getNavController();
        NavGraph graph = new NavGraph(nav.getNavigatorProvider().getNavigator(NavGraphNavigator.class));
        FragmentNavigator.Destination page = nav.getNavigatorProvider().getNavigator(FragmentNavigator.class).createDestination();
        page.setId(route.hashCode());
        page.setClassName(ARUtil.getFragment(route).getClass().getName());
        page.setLabel(route);
        graph.addDestination(page);
        graph.setStartDestination(page.getId());
        nav.setGraph(graph, args);
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The page on top of the activity's NavHost. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(AppCompatActivity activity) {
        Fragment host = activity.getSupportFragmentManager().getPrimaryNavigationFragment();
        return (T) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The route of the page on top. */
    static String label(AppCompatActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().getPrimaryNavigationFragment();
        return String.valueOf(host.getNavController().getCurrentDestination().getLabel());
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
