/*
 * Test-only activity that hosts a NavHostFragment with one empty start destination, so pages can
 * be opened by route and inspected. onCreate builds the navigation graph in code. route() reports
 * the label of the current destination, page() flushes pending transactions and returns the page
 * on screen, and waitFor pumps the main looper until a condition holds. route() and page() need
 * onCreate to have run first, which Robolectric's setup() ensures.
 */
package com.app.bimo.account.mvp.ui;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test host: a NavHost whose start page "start" is empty; pages are opened on it by route. */
public class NavHostActivity extends AppCompatActivity {
    NavHostFragment host;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(View.generateViewId());
        setContentView(root);
        host = new NavHostFragment();
        // commitNow attaches the host synchronously, so getNavController just below has a
        // controller to return.
        getSupportFragmentManager().beginTransaction().add(root.getId(), host).setPrimaryNavigationFragment(host).commitNow();
        NavController nav = host.getNavController();
        NavGraph graph = nav.getNavigatorProvider().getNavigator(NavGraphNavigator.class).createDestination();
        FragmentNavigator.Destination start = nav.getNavigatorProvider().getNavigator(FragmentNavigator.class).createDestination();
        // Id 1 and label "start" are what the tests compare route() against to detect a return to
        // the start page.
        start.setId(1);
        start.setClassName(Fragment.class.getName());
        start.setLabel("start");
        graph.addDestination(start);
        graph.setStartDestination(1);
        nav.setGraph(graph);
    }

    /**
     * Tests compare this against route strings, so a routed page's label is its route.
     */
    String route() {
        return String.valueOf(host.getNavController().getCurrentDestination().getLabel());
    }

    @SuppressWarnings("unchecked")
    <T extends Fragment> T page() {
        // Flushes the activity's and the host's pending transactions, so that the primary
        // navigation fragment is the page just navigated to and not the previous one.
        getSupportFragmentManager().executePendingTransactions();
        host.getChildFragmentManager().executePendingTransactions();
        return (T) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Runs the main looper (and its clock, for layout frames) until cond holds, at most ~10 s. */
    static void waitFor(BooleanSupplier cond) {
        // Each round sleeps 10 ms of real time so background work such as network calls can
        // progress, then advances the paused main looper's clock by 10 ms. The 1000 rounds cap the
        // wait near 10 s, and the final assert fails the test if cond still does not hold.
        for (int i = 0; i < 1000 && !cond.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(cond.getAsBoolean());
    }
}
