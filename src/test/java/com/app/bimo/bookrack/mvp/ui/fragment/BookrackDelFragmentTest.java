/*
 * Checks that deleting a selected book on the shelf edit page removes it both on the stub server
 * and from the local book table. A logged-in user has two books shelved, and MainActivity syncs
 * them to the database. One row is then selected, and the right toolbar button removes it.
 */
package com.app.bimo.bookrack.mvp.ui.fragment;

import static com.app.bimo.bookrack.BookrackTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bimo.bookrack.R;
import com.app.bimo.bookrack.mvp.model.api.service.BookrackService;
import com.app.bimo.db.BookData;
import com.app.bimo.db.helper.BookHelper;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.stubserver.StubState;
import com.app.bimo.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookrackDelFragmentTest {
    private final StubServer server = StubServer.start();

    @After
    public void tearDown() {
        stop(server);
    }

    @Test
    public void selectedBooksLeaveTheShelfOnTheServerAndLocally() {
        StubState.User user = login(server, 1);
        addToShelf("1001", "1002");
        MainActivity activity = main();
        // The shelf reaches the local database asynchronously after launch; waiting here keeps the
        // delete page from opening on an empty list.
        waitFor(() -> BookHelper.getsInstance().findBookrackBooks(user.uuid).size() == 2);

        BookrackDelFragment page = open(activity, "/bookrack/BookrackDelFragment");
        RecyclerView list = (RecyclerView) find(page, R.id.list);
        waitFor(() -> list.getChildCount() == 2);
        // The server afterwards holding only 1002 shows that row 1 is 1001 in the list's order.
        list.getChildAt(1).performClick();
        find(page, R.id.right).performClick();
        waitFor(() -> list.getChildCount() == 1);

        // Re-reads the first shelf page from the stub as an independent check of the server side.
        List<BookData> shelf = RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", BookrackService.class)
                .getBooks(1, 10).blockingFirst().getResult();
        assertEquals(1, shelf.size());
        assertEquals("1002", shelf.get(0).getNovelid());
        assertNull(BookHelper.getsInstance().findBookByUserIdAndNovelId(user.uuid, "1001"));
    }
}
