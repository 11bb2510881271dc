/*
 * Opens the book detail page and its download and unlock dialogs inside MainActivity, and sets a
 * stored user's coin balance for each test. The open helper navigates to the detail route with a
 * Novelid argument and returns whatever fragment is then current. The two text helpers read a
 * TextView's text from a dialog or from a view. Coin checks read the server-side StubState.User,
 * so they show what the stub charged rather than what the screen displays.
 */
package com.app.bimo.read.mvp.ui.fragment;

import static com.app.bimo.bookrack.BookrackTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.app.bimo.R;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.read.ReadTestSupport;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.stubserver.StubState;
import com.app.bimo.ui.MainActivity;
import com.app.bimo.user.mvp.ui.fragment.U_RechargeDialogFragment;
import com.mufe.reader.util.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class R_BookDetailFragmentTest {
    private StubServer server = ReadTestSupport.start();
    private MainActivity activity;

    @After
    public void tearDown() {
        ReadTestSupport.stop(server);
    }

    /**
     * The activity is also kept in a field: the download test builds its cache path from it, and
     * the missing-book test checks its current fragment after a tap.
     */
    private R_BookDetailFragment open(String novelid) {
        activity = main();
        Bundle args = new Bundle();
        args.putString("Novelid", novelid);
        ARUtil.navigationFragment("/read/bookDetailFragment", activity.findViewById(R.id.my_nav_host_fragment), args);
        idle();
        return current(activity);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void showsTheBookAddsItToTheShelfAndDownloadsChapters() {
        StubState.User user = ReadTestSupport.phoneUser(server, 100);
        R_BookDetailFragment page = open("1002");
        waitFor(() -> text(find(page, R.id.title)).equals("长安旧事"));
        // Header views such as bookTop, commentEmpty and recommentBookLay are read from the root
        // view rather than through find on the page.
        View head = page.getView().getRootView();
        assertEquals("VIP", text(head.findViewById(R.id.bookTop)));
        waitFor(() -> head.findViewById(R.id.commentEmpty).getVisibility() == View.VISIBLE);
        waitFor(() -> ((ViewGroup) head.findViewById(R.id.recommentBookLay)).getChildCount() == 2);
        assertEquals("开始阅读", text(find(page, R.id.readBtn)));

        find(page, R.id.addBtn).performClick();
        waitFor(() -> text(find(page, R.id.addBtn)).equals("已在书架"));

        // The download dialog is a DialogFragment tagged "DialogFragment". Its first package costs
        // 0 and its third costs 76, so a balance of 100 drops to 24 after the download.
        find(page, R.id.downBtn).performClick();
        idle();
        Dialog dialog = ((DialogFragment) page.getFragmentManager().findFragmentByTag("DialogFragment")).getDialog();
        waitFor(() -> text(dialog, R.id.needPayMoney).equals("0墨点"));
        dialog.findViewById(R.id.chapterGroup3).performClick();
        waitFor(() -> text(dialog, R.id.needPayMoney).equals("76墨点"));
        assertEquals("立即下载", text(dialog, R.id.submitBtn));
        dialog.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(24, (int) user.bookCoin);
        // The chapter file is stored under the cache path, then the user's uuid and the book id,
        // and is named by chapter title with a .bimo ending. This is the same layout that the
        // cached helper in R_ReadFragmentTest builds.
        File cached = new File(FileUtils.getBookCachePath(activity) + user.uuid + "/1002/第5章 塔下.bimo");
        waitFor(cached::exists);
    }

    @Test
    public void aMissingBookShowsTheEmptyView() {
        ReadTestSupport.phoneUser(server, 0);
        R_BookDetailFragment page = open("9999");
        // The detail request shows the empty view; the toast comes from the page's other requests.
        waitFor(() -> page.getView().findViewById(R.id.emptyTv) != null && "该书籍不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(page.getString(R.string.empty_data), text(find(page, R.id.emptyTv)));
        assertEquals("该书籍不存在", ShadowToast.getTextOfLatestToast());
        // The comment button needs no detail.
        page.getView().getRootView().findViewById(R.id.commentBtn).performClick();
        idle();
        assertTrue(current(activity) instanceof R_SendCommentFragment);
    }

    @Test
    public void aSummaryOfFourLinesLoadedAfterTheFirstDrawGetsTheExpandToggle() {
        ReadTestSupport.phoneUser(server, 0);
        // The summary is changed on the stub book before the page opens, so the loaded text has
        // four lines. The wait passes only once the toggle becomes visible.
        server.state.book("1002").addProperty("summary", "第一段\n第二段\n第三段\n第四段");
        R_BookDetailFragment page = open("1002");
        waitFor(() -> text(find(page, R.id.title)).equals("长安旧事"));
        View toggle = page.getView().getRootView().findViewById(R.id.headExpland);
        waitFor(() -> toggle.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theDownloadDialogIgnoresTabsBeforeItsPackagesAndDownloadsWithNoStoredUser() {
        ReadTestSupport.phoneUser(server, 0);
        activity = main();
        // The stored user is removed after MainActivity starts, so the activity starts with a user
        // but the dialog opens without one.
        UserHelper.getsInstance().removeUser();
        R_DownLoadDialogFragment down = (R_DownLoadDialogFragment) ARUtil.getFragment("/read/downLoadDialogFragment");
        Bundle args = new Bundle();
        args.putString("Novelid", "1002");
        args.putString("chapterId", "100203");
        down.setArguments(args);
        // showNow commits the dialog fragment at once, so getDialog on the next line already
        // returns its dialog.
        down.showNow(activity.getSupportFragmentManager(), "down");
        Dialog dialog = down.getDialog();
        // A tab tapped before the packages have come does nothing.
        dialog.findViewById(R.id.chapterGroup2).performClick();
        waitFor(() -> text(dialog, R.id.needPayMoney).equals("0墨点"));
        tapsAwayAndBack(dialog, "0墨点");
        assertEquals("立即下载", text(dialog, R.id.submitBtn));
        dialog.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The second tab, then at once the priced first again: the second's later price must not replace it. */
    private static void tapsAwayAndBack(Dialog dialog, String firstPrice) {
        dialog.findViewById(R.id.chapterGroup2).performClick();
        dialog.findViewById(R.id.chapterGroup1).performClick();
        // Waiting until the most recently shown dialog closes gives both price requests time to
        // answer. The displayed price must then still belong to the first tab, not the second.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(firstPrice, text(dialog, R.id.needPayMoney));
    }

    @Test
    public void aShortBalanceOffersRechargeAndACoveredOneUnlocks() {
        StubState.User user = ReadTestSupport.phoneUser(server, 30);
        activity = main();
        R_UnLockDialogFragment unlock = (R_UnLockDialogFragment) ARUtil.getFragment("/read/unlockDialogFragment");
        Bundle args = new Bundle();
        args.putString("Novelid", "1001");
        args.putString("chapterId", "100103");
        args.putString("chapterName", "第3章 不速之客");
        unlock.setArguments(args);
        unlock.setPreView(activity.findViewById(R.id.my_nav_host_fragment));
        unlock.showNow(activity.getSupportFragmentManager(), "unlock");
        Dialog dialog = unlock.getDialog();
        // A group tapped before the groups have come does nothing.
        dialog.findViewById(R.id.chapterGroup2).performClick();
        // With 30 coins and a first group priced at 35, the balance falls short, so the submit
        // button offers a recharge instead of an unlock.
        waitFor(() -> text(dialog, R.id.needPayMoney).equals("35墨点"));
        tapsAwayAndBack(dialog, "35墨点");
        assertEquals("余额不足，点击充值", text(dialog, R.id.submitBtn));

        dialog.findViewById(R.id.submitBtn).performClick();
        idle();
        // The recharge dialog is found in the activity's fragment manager under the tag "tag".
        U_RechargeDialogFragment recharge = (U_RechargeDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag");
        assertNotNull(recharge);
        // A paid recharge: the server's balance and the stored user's, as the account refresh leaves it.
        user.bookCoin = 100;
        UserData stored = UserHelper.getsInstance().findUser();
        stored.setBookCoin(100);
        UserHelper.getsInstance().saveUser(stored);
        // Dismissing the recharge dialog lets the unlock dialog pick up the new balance, and its
        // button switches to unlocking. The unlock then takes 35 coins, 100 to 65.
        recharge.dismiss();
        waitFor(() -> text(dialog, R.id.submitBtn).equals("立即解锁"));
        dialog.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> "解锁成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(65, (int) user.bookCoin);
    }
}
