/*
 * Opens the home NavHost against a stub server and reaches the category, finished, selected and
 * hot pages through the header entries of the recommended store page, checking what each lists and
 * how it pages.
 */
package com.app.bimo.home.mvp.ui.fragment;

import static com.app.bimo.bookrack.BookrackTestSupport.waitFor;
import static com.app.bimo.home.mvp.ui.fragment.HomeHost.noMore;
import static com.app.bimo.home.mvp.ui.fragment.HomeHost.swipeUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.home.R;
import com.app.bimo.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BookPageListFragmentTest {
    private StubServer server;
    private HomeHost host;

    @Before
    public void setUp() {
        server = StubServer.start();
        host = HomeHost.open("/home/HomeActivity", new Bundle());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps a header entry of the recommended page and answers the page it opens. */
    private <T extends BookPageListFragment> T openFromHeader(int entry, String route) {
        // Page 0 of the store pager is the recommended page, whose header holds the entries.
        BookStorViewPageFragment store = host.current();
        ViewPager pager = store.getView(R.id.pager);
        BookStorListFragment page = (BookStorListFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        HeadFootRecyclerView list = page.getView(R.id.list);
        // More than one adapter item means rows have arrived under the header; the entry view must
        // also exist before it can be clicked.
        waitFor(() -> list.getAdapter().getItemCount() > 1 && page.getView(entry) != null);
        page.getView(entry).performClick();
        assertEquals(route, host.currentRoute());
        return host.current();
    }

    /** Whether the page's empty view is on screen. */
    private static boolean emptyShown(BookPageListFragment page) {
        ArrayList<View> found = new ArrayList<>();
        // Matching on the empty_data text and requiring isShown leaves out an empty view that is
        // still in the tree but hidden.
        page.getView().findViewsWithText(found, page.getString(R.string.empty_data), View.FIND_VIEWS_WITH_TEXT);
        return found.stream().anyMatch(View::isShown);
    }

    /** After the empty first category, the next one is listed without the empty view and pages on. */
    @Test
    public void categoriesShowTheBooksOfTheCheckedOne() {
        JsonArray books = server.state.data.getAsJsonArray("books");
        // Twenty copies of books[2] with the new ids 3000 to 3019 give that category 21 books, one
        // more than the 20 on the first page.
        for (int i = 0; i < 20; i++) { // 都市: 21 books, two pages
            JsonObject copy = books.get(2).getAsJsonObject().deepCopy();
            copy.addProperty("novelid", String.valueOf(3000 + i));
            books.add(copy);
        }
        BookClassFragment classes = openFromHeader(R.id.bookClass, "/home/class");
        RadioGroup radios = classes.getView(R.id.radioLay);
        // Four category radios; the first checked category has no books, so its empty view must
        // appear.
        waitFor(() -> radios.getChildCount() == 4);
        waitFor(() -> emptyShown(classes)); // 玄幻 has no books
        // RadioGroup.check takes a view id, so this selects the radio whose id is 1.
        radios.check(1);
        waitFor(() -> classes.list.size() == 20);
        assertEquals("都市修理铺", classes.list.get(0).getNovelName());
        assertFalse(emptyShown(classes));
        // Swiping up at the end of the list asks for page two, which brings the 21st book.
        swipeUp(classes.refresh, classes.getView(R.id.list));
        waitFor(() -> classes.list.size() == 21);
    }

    @Test
    public void finishedBooksArePagedToTheEnd() {
        BookFinishFragment finished = openFromHeader(R.id.bookFinish, "/home/bookfinish");
        waitFor(() -> finished.list.size() == 2);
        // With only two books returned, the refresh layout is expected to have been told that no
        // more data exists.
        assertEquals(true, noMore(finished.refresh));
    }

    @Test
    public void selectedModuleListsItsBooks() {
        OtherListFragment selected = openFromHeader(R.id.bookSelect, "/home/otherListFragment");
        waitFor(() -> selected.list.size() == 3);
        // The selected page shows its module name in the title view.
        assertEquals("精选", ((TextView) selected.getView(R.id.title)).getText().toString());
    }

    @Test
    public void hotEntryOpensTheHotList() {
        BookStorViewPageFragment store = host.current();
        ViewPager pager = store.getView(R.id.pager);
        BookStorListFragment page = (BookStorListFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        // Only the header entry's existence is awaited here, not the list data.
        waitFor(() -> page.getView(R.id.hotClass) != null);
        page.getView(R.id.hotClass).performClick();
        assertEquals("/home/bookhot", host.currentRoute());
    }
}
