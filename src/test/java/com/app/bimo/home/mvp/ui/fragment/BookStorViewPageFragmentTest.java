/*
 * Opens the home NavHost on a stub server and checks the store tab: its five pages and the
 * deep-linked page, the keyword in the search bar, reloading after a channel change, and where the
 * channel button and a guest without a channel lead.
 */
package com.app.bimo.home.mvp.ui.fragment;

import static com.app.bimo.bookrack.BookrackTestSupport.idle;
import static com.app.bimo.bookrack.BookrackTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.bimo.base.eventdata.FinishGetUserInfo;
import com.app.bimo.base.util.RxBus;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;

import com.app.bimo.home.R;
import com.app.bimo.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookStorViewPageFragmentTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The five pages, the hot keyword in the search bar, and the page a deep link asks for, once. */
    @Test
    public void storeTabShowsPagesKeywordAndLinkedPage() {
        Bundle args = new Bundle();
        // The "goToPageStyle" argument "free" asks the store to open on the free page, index 3.
        args.putString("goToPageStyle", "free");
        HomeHost host = HomeHost.open("/home/HomeActivity", args);
        BookStorViewPageFragment store = host.current();
        TextView title = store.getView(R.id.title);
        // The title shows the hot keyword from the server once it has loaded.
        waitFor(() -> title.getText().toString().equals("云深不知处"));
        ViewPager pager = store.getView(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("VIP", pager.getAdapter().getPageTitle(4));
        assertEquals(3, pager.getCurrentItem());

        pager.setCurrentItem(1);
        // Pausing and resuming must not apply the link again, so the user's choice of page 1
        // stays.
        HomeHost.controller.pause().resume();
        idle();
        assertEquals(1, pager.getCurrentItem());

        title.performClick();
        // The title acts as the search bar and opens the search page.
        assertEquals("/bookrack/BookrackSearchFragment", host.currentRoute());
    }

    /** A channel chosen while away reloads the recommended page on return. */
    @Test
    public void channelChangeReloadsRecommendedPage() {
        HomeHost host = HomeHost.open("/home/HomeActivity", new Bundle());
        BookStorViewPageFragment store = host.current();
        waitFor(() -> store.getView(R.id.pager) != null);
        ViewPager pager = store.getView(R.id.pager);
        HeadFootRecyclerView list = ((BookStorListFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0)).getView(R.id.list);
        // Position 2 is the first book under the header and the first module title.
        waitFor(() -> "长安旧事".equals(bookName(list, 2)));

        UserData user = new UserData();
        user.setUuid("u1");
        user.setChannel(2);
        UserHelper.getsInstance().saveUser(user);
        // The channel saved while the page is paused is picked up on resume, which reloads the
        // recommended list with that channel's books.
        HomeHost.controller.pause().resume();
        waitFor(() -> "云深不知处".equals(bookName(list, 2)));
    }

    /** The channel button: login first, then the reading preferences. */
    @Test
    public void channelButtonOpensLoginThenPreferences() {
        HomeHost host = HomeHost.open("/home/HomeActivity", new Bundle());
        BookStorViewPageFragment store = host.current();
        waitFor(() -> store.getView(R.id.pager) != null);
        store.getView(R.id.right).performClick();
        // With no stored user, the button leads to login.
        assertEquals("/account/LoginActivity", host.currentRoute());

        // After going back, saving a user and calling current() to settle, the same button now
        // opens the preferences.
        host.host.getNavController().popBackStack();
        UserData user = new UserData();
        user.setUuid("u1");
        UserHelper.getsInstance().saveUser(user);
        host.current();
        store.getView(R.id.right).performClick();
        assertEquals("/account/PreferenceFragment", host.currentRoute());
    }

    /** A guest without a channel is sent to the preferences once user info has arrived. */
    @Test
    public void guestWithoutChannelIsAskedForPreferences() {
        UserData user = new UserData();
        user.setUuid("u1");
        // Type 1 with no channel set makes this user the guest case.
        user.setType(1);
        UserHelper.getsInstance().saveUser(user);
        SharedPreUtils.getInstance(RuntimeEnvironment.getApplication()).putBoolean("ClipboardIsEmpty", true);
        HomeHost host = HomeHost.open("/home/HomeActivity", new Bundle());
        BookStorViewPageFragment store = host.current();
        waitFor(() -> store.getView(R.id.pager) != null);
        // Posting FinishGetUserInfo on RxBus is what triggers the check, and the route is read
        // right after it.
        RxBus.getInstance().post(new FinishGetUserInfo());
        assertEquals("/account/PreferenceFragment", host.currentRoute());
    }

    /**
     * Returns null while the row at that position is not laid out, so waitFor keeps polling
     * instead of failing on a null holder.
     */
    private static String bookName(HeadFootRecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.bookName)).getText().toString();
    }
}
