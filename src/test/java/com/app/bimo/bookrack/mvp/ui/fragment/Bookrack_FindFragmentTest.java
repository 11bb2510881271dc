package com.app.bimo.bookrack.mvp.ui.fragment;

import static com.app.bimo.bookrack.BookrackTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.bookrack.R;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.stubserver.StubState;
import com.app.bimo.ui.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
public class Bookrack_FindFragmentTest {
    private final StubServer server = StubServer.start();

    @After
    public void tearDown() {
        stop(server);
    }

    private Bookrack_FindFragment openFind(MainActivity activity, String firstTab) {
        ((BottomNavigationView) activity.findViewById(com.app.bimo.R.id.bottom_navigation)).setSelectedItemId(com.app.bimo.R.id.findFragment);
        idle();
        Bookrack_FindViewPageFragment tabs = current(activity);
        ViewPager pager = (ViewPager) find(tabs, R.id.viewPager);
        assertEquals(firstTab, pager.getAdapter().getPageTitle(0));
        Bookrack_FindFragment feed = (Bookrack_FindFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView list = (RecyclerView) find(feed, R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        return feed;
    }

    /** Shares the app to WeChat and returns the reward dialog that follows. */
    private Dialog shareByWechat(Bookrack_FindFragment feed) {
        ShareSDK.getPlatform(Wechat.NAME).getDb().put("userID", "wx-tester");
        find(feed, R.id.shareBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.shareTitle) != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void feedOfTheUsersChannelAndShareReward() {
        StubState.User user = server.state.users.get(login(server, 2).uuid);
        user.channel = 2;
        UserData local = UserHelper.getsInstance().findUser();
        local.setChannel(2);
        UserHelper.getsInstance().updateUser(local);
        Bookrack_FindFragment feed = openFind(main(), "女生");

        Dialog reward = shareByWechat(feed);
        assertEquals("奖励您10墨点", ((TextView) reward.findViewById(R.id.shareTitle)).getText().toString());
        assertEquals(10, user.bookCoin, 0);
    }

    @Test
    public void guestClaimsTheShareRewardAfterLogin() {
        StubState.User user = login(server, 1);
        MainActivity activity = main();
        Bookrack_FindFragment feed = openFind(activity, "男生");

        Dialog dialog = shareByWechat(feed);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.loginAndGet).getVisibility());
        dialog.dismiss();

        user.type = 2;
        SharedPreUtils.getInstance(activity).putBoolean("isLoginSucess", true);
        activity.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager()
                .getPrimaryNavigationFragment().onResume();
        waitFor(() -> user.bookCoin == 10);
    }
}
