/*
 * Exercises the comment list page for book 1001 with a phone user. setUp opens the page and waits
 * for its three rows. open also stores the page's list in a field that row, reply and the waits
 * read. Rows are built through the adapter by position rather than found on screen. reply opens
 * the reply dialog from the third row's comment button and sends the given text.
 */
package com.app.bimo.read.mvp.ui.fragment;

import static com.app.bimo.bookrack.BookrackTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bimo.R;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.read.ReadTestSupport;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class R_CommentFragmentTest {
    private StubServer server;
    private MainActivity activity;
    private R_CommentFragment page;
    private RecyclerView list;

    @Before
    public void setUp() {
        server = ReadTestSupport.start();
        ReadTestSupport.phoneUser(server, 0);
        activity = main();
        // open has to run before the wait, because the wait reads the list field that open
        // assigns.
        page = open("1001");
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    private R_CommentFragment open(String novelid) {
        Bundle args = new Bundle();
        args.putString("Novelid", novelid);
        ARUtil.navigationFragment("/read/commentFragment", activity.findViewById(R.id.my_nav_host_fragment), args);
        idle();
        R_CommentFragment opened = current(activity);
        list = (RecyclerView) find(opened, R.id.list);
        return opened;
    }

    @After
    public void tearDown() {
        ReadTestSupport.stop(server);
    }

    /** The row as the adapter binds it now (rows off screen have no view). */
    private TextView row(int position, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Passing the position's own view type keeps the holder's layout matched to the row being
        // bound.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView.findViewById(id);
    }

    private void reply(String text) {
        row(2, R.id.commentBtn).performClick();
        // The latest dialog is the reply dialog that the tap has just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText(text);
        dialog.findViewById(R.id.send).performClick();
    }

    @Test
    public void listsLikesAndRepliesToTheBooksComments() {
        assertEquals("晶片那一段写得真好，等更新。", row(2, R.id.commentContent).getText().toString());
        // The like count is read again through a fresh binding, so the wait sees the adapter's
        // updated data.
        row(1, R.id.likeBtn).performClick();
        waitFor(() -> row(1, R.id.likeBtn).getText().toString().equals("1"));

        reply("我也很喜欢这本书");
        waitFor(() -> row(2, R.id.replayContent).getText().toString().contains("我也很喜欢这本书"));
    }

    @Test
    public void writesACommentAndComesBackToTheReloadedList() {
        waitFor(() -> ((TextView) find(page, R.id.title)).getText().length() > 0);
        find(page, R.id.sendCommentBtn).performClick();
        idle();
        R_SendCommentFragment send = current(activity);
        ((EditText) find(send, R.id.edit)).setText("追到第四章了，期待后续。");
        ((RatingBar) find(send, R.id.starBar)).setRating(4);
        find(send, R.id.right).performClick();
        waitFor(() -> current(activity) instanceof R_CommentFragment);
        page = current(activity);
        list = (RecyclerView) find(page, R.id.list);
        // The list reloaded on return holds four rows, with the new comment at position 1, ahead
        // of the earlier comments.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("追到第四章了，期待后续。", row(1, R.id.commentContent).getText().toString());
    }

    @Test
    public void aGuestWhoLogsInLaterLikesAndABookWithoutDetailStillTakesComments() {
        // The page is first opened for the user from login(server, 1). phoneUser then stores
        // another user while the page stays open, and the like still goes through.
        login(server, 1);
        page = open("1001");
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        ReadTestSupport.phoneUser(server, 0);
        row(1, R.id.likeBtn).performClick();
        waitFor(() -> row(1, R.id.likeBtn).getText().toString().equals("1"));

        // For the unknown book 9999 a toast reports the failed request, yet the comment button
        // still opens the send page.
        page = open("9999");
        waitFor(() -> "该书籍不存在".equals(ShadowToast.getTextOfLatestToast()));
        find(page, R.id.commentBtn).performClick();
        idle();
        assertTrue(current(activity) instanceof R_SendCommentFragment);
    }

    @Test
    public void aCancelledShareClosesTheLoadingDialog() {
        waitFor(() -> ((TextView) find(page, R.id.title)).getText().length() > 0);
        find(page, R.id.right).performClick();
        // The qq choice raises a dialog that is still showing right after the click and is closed
        // once the main looper runs.
        ShadowDialog.getLatestDialog().findViewById(R.id.qq).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusesRepliesOutsideFiveToFiveHundredCharacters() {
        // Three characters are refused at once with a toast, with no wait needed. The
        // 501-character text passes that first check, and its refusal arrives later, so it is
        // waited for. The long text must not appear as a reply.
        reply("太短了");
        assertEquals("您的评论太简短啦~", ShadowToast.getTextOfLatestToast());
        reply(new String(new char[501]).replace('\0', '好'));
        waitFor(() -> "内容需5到500字".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(row(2, R.id.replayContent).getText().toString().contains("好好好"));
    }
}
