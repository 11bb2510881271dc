package com.app.bimo.home.mvp.ui.fragment;

import static com.app.bimo.home.mvp.ui.fragment.HomeHost.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.bimo.home.R;
import com.app.bimo.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        args.putString("goToPageStyle", "free");
        HomeHost host = HomeHost.open("/home/HomeActivity", args);
        BookStorViewPageFragment store = host.current();
        TextView title = store.getView(R.id.title);
        waitFor(() -> title.getText().toString().equals("云深不知处"));
        ViewPager pager = store.getView(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("VIP", pager.getAdapter().getPageTitle(4));
        assertEquals(3, pager.getCurrentItem());

        pager.setCurrentItem(1);
        HomeHost.controller.pause().resume();
        HomeHost.idle();
        assertEquals(1, pager.getCurrentItem());
    }
}
