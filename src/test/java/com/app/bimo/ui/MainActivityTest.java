package com.app.bimo.ui;

import static com.app.bimo.bookrack.BookrackTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bimo.R;
import com.app.bimo.bookrack.mvp.ui.fragment.BookrackFragment;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.stubserver.StubState;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;
    private StubState.User user;

    @Before
    public void setUp() {
        server = StubServer.start();
        user = login(server, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opensOnTheShelfWithTheUsersBooksAndWeekReadTime() {
        addToShelf("1001", "1004");
        user.readTime.put(LocalDate.now().toString(), 1500L);
        MainActivity activity = main();

        BookrackFragment shelf = current(activity);
        RecyclerView list = (RecyclerView) find(shelf, R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        BottomNavigationView bar = activity.findViewById(R.id.bottom_navigation);
        assertEquals(4, bar.getMenu().size());
        assertEquals(R.id.bookselfFragment, bar.getSelectedItemId());
        assertEquals("25", ((TextView) list.getChildAt(0).findViewById(R.id.weekReadTime)).getText().toString());
        assertEquals("云深不知处", ((TextView) list.getChildAt(1).findViewById(R.id.bookName)).getText().toString());
    }
}
