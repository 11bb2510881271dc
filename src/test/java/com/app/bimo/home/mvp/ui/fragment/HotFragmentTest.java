package com.app.bimo.home.mvp.ui.fragment;

import static com.app.bimo.bookrack.BookrackTestSupport.waitFor;
import static com.app.bimo.home.mvp.ui.fragment.HomeHost.noMore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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
        waitFor(() -> radios.getChildCount() == 1 && list.getAdapter().getItemCount() == 3);
        assertEquals("畅销榜", ((RadioButton) radios.getChildAt(0)).getText().toString());

        assertFalse(noMore(refresh));
        HomeHost.swipeUp(refresh, list);
        waitFor(() -> noMore(refresh));
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
