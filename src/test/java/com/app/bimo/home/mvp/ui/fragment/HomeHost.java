/*
 * Test activity hosting a NavHostFragment whose graph has one destination, built at run time from
 * a route string via ARUtil.getFragment; tests call open, then current and currentRoute, which
 * drain the main looper before reading, and use swipeUp and noMore to page SmartRefreshLayout
 * lists.
 */
package com.app.bimo.home.mvp.ui.fragment;

import static com.app.bimo.bookrack.BookrackTestSupport.idle;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import com.app.bimo.R;
import com.app.bimo.base.util.ARUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A NavHost activity, as MainActivity's, starting at one route with its arguments; a recreated one keeps its pages. */
public class HomeHost extends AppCompatActivity {
    /**
     * These are static because Robolectric creates the activity itself, so open stores the route
     * and arguments here for onCreate to read, including on recreation.
     */
    static String route;
    static Bundle args;
    public static ActivityController<HomeHost> controller;
    NavHostFragment host;

    public static HomeHost open(String route, Bundle args) {
        HomeHost.route = route;
        HomeHost.args = args;
        controller = Robolectric.buildActivity(HomeHost.class).setup();
        idle();
        return controller.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The app theme is set before super.onCreate, so views inflated afterwards use it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the NavHostFragment as primary, so it is
        // reused rather than added twice.
        host = (NavHostFragment) getSupportFragmentManager().getPrimaryNavigationFragment();
        if (host == null) {
            host = new NavHostFragment();
            // commitNow attaches the host at once, so getNavController below works.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
        }
        NavController nav = host.getNavController();
        NavGraph graph = nav.getNavigatorProvider().getNavigator(NavGraphNavigator.class).createDestination();
        FragmentNavigator.Destination start = nav.getNavigatorProvider().getNavigator(FragmentNavigator.class).createDestination();
        // route.hashCode gives a stable id for the start destination; the label keeps the route
        // text that currentRoute reads back.
        start.setId(route.hashCode());
        // Only the class name of the fragment that ARUtil resolves is used, because Navigation
        // builds its own instance from it.
        start.setClassName(ARUtil.getFragment(route).getClass().getName());
        start.setLabel(route);
        graph.addDestination(start);
        graph.setStartDestination(start.getId());
        // args become the start destination's arguments, so the first fragment reads them from
        // getArguments.
        nav.setGraph(graph, args);
    }

    /** The fragment now shown, after the main looper ran. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T current() {
        idle();
        return (T) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    String currentRoute() {
        idle();
        return String.valueOf(host.getNavController().getCurrentDestination().getLabel());
    }

    /** Scrolls the list to its end and swipes up there: asks for the next page unless paging has ended. */
    public static void swipeUp(SmartRefreshLayout refresh, View list) {
        // A large scroll reaches the end of the list before the drag.
        list.scrollBy(0, 100000);
        // Down at y 400, a move to y 100, then up: a 300 px upward drag over 20 ms.
        refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
        refresh.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 100, 0));
        refresh.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    /** Whether the layout was told that no more pages exist. */
    static boolean noMore(SmartRefreshLayout refresh) {
        try {
            // noMoreData is a private field of SmartRefreshLayout, read by reflection; any lookup
            // failure becomes an IllegalStateException.
            java.lang.reflect.Field field = SmartRefreshLayout.class.getDeclaredField("noMoreData");
            field.setAccessible(true);
            return field.getBoolean(refresh);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
