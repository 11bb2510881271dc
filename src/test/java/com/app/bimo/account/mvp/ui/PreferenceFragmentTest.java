/*
 * Robolectric tests of the reading-preference page. Each test registers a stub user and puts its
 * token into the Retrofit headers, opens the page by route with PreferenceHaveTop set, picks the
 * women's channel through chooseWomen and taps category chips in its grid. The first test saves
 * the choice and then reopens the page to read it back. The second taps a chip view that the
 * adapter has rebound to another position.
 */
package com.app.bimo.account.mvp.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.GridView;

import com.app.bimo.account.R;
import com.app.bimo.account.mvp.ui.view.UserPreferView;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.stubserver.StubState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceFragmentTest {
    private StubServer server;
    private NavHostActivity activity;

    @Before
    public void setUp() {
        server = StubServer.start();
        activity = Robolectric.buildActivity(NavHostActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the page, picks the women's channel and waits for its category chips. */
    private UserPreferView chooseWomen(PreferenceFragment page) {
        // The chips come from the stub, so after these clicks the helper waits until the grid has
        // laid out its four children.
        page.getView(R.id.women).performClick();
        page.getView(R.id.chooseBtn).performClick();
        GridView grid = page.getView(R.id.grid);
        NavHostActivity.waitFor(() -> grid.getChildCount() == 4);
        return page.getView(R.id.userPrefer);
    }

    private PreferenceFragment open() {
        Bundle args = new Bundle();
        args.putBoolean("PreferenceHaveTop", true);
        ARUtil.navigationFragment("/account/PreferenceFragment", activity.host.getView(), args);
        shadowOf(getMainLooper()).idle();
        return activity.page();
    }

    @Test
    public void chosenCategoriesAreSavedAndReadBack() {
        StubState.User user = server.state.newUser(1);
        // Registers the token on the shared Retrofit manager so the page's requests reach the stub
        // as this user.
        RetrofitServiceManager.getInstance().addAllHead("client-token", server.state.newToken(user));
        PreferenceFragment page = open();
        UserPreferView prefer = chooseWomen(page);
        GridView grid = page.getView(R.id.grid);
        // Taps the first and third chips; the test expects the ids of those two chips as "5,7".
        grid.getChildAt(0).performClick();
        grid.getChildAt(2).performClick();
        assertEquals("5,7", prefer.getChooseString());
        page.getView(R.id.settingBtn).performClick();

        // Saving must return to the start page, set settingPreSucess and store channel 2, the
        // women's channel picked here, on the stub user.
        NavHostActivity.waitFor(() -> "start".equals(activity.route()));
        assertTrue(SharedPreUtils.getInstance(activity).getBoolean("settingPreSucess", false));
        assertEquals(2, user.channel);

        // Reopening the page must read the saved choice back, so the same chips come up already
        // selected.
        assertEquals("5,7", chooseWomen(open()).getChooseString());
    }

    @Test
    public void tapOnARecycledChipPicksTheCategoryItNowShows() {
        RetrofitServiceManager.getInstance().addAllHead("client-token", server.state.newToken(server.state.newUser(1)));
        PreferenceFragment page = open();
        UserPreferView prefer = chooseWomen(page);
        GridView grid = page.getView(R.id.grid);
        // Asks the adapter to rebind the view of chip 0 to position 2, as the grid does when it
        // recycles views, then clicks that view. The choice must be position 2's category ("7"),
        // not the one the view showed at first.
        grid.getAdapter().getView(2, grid.getChildAt(0), grid).performClick();
        assertEquals("7", prefer.getChooseString());
    }
}
