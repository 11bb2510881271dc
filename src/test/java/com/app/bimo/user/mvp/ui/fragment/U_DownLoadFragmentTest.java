/*
 * Checks that deleting a selected book on the downloads page removes it from the list and from the
 * local database. The test signs a user in and saves two books under that user's uuid. It opens
 * the page through UserPages, selects the first row and presses delete, then waits for the toast
 * and the shorter list.
 */
package com.app.bimo.user.mvp.ui.fragment;

import static com.app.bimo.user.mvp.ui.fragment.UserPages.login;
import static com.app.bimo.user.mvp.ui.fragment.UserPages.open;
import static com.app.bimo.user.mvp.ui.fragment.UserPages.page;
import static com.app.bimo.user.mvp.ui.fragment.UserPages.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bimo.db.BookData;
import com.app.bimo.db.helper.BookHelper;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.user.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class U_DownLoadFragmentTest {

    private StubServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        UserPages.close(activity, server);
    }

    @Test
    public void deletesTheSelectedDownloadedBook() {
        String uuid = login(server).uuid;
        List<BookData> books = new ArrayList<>();
        // Two books are needed: after the first is deleted, the one that remains shows that only
        // the selected row went.
        for (String id : new String[]{"1001", "1002"}) {
            BookData book = new BookData(id, 0);
            book.setUuid(uuid);
            book.setNovelName("书" + id);
            books.add(book);
        }
        BookHelper.getsInstance().saveBookToDownLoad(books);
        activity = open("/user/downLoadFragment", null);
        RecyclerView list = page(activity).getView().findViewById(R.id.list);
        // The list fills asynchronously, so the test waits for both rows before tapping.
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        page(activity).getView().findViewById(R.id.delBtn).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 1);
        assertEquals("1002", BookHelper.getsInstance().findMineDownLoadBooks(uuid).get(0).getNovelid());
        // Both the remaining id and the count are checked, so a delete that removed the wrong book
        // or none would fail.
        assertEquals(1, BookHelper.getsInstance().findMineDownLoadBooks(uuid).size());
    }
}
