/*
 * Tests the bookrack search page opened with a searchKey argument. The key becomes the box's hint,
 * and six hot tags load from the stub. A search lists matches with the query highlighted in their
 * titles, and after several more searches the history shows five entries. Each search is run by
 * typing into searchEd and clicking the right toolbar button.
 */
package com.app.bimo.bookrack.mvp.ui.fragment;

import static com.app.bimo.bookrack.BookrackTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bimo.base.util.ARUtil;
import com.app.bimo.bookrack.R;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookrackSearchFragmentTest {
    private final StubServer server = StubServer.start();

    @After
    public void tearDown() {
        stop(server);
    }

    @Test
    public void hotTagsSearchWithHighlightAndHistoryKeepsFive() {
        login(server, 1);
        MainActivity activity = main();
        Bundle args = new Bundle();
        args.putString("searchKey", "长安旧事");
        // Uses the app module's nav host id and passes arguments, which the shared open helper
        // does not support.
        ARUtil.navigationFragment("/bookrack/BookrackSearchFragment", activity.findViewById(com.app.bimo.R.id.my_nav_host_fragment), args);
        idle();
        BookrackSearchFragment page = current(activity);
        EditText edit = (EditText) find(page, R.id.searchEd);
        assertEquals("长安旧事", edit.getHint().toString());
        ViewGroup tags = (ViewGroup) find(page, R.id.al);
        waitFor(() -> tags.getChildCount() == 6);

        RecyclerView list = (RecyclerView) find(page, R.id.list);
        edit.setText("晚");
        find(page, R.id.right).performClick();
        waitFor(() -> list.getChildCount() == 2);
        // In the search for "晚", row 1's title starts with the query, so exactly one color span
        // must cover its first character: start 0, end 1.
        Spanned name = (Spanned) ((TextView) list.getChildAt(1).findViewById(R.id.bookName)).getText();
        assertEquals("晚风与你", name.toString());
        ForegroundColorSpan[] marks = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals(0, name.getSpanStart(marks[0]));
        assertEquals(1, name.getSpanEnd(marks[0]));

        // These five searches after "晚" make six in all, yet the history must still show five, so
        // it is capped at five entries.
        for (String key : new String[]{"星", "城", "林", "修理", "旧事"}) {
            edit.setText(key);
            find(page, R.id.right).performClick();
        }
        assertEquals(5, ((ViewGroup) find(page, R.id.historyLay)).getChildCount());
    }
}
