/*
 * Drives the hot-list screen through HomeHost against a StubServer that is started before each
 * test and stopped after it. The first test checks the pager's two channel tabs, the first tab's
 * ranking radios and book list, and that one upward swipe reaches the no-more state. The second
 * checks that the tab fragments pause while another page covers them, and that each comes back on
 * its own channel after the activity controller recreates everything. Every check that depends on
 * loaded data polls through waitFor, because the lists fill from asynchronous requests.
 */
package com.app.bimo.home.mvp.ui.fragment;

import static com.app.bimo.bookrack.BookrackTestSupport.waitFor;
import static com.app.bimo.home.mvp.ui.fragment.HomeHost.noMore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.home.R;
import com.app.bimo.stubserver.StubServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotFragmentTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Two channel tabs, the ranking list of the first, its books, and paging that ends on a short page. */
    @Test
    public void hotListShowsRankingsAndPagesToTheEnd() {
        HomeHost host = HomeHost.open("/home/bookhot", new Bundle());
        HotViewPageFragment hot = host.current();
        ViewPager pager = hot.getView(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("男生", pager.getAdapter().getPageTitle(0));
        HotFragment men = (HotFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        RadioGroup radios = men.getView(R.id.radioLay);
        HeadFootRecyclerView list = men.getView(R.id.list);
        SmartRefreshLayout refresh = men.getView(R.id.refresh);
        // The stub data gives the first channel one ranking and three books, and both must arrive
        // before the radio's title is read.
        waitFor(() -> radios.getChildCount() == 1 && list.getAdapter().getItemCount() == 3);
        assertEquals("畅销榜", ((RadioButton) radios.getChildAt(0)).getText().toString());

        // The footer is not in the no-more state before the swipe, so the later wait shows that
        // the swipe caused it. The count stays at 3 because the next page adds no books.
        assertFalse(noMore(refresh));
        HomeHost.swipeUp(refresh, list);
        waitFor(() -> noMore(refresh));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /** The tabs stop while search covers the screen; recreated by the system, each tab comes back on its own channel. */
    @Test
    public void tabsStopWithTheScreenAndKeepTheirChannelWhenRecreated() {
        HomeHost host = HomeHost.open("/home/bookhot", new Bundle());
        HotViewPageFragment hot = host.current();
        ViewPager tabs = hot.getView(R.id.pager);
        // instantiateItem returns the fragment the pager already holds for position 0, so its
        // lifecycle can be checked while another page covers it.
        HotFragment men = (HotFragment) tabs.getAdapter().instantiateItem(tabs, 0);
        hot.getView(R.id.right).performClick();
        host.current();
        assertFalse(men.isResumed());
        // Popping the search page off the back stack brings the hot page back to the front, and
        // the tab is expected to be resumed again.
        host.host.getNavController().popBackStack();
        host.current();
        assertTrue(men.isResumed());

        // After recreation the old fragment objects are no longer on screen, so the pager and the
        // second tab are looked up afresh from the recreated host.
        HomeHost.controller.recreate();
        ViewPager pager = ((HotViewPageFragment) HomeHost.controller.get().current()).getView(R.id.pager);
        HeadFootRecyclerView women = ((HotFragment) pager.getAdapter().instantiateItem(pager, 1)).getView(R.id.list);
        waitFor(() -> women.findViewHolderForAdapterPosition(0) != null);
        assertEquals("云深不知处", ((TextView) women.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bookName)).getText().toString());
    }
}
