/*
 * Exercises the reading-history page. Two books recorded as read on the stub appear as two rows,
 * and a load-more reaches the end without adding rows. Confirming the clear dialog then empties
 * the list and hides the clear button. The test seeds state through the stub's BookrackRoutes and
 * reads SmartRefreshLayout's private noMoreData flag while waiting.
 */
package com.app.bimo.bookrack.mvp.ui.fragment;

import static com.app.bimo.bookrack.BookrackTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bimo.bookrack.R;
import com.app.bimo.stubserver.BookrackRoutes;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.stubserver.StubState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BookrackReadRecordFragmentTest {
    private final StubServer server = StubServer.start();

    @After
    public void tearDown() {
        stop(server);
    }

    @Test
    public void footprintsPageToTheirEndAndClearAfterConfirm() {
        StubState.User user = login(server, 1);
        BookrackRoutes.recordRead(user, "1001");
        BookrackRoutes.recordRead(user, "1003");
        BookrackReadRecordFragment page = open(main(), "/bookrack/ReadRecord");
        RecyclerView list = (RecyclerView) find(page, R.id.list);
        View clear = find(page, R.id.right);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("都市修理铺", ((TextView) list.getChildAt(0).findViewById(R.id.bookName)).getText().toString());
        assertEquals(View.VISIBLE, clear.getVisibility());

        SmartRefreshLayout refresh = (SmartRefreshLayout) find(page, R.id.refresh);
        // Calls the load-more callback directly instead of swiping. With only two records, it must
        // flag that no more data exists and leave the item count at 2.
        page.onLoadMore(refresh);
        waitFor(() -> ReflectionHelpers.getField(refresh, "noMoreData"));
        assertEquals(2, list.getAdapter().getItemCount());

        clear.performClick();
        // The clear button only opens a confirmation dialog; the deletion happens on its
        // dialogRight button, and the success toast shows that the server reply has arrived.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogRight).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, clear.getVisibility());
    }
}
