/*
 * Tests the discover tab of MainActivity against the stub server. It covers the feed chosen by the
 * user's channel, the WeChat share reward for a member and for a guest who logs in later,
 * load-more retry after a failed request, and the restart at page 1 when a tab is shown again. It
 * also covers the offline error footer, pausing under the search page, and recreation. openFind
 * selects the tab, checks the first pager title and waits for the first feed's item count, and
 * shareByWechat returns the dialog shown after sharing. Network failure comes from pointing the
 * bimo.host system property at port 1 on localhost, which refuses connections.
 */
package com.app.bimo.bookrack.mvp.ui.fragment;

import static com.app.bimo.bookrack.BookrackTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.bookrack.R;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.home.mvp.ui.fragment.HomeHost;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.stubserver.StubState;
import com.app.bimo.ui.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
public class Bookrack_FindFragmentTest {
    private final StubServer server = StubServer.start();

    @After
    public void tearDown() {
        stop(server);
    }

    /** Opens the discover tab and waits for its first feed to hold this many items (header included). */
    private Bookrack_FindFragment openFind(MainActivity activity, String firstTab, int items) {
        ((BottomNavigationView) activity.findViewById(com.app.bimo.R.id.bottom_navigation)).setSelectedItemId(com.app.bimo.R.id.findFragment);
        idle();
        Bookrack_FindViewPageFragment tabs = current(activity);
        ViewPager pager = (ViewPager) find(tabs, R.id.viewPager);
        assertEquals(firstTab, pager.getAdapter().getPageTitle(0));
        Bookrack_FindFragment feed = (Bookrack_FindFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView list = (RecyclerView) find(feed, R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == items);
        return feed;
    }

    /** Shares the app to WeChat and returns the reward dialog that follows. */
    private Dialog shareByWechat(Bookrack_FindFragment feed) {
        // A user id in the WeChat platform store lets the share complete without a real WeChat
        // client.
        ShareSDK.getPlatform(Wechat.NAME).getDb().put("userID", "wx-tester");
        find(feed, R.id.shareBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
        // The share sheet stays the latest dialog until the reward dialog, recognised by its
        // shareTitle view, replaces it and is showing.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.shareTitle) != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void feedOfTheUsersChannelAndShareReward() {
        // Sets channel 2 on both the stub user and the local row, so the page and the server agree
        // on the women's channel, whose tab is titled 女生.
        StubState.User user = server.state.users.get(login(server, 2).uuid);
        user.channel = 2;
        UserData local = UserHelper.getsInstance().findUser();
        local.setChannel(2);
        UserHelper.getsInstance().updateUser(local);
        Bookrack_FindFragment feed = openFind(main(), "女生", 4);

        Dialog reward = shareByWechat(feed);
        assertEquals("奖励您10墨点", ((TextView) reward.findViewById(R.id.shareTitle)).getText().toString());
        // The 10-point reward must be credited on the stub, not only shown; the delta of 0 asks
        // for an exact match on the floating-point value.
        assertEquals(10, user.bookCoin, 0);
    }

    @Test
    public void guestClaimsTheShareRewardAfterLogin() {
        StubState.User user = login(server, 1);
        MainActivity activity = main();
        Bookrack_FindFragment feed = openFind(activity, "男生", 4);

        Dialog dialog = shareByWechat(feed);
        // A type-1 user sees loginAndGet instead of receiving the reward at once.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.loginAndGet).getVisibility());
        dialog.dismiss();

        // Simulates finishing a login: the stub user becomes type 2, isLoginSucess is set, and
        // onResume is called directly on the shown page, which must then claim the pending reward.
        user.type = 2;
        SharedPreUtils.getInstance(activity).putBoolean("isLoginSucess", true);
        activity.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager()
                .getPrimaryNavigationFragment().onResume();
        waitFor(() -> user.bookCoin == 10);
    }

    /** A failed load-more is asked for again, and a tab shown again starts over at page 1 instead of appending its last page again. */
    @Test
    public void loadMoreRetriesAFailedPageAndATabShownAgainStartsOver() {
        JsonArray books = server.state.data.getAsJsonArray("books");
        // Adds eight copies of the first stub book with new ids 200 to 207. The first feed page
        // then shows 11 items, and one load-more adds the 12th.
        for (int i = 0; i < 8; i++) {
            JsonObject book = books.get(0).getAsJsonObject().deepCopy();
            book.addProperty("novelid", "20" + i);
            books.add(book);
        }
        MainActivity activity = main();
        Bookrack_FindFragment feed = openFind(activity, "男生", 11);
        RecyclerView list = (RecyclerView) find(feed, R.id.list);
        SmartRefreshLayout refresh = (SmartRefreshLayout) find(feed, R.id.refresh);
        // Points the client at a port that refuses connections, so this load-more fails; the wait
        // reads SmartRefreshLayout's private loading flag until the failed attempt ends.
        System.setProperty("bimo.host", "http://127.0.0.1:1/");
        HomeHost.swipeUp(refresh, list);
        waitFor(() -> !ReflectionHelpers.<Boolean>getField(refresh, "loading"));
        System.setProperty("bimo.host", server.url());
        // With the stub url restored, a second swipe must ask for the same page again; reaching 12
        // items shows that the failed page was not skipped.
        HomeHost.swipeUp(refresh, list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        ViewPager pager = (ViewPager) find(current(activity), R.id.viewPager);
        // Switching away and back must reload from page 1, giving 11 items again, rather than
        // appending the last page a second time.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    /** Offline the feed shows the error footer; its retry loads the feed and closes the loading dialog. */
    @Test
    public void errorFooterRetryLoadsTheFeedAndClosesTheDialog() {
        // Loaded offline, the first feed settles at two items; the retry after restoring the url
        // must bring it to the usual four and close the loading dialog.
        System.setProperty("bimo.host", "http://127.0.0.1:1/");
        Bookrack_FindFragment feed = openFind(main(), "男生", 2);
        System.setProperty("bimo.host", server.url());
        find(feed, R.id.retryBtn).performClick();
        waitFor(() -> ((RecyclerView) find(feed, R.id.list)).getAdapter().getItemCount() == 4);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The feed stops while search covers the discover screen and shows its rows again on return. */
    @Test
    public void feedStopsWithTheScreenAndComesBack() {
        MainActivity activity = main();
        Bookrack_FindFragment feed = openFind(activity, "男生", 4);
        // The right toolbar button on the tab host opens search, which covers the discover screen
        // and must pause the feed.
        find(current(activity), R.id.right).performClick();
        idle();
        assertFalse(feed.isResumed());
        activity.onBackPressed();
        waitFor(() -> feed.isResumed() && ((RecyclerView) find(feed, R.id.list)).getChildCount() == 4);
    }

    /** Recreated by the system, the feed asks for its own channel again. */
    @Test
    public void feedKeepsItsChannelWhenRecreated() {
        // After recreate the old fragment references are stale, so the feed is looked up again
        // through the recreated pager before its list is awaited.
        HomeHost.open("/bookrack/BookrackFindFragment", new Bundle());
        HomeHost.controller.recreate();
        ViewPager pager = (ViewPager) find(HomeHost.controller.get().current(), R.id.viewPager);
        RecyclerView list = (RecyclerView) find((Fragment) pager.getAdapter().instantiateItem(pager, 0), R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
    }
}
