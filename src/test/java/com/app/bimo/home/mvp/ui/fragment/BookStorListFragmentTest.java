/*
 * Tests the store pages against a stub server: the recommended grid and banner, the preference
 * row, hiding the VIP header, the error view and retry, and the free page countdown; each test
 * opens the home NavHost only when it first asks for a page.
 */
package com.app.bimo.home.mvp.ui.fragment;

import static com.app.bimo.bookrack.BookrackTestSupport.idle;
import static com.app.bimo.bookrack.BookrackTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.app.bimo.account.mvp.ui.PreferenceFragment;
import com.app.bimo.bookrack.BookrackTestSupport;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.home.R;
import com.app.bimo.home.mvp.model.entiy.FreeData;
import com.app.bimo.stubserver.StubServer;
import com.google.gson.Gson;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BookStorListFragmentTest {
    private StubServer server;
    private HomeHost host;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the host lazily, so a test can log in, save a user or stop the server before the pages
     * load; index picks a pager page, with 0 as the recommended page, 3 as free and 4 as VIP in
     * these tests.
     */
    private BookStorListFragment page(int index) {
        if (host == null) host = HomeHost.open("/home/HomeActivity", new Bundle());
        BookStorViewPageFragment store = host.current();
        ViewPager pager = store.getView(R.id.pager);
        return (BookStorListFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** Modules as a grid under the header (full rows for header, titles and the preference row); the banner opens a book or a web page. */
    @Test
    public void recommendedPageShowsModulesAndBannerOpensWeb() {
        BookStorListFragment page = page(0);
        HeadFootRecyclerView list = page.getView(R.id.list);
        Banner banner = page.getView(R.id.banner);
        // header; 主编力荐 + 3 books; 新书速递 + 2 books; the preference row
        waitFor(() -> list.getAdapter().getItemCount() == 9 && banner.getChildCount() == 2);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        // The header, the module titles and the preference row take all 3 spans; books take 1, so
        // three fit in a row.
        assertEquals(3, spans.getSpanSize(0));
        assertEquals(3, spans.getSpanSize(1));
        assertEquals(1, spans.getSpanSize(2));
        assertEquals(1, spans.getSpanSize(4));
        assertEquals(3, spans.getSpanSize(5));
        assertEquals(3, spans.getSpanSize(8));

        banner.getChildAt(0).performClick();
        assertEquals("/read/bookDetailFragment", host.currentRoute());
        // The first banner entry is expected to pass its book id as the "Novelid" argument.
        assertEquals("1002", ((Fragment) host.current()).getArguments().getString("Novelid"));
        // Popping back and then calling current() lets the store page show again before the second
        // banner entry is clicked.
        host.host.getNavController().popBackStack();
        host.current();
        banner.getChildAt(1).performClick();
        assertEquals("/home/web", host.currentRoute());
        WebFragment web = host.current();
        // The web page loads a path under the stub server's own URL.
        assertEquals(server.url() + "h5/activity.html", shadowOf((WebView) web.getView(R.id.web)).getLastLoadedUrl());
    }

    /** The preference row opens the preferences; once they are saved with the other channel, its page comes without the row. */
    @Test
    public void preferenceRowLeavesAfterPreferences() {
        BookrackTestSupport.login(server, 1);
        BookStorListFragment page = page(0);
        HeadFootRecyclerView list = page.getView(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 9);
        // Position 8 is the last row, so it is scrolled into view for its holder to exist.
        list.scrollToPosition(8);
        waitFor(() -> list.findViewHolderForAdapterPosition(8) != null);
        list.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.setting).performClick();
        assertEquals("/account/PreferenceFragment", host.currentRoute());

        PreferenceFragment preference = host.current();
        preference.getView(R.id.women).performClick();
        preference.getView(R.id.chooseBtn).performClick();
        GridView grid = preference.getView(R.id.grid);
        // Four tags are awaited in the grid, then the first and third are ticked before saving.
        waitFor(() -> grid.getChildCount() == 4);
        grid.getChildAt(0).performClick();
        grid.getChildAt(2).performClick();
        preference.getView(R.id.settingBtn).performClick();
        waitFor(() -> "/home/HomeActivity".equals(host.currentRoute()));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // the women's 主编力荐 and 新书速递, under the header
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null && "云深不知处".contentEquals(
                ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.bookName)).getText()));
        // One row fewer than before: the preference row is gone, so 9 becomes 8.
        assertEquals(8, list.getAdapter().getItemCount());
    }

    @Test
    public void vipHeaderHiddenForVipUsers() {
        UserData user = new UserData();
        user.setUuid("u1");
        user.setIsVip(1);
        UserHelper.getsInstance().saveUser(user);
        // The VIP user is saved before page() opens the host, so the page sees that user from the
        // start.
        assertEquals(View.GONE, page(4).getView(R.id.vipBtn).getVisibility());
    }

    /** Without the server the page shows the error view; its retry loads the page. */
    @Test
    public void pageErrorRetriesWhenServerIsBack() {
        // Stopping the server before the host opens makes the first load fail.
        server.stop();
        BookStorListFragment page = page(0);
        waitFor(() -> page.getView(R.id.retryBtn) != null);
        assertEquals(page.getString(R.string.empty_network), ((TextView) page.getView(R.id.emptyTv)).getText().toString());
        // The restarted server is kept in the field, so tearDown stops this one.
        server = StubServer.start();
        page.getView(R.id.retryBtn).performClick();
        HeadFootRecyclerView list = page.getView(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 9);
        // The latest dialog, opened during the load, must be closed once the list is filled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The free page's block of free books and its countdown; an answer without books hides the block. */
    @Test
    public void freePageShowsFreeBooksAndCountdown() {
        BookStorListFragment free = page(3);
        LinearLayout books = free.getView(R.id.freeBookLay);
        TextView time = free.getView(R.id.freeTime);
        waitFor(() -> books.getChildCount() == 1);
        assertEquals("都市修理铺", ((TextView) books.getChildAt(0).findViewById(R.id.bookName)).getText().toString());
        // The countdown shows hours, minutes and seconds as two digits each, joined by "  :  ".
        assertTrue(time.getText().toString().matches("\\d\\d  :  \\d\\d  :  \\d\\d"));

        free.freeNotify(new Gson().fromJson("{\"novelList\":[],\"restTime\":3725}", FreeData.class));
        idle();
        // 3725 s is 1 h 2 min 5 s; idle() may let one second pass, so either 05 or 04 is accepted.
        assertTrue(time.getText().toString().matches("01  :  02  :  0[45]"));
        free.freeNotify(new Gson().fromJson("{\"novelList\":[],\"restTime\":2}", FreeData.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // With 2 s left, 3 s of looper time runs the countdown out, and it stops at zero.
        assertEquals("00  :  00  :  00", time.getText().toString());
        // An answer with no novelList at all hides the free book block.
        free.freeNotify(new Gson().fromJson("{\"restTime\":0}", FreeData.class));
        assertEquals(View.GONE, books.getVisibility());
    }
}
