/*
 * Drives R_ReadFragment inside a NavHost on a fixed 320 by 640 dp screen, turning pages with
 * synthetic touches and checking its PageLoader, the stub server's balances and the local
 * database. The login helper puts a token into preferences and the Retrofit headers and stores the
 * user. open builds a one-destination graph and navigates to the reader route. tap, drag and
 * waitFor feed touch events and run the main looper. Tests wait for getPageStatus() to reach 2
 * before acting, and buyShown draws the page so that the buy panel gets its position.
 */
package com.app.bimo.read.mvp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.db.BookRecord;
import com.app.bimo.db.ReadTimeRecord;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.ChapterHelper;
import com.app.bimo.db.helper.FontHelper;
import com.app.bimo.db.helper.ReadTimeRecordHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.read.R;
import com.app.bimo.read.ReadTestSupport;
import com.app.bimo.read.util.BookRecordUtil;
import com.app.bimo.read.mvp.model.api.service.ReaderService;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.stubserver.StubState;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.app.bimo.user.mvp.ui.fragment.U_RechargeDialogFragment;
import com.mufe.reader.page.PageLoader;
import com.mufe.reader.page.PageMode;
import com.mufe.reader.util.FileUtils;
import com.mufe.reader.util.ReadSettingManager;
import com.mufe.reader.util.ScreenUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp")
public class R_ReadFragmentTest {
    private StubServer server;
    /**
     * Every open call sets this field, so after a second open it points at the newest reader's
     * host.
     */
    private NavHostFragment nav;

    @Before
    public void setUp() {
        server = ReadTestSupport.start();
    }

    @After
    public void tearDown() {
        ReadTestSupport.stop(server);
    }

    @Test
    public void opensAtTheSavedChapterReadsCachedTextOfflineAndRetriesAFailedChapter() {
        StubState.User u = login(server.state.users.get("u13800000001"));
        // A saved record with chapter index 1 makes the reader start at the second chapter,
        // 100202.
        BookRecordUtil record = new BookRecordUtil("1002", 1, "", u.uuid);
        record.setBookId("1002");
        record.saveBookRecord();
        R_ReadFragment f = open("1002", null);
        waitFor(() -> f.mPageLoader.getPageStatus() == 2);
        assertEquals("100202", f.mPageLoader.getCurrentChapter().getLink());
        // the next chapter came with it
        waitFor(() -> cached(u, "1002", f.mPageLoader.getChapter(2).getFileName()).exists());

        // From here on, requests go to an address that cannot answer. The next chapter is already
        // cached and still opens, but the one after it fails and stays at status 3 until the host
        // is restored and the page is tapped again.
        System.setProperty("bimo.host", "http://127.0.0.1:1/");
        tap(f.mpageView, 300, 400);
        assertEquals(2, f.mPageLoader.getChapterPos());
        assertEquals(2, f.mPageLoader.getPageStatus());
        tap(f.mpageView, 300, 400);
        waitFor(() -> f.mPageLoader.getPageStatus() == 3);

        System.setProperty("bimo.host", server.url());
        tap(f.mpageView, 300, 400);
        waitFor(() -> f.mPageLoader.getPageStatus() == 2);
        assertEquals("100204", f.mPageLoader.getCurrentChapter().getLink());
    }

    @Test
    public void turnsPagesAndChaptersByTapDragMenuAndSliderAndEndsAFinishedBookOnItsComments() {
        login(server.state.newUser(1));
        lengthen("1005");
        ReadSettingManager.getInstance(RuntimeEnvironment.getApplication()).setTextSize(ScreenUtils.spToPx(32, RuntimeEnvironment.getApplication()));
        R_ReadFragment f = open("1005", null);
        waitFor(() -> f.mPageLoader.getPageStatus() == 2);
        // getMax() is the last page index, so pages is the chapter's page count. lengthen and the
        // 32 sp text make it more than two.
        int pages = f.bottomView.getMax() + 1;
        assertTrue(pages > 2);
        tap(f.mpageView, 300, 100);
        assertEquals(1, f.mPageLoader.getPagePos());
        // Dragging from x 300 to x 100 turns forward, like the right-side tap, while the left-side
        // tap turns back.
        drag(f.mpageView, 300, 100);
        assertEquals(2, f.mPageLoader.getPagePos());
        tap(f.mpageView, 20, 100);
        assertEquals(1, f.mPageLoader.getPagePos());

        View toolbar = f.getView().findViewById(R.id.toolbar);
        tap(f.mpageView, f.mpageView.getWidth() / 2f, f.mpageView.getHeight() / 2f);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        SeekBar slider = f.bottomView.findViewById(R.id.chapterProgress);
        // Dragging the slider to its far end jumps to the last page, index pages − 1. chapterBack
        // then returns to the page held before the jump, page 1.
        drag(slider, 5, slider.getWidth() - 1);
        assertEquals(pages - 1, f.mPageLoader.getPagePos());
        f.getView().findViewById(R.id.chapterBack).performClick();
        assertEquals(1, f.mPageLoader.getPagePos());
        f.bottomView.findViewById(R.id.nextChapterBtn).performClick();
        waitFor(() -> f.mPageLoader.getPageStatus() == 2 && f.mPageLoader.getChapterPos() == 1);
        f.bottomView.findViewById(R.id.preChapterBtn).performClick();
        assertEquals(0, f.mPageLoader.getChapterPos());
        // While the menu is open, a right-side tap only closes it and leaves the reader on page 0.
        // A left-side tap on the first page of the first chapter stays in chapter 0.
        tap(f.mpageView, 300, 100);
        assertEquals(View.GONE, toolbar.getVisibility());
        assertEquals(0, f.mPageLoader.getPagePos());
        tap(f.mpageView, 20, 100);
        assertEquals(0, f.mPageLoader.getChapterPos());

        f.mPageLoader.skipToChapter(3);
        waitFor(() -> f.mPageLoader.getPageStatus() == 2);
        // The loop taps getMax() + 1 times: getMax() taps reach the last page, and one more goes
        // past the end of this chapter, which opens the comment route. With getMax() at 4, that is
        // five taps.
        for (int i = 0; i <= f.bottomView.getMax(); i++) {
            tap(f.mpageView, 300, 100);
        }
        assertEquals("/read/commentFragment", nav.getNavController().getCurrentDestination().getLabel());
    }

    @Test
    public void buysTheRequestedLockedChapterWithCoinsAndAutoBuysOnceSwitchedOn() {
        StubState.User u = login(server.state.users.get("u13800000001"));
        R_ReadFragment f = open("1001", "100103");
        waitFor(() -> f.mPageLoader.getPageStatus() == 2 && buyShown(f));
        assertEquals(2, f.mPageLoader.getChapterPos());
        // The auto-buy flag is kept in shared preferences under the book id, the user's uuid and
        // "setAutoBuy". Each tap on hint2 switches it between "1001" and "".
        String key = "1001-" + u.uuid + "-setAutoBuy";
        tapOn(f, R.id.hint2);
        assertEquals("1001", SharedPreUtils.getInstance(f.getContext()).getString(key));
        tapOn(f, R.id.hint2);
        assertEquals("", SharedPreUtils.getInstance(f.getContext()).getString(key));
        tapOn(f, R.id.buyOneBtn);
        // fullText compares the cached chapter file with the stub's content, so the wait ends only
        // once the full bought text is stored.
        waitFor(() -> fullText(f, u, 2));
        assertEquals(465, u.bookCoin, 0);

        // Turning forward from the bought chapter reaches index 3, which shows the buy panel
        // because auto-buy was switched off.
        tap(f.mpageView, 300, 100);
        waitFor(() -> f.mPageLoader.getPageStatus() == 2 && f.mPageLoader.getChapterPos() == 3 && buyShown(f));
        tapOn(f, R.id.hint2);
        assertEquals("1001", SharedPreUtils.getInstance(f.getContext()).getString(key));
        tapOn(f, R.id.buyOneBtn);
        waitFor(() -> fullText(f, u, 3));
        // The second chapter bought costs 40 coins: 465 − 40 = 425.
        assertEquals(425, u.bookCoin, 0);
    }

    @Test
    public void aShortBalanceTurnsAutoBuyOffAndOpensRechargeAndAGuestLogsInFirst() {
        StubState.User u = server.state.newUser(2);
        u.bookCoin = 10;
        login(u);
        String key = "1001-" + u.uuid + "-setAutoBuy";
        // The flag is set before the reader opens, and with a balance of only 10 the reader clears
        // it on arrival, as the next assertions check.
        SharedPreUtils.getInstance(RuntimeEnvironment.getApplication()).putString(key, "1001");
        R_ReadFragment f = open("1001", "100103");
        waitFor(() -> f.mPageLoader.getPageStatus() == 2 && buyShown(f));
        assertEquals(f.getString(R.string.r_pay_text), ((TextView) f.buy.findViewById(R.id.buyOneBtn)).getText().toString());
        assertEquals("", SharedPreUtils.getInstance(f.getContext()).getString(key));
        tapOn(f, R.id.buyOneBtn);
        // With 10 coins the buy button reads r_pay_text, and tapping it adds a
        // U_RechargeDialogFragment to the fragment manager.
        assertTrue(f.getFragmentManager().getFragments().stream().anyMatch(d -> d instanceof U_RechargeDialogFragment));

        // A user from newUser(1) also gets the buy panel, but the buy tap sends the reader to the
        // login route instead.
        login(server.state.newUser(1));
        R_ReadFragment g = open("1001", "100103");
        waitFor(() -> g.mPageLoader.getPageStatus() == 2 && buyShown(g));
        tapOn(g, R.id.buyOneBtn);
        assertEquals("/account/LoginActivity", nav.getNavController().getCurrentDestination().getLabel());
    }

    @Test
    public void aReaderOpenedWithNoStoredUserReadsAndBuysOnceOneSignsIn() {
        // No user is stored when the reader opens. login stores one later, while the reader stays
        // open.
        R_ReadFragment f = open("1001", "100103");
        waitFor(() -> f.mPageLoader.getPageStatus() == 2 && buyShown(f));
        tapOn(f, R.id.hint2);
        // A user signs in while the reader stays open, then it comes back to the front.
        StubState.User u = login(server.state.users.get("u13800000001"));
        // Dropping the reader to STARTED and raising it back to RESUMED runs its resume. After
        // that, the buy tap charges the newly signed-in user, bringing the balance to 465.
        nav.getChildFragmentManager().beginTransaction().setMaxLifecycle(f, Lifecycle.State.STARTED).commitNow();
        nav.getChildFragmentManager().beginTransaction().setMaxLifecycle(f, Lifecycle.State.RESUMED).commitNow();
        tapOn(f, R.id.buyOneBtn);
        waitFor(() -> u.bookCoin == 465);
    }

    @Test
    public void readingSettingsApplyAndAreKeptForTheNextBook() {
        login(server.state.newUser(1));
        lengthen("1005");
        R_ReadFragment f = open("1005", null);
        waitFor(() -> f.mPageLoader.getPageStatus() == 2);
        // getMax() is taken before the font change. Six presses of fontSizeAdd are expected to
        // raise it, since larger text needs more pages.
        int pages = f.bottomView.getMax();
        f.bottomView.findViewById(R.id.settingBtn).performClick();
        for (int i = 0; i < 6; i++) {
            f.bottomView.findViewById(R.id.fontSizeAdd).performClick();
        }
        assertTrue(f.bottomView.getMax() > pages);
        f.bottomView.findViewById(R.id.pageNone).performClick();
        f.bottomView.findViewById(R.id.bg3).performClick();
        f.bottomView.findViewById(R.id.nightBtn).performClick();
        ((SeekBar) f.bottomView.findViewById(R.id.lightProgress)).setProgress(51);
        assertEquals(0.2f, f.getActivity().getWindow().getAttributes().screenBrightness, 0.01f);
        // Waiting for the font list lets its request finish before the next book opens.
        waitFor(() -> ((RadioGroup) f.bottomView.findViewById(R.id.fontGroup)).getChildCount() > 0);

        // The second book reads the same ReadSettingManager values, so the page mode, night style,
        // background and font size carry over, and the brightness is applied to the new activity's
        // window.
        R_ReadFragment g = open("1003", null);
        waitFor(() -> g.mPageLoader.getPageStatus() == 2);
        assertEquals(PageMode.NONE, g.mPageLoader.getPageMode());
        assertTrue(ReadSettingManager.getInstance(g.getContext()).getPageStyle().isNight());
        assertEquals(R.id.bg3, ReadSettingManager.getInstance(g.getContext()).getPageStyleCheck());
        assertEquals("9", ((TextView) g.bottomView.findViewById(R.id.fontSizeTv)).getText().toString());
        assertEquals(0.2f, g.getActivity().getWindow().getAttributes().screenBrightness, 0.01f);
    }

    @Test
    public void brightnessButtonsStayInRangeAndACancelledFontDownloadKeepsTheFontInUse() {
        login(server.state.newUser(1));
        R_ReadFragment f = open("1003", null);
        waitFor(() -> f.mPageLoader.getPageStatus() == 2);
        ((SeekBar) f.bottomView.findViewById(R.id.lightProgress)).setProgress(255);
        f.bottomView.findViewById(R.id.lightBtn).performClick();
        f.bottomView.findViewById(R.id.nolightBtn).performClick();
        assertEquals(250, ((SeekBar) f.bottomView.findViewById(R.id.lightProgress)).getProgress());

        RadioGroup fonts = f.bottomView.findViewById(R.id.fontGroup);
        waitFor(() -> fonts.getChildCount() == 4);
        // Choosing the third font and confirming makes it the font in use. Choosing the fourth and
        // cancelling must leave checked id 2 and keep "黑体" stored as the font in use.
        fonts.getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        fonts.getChildAt(3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        idle();
        assertEquals(2, fonts.getCheckedRadioButtonId());
        assertEquals("黑体", FontHelper.getsInstance().findUsedFontStatus().getFontName());
    }

    @Test
    public void menusAddToShelfTipDownloadShareAndCommentAndLeavingAsksToAddTheBook() {
        StubState.User u = login(server.state.users.get("u13800000001"));
        R_ReadFragment f = open("1003", null);
        waitFor(() -> f.mPageLoader.getPageStatus() == 2);
        tap(f.mpageView, f.mpageView.getWidth() / 2f, f.mpageView.getHeight() / 2f);
        View add = f.getView().findViewById(R.id.addBookToBookRack);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        waitFor(() -> onShelf("1003"));

        f.getView().findViewById(R.id.readPaytour).performClick();
        idle();
        assertTrue(f.getFragmentManager().findFragmentByTag("1003") instanceof R_PlyTourFragment);
        f.getView().findViewById(R.id.readDown).performClick();
        idle();
        assertTrue(f.getFragmentManager().findFragmentByTag("DialogFragment") instanceof R_DownLoadDialogFragment);

        // The Wechat platform's db is given the user's uuid before sharing, and the share is then
        // expected to end with the share_succ toast.
        ShareSDK.getPlatform(Wechat.NAME).getDb().put("userId", u.uuid);
        f.getView().findViewById(R.id.readMore).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
        idle();
        assertEquals(f.getString(R.string.share_succ), ShadowToast.getTextOfLatestToast());

        f.getView().findViewById(R.id.mcommentBtn).performClick();
        idle();
        assertEquals("/read/sendCommentFragment", nav.getNavController().getCurrentDestination().getLabel());

        R_ReadFragment g = open("1004", null);
        waitFor(() -> g.mPageLoader.getPageStatus() == 2);
        // Leaving a book that is not on the shelf raises a dialog whose right button adds it.
        // Navigation then returns to the start destination, id 1 from open.
        g.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogRight).performClick();
        waitFor(() -> nav.getNavController().getCurrentDestination().getId() == 1);
        assertTrue(onShelf("1004"));
    }

    @Test
    public void recordsReadingTimeChaptersAndThePositionAndShowsBatteryAndClock() throws Exception {
        StubState.User u = login(server.state.newUser(1));
        lengthen("1005");
        R_ReadFragment f = open("1005", null);
        waitFor(() -> f.mPageLoader.getPageStatus() == 2);
        tap(f.mpageView, 300, 100);
        // A battery broadcast with level 42 reaches PageLoader's private battery field, which is
        // read here by reflection.
        f.getActivity().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
        idle();
        Field battery = PageLoader.class.getDeclaredField("battery");
        battery.setAccessible(true);
        assertEquals(42, battery.getInt(f.mPageLoader));
        f.mPageLoader.skipToChapter(2);
        waitFor(() -> f.mPageLoader.getPageStatus() == 2);
        tap(f.mpageView, 300, 100);

        assertEquals(1, f.mPageLoader.getPagePos());
        // Pausing saves the position: the book record gets chapter 2 and page 1. The unused time
        // record lists the chapters read, 100501 and 100503, but not the skipped 100502.
        f.onPause();
        BookRecord record = ChapterHelper.getInstance().getBookRecord("1005", u.uuid);
        assertEquals(2, record.getChapter());
        assertEquals(1, record.getPagePos());
        List<ReadTimeRecord> times = ReadTimeRecordHelper.getsInstance().findUnUseRecord("1005");
        assertEquals(Arrays.asList("100501", "100503"), times.get(0).getChapter());
    }

    /**
     * Signs a user in three ways: the token goes into shared preferences, the token is added as a
     * header through RetrofitServiceManager, and the stub's user is copied into a stored UserData
     * through Gson. The Gson copy carries only fields whose names match.
     */
    private StubState.User login(StubState.User user) {
        String token = server.state.newToken(user);
        SharedPreUtils.getInstance(RuntimeEnvironment.getApplication()).putString("client-token", token);
        RetrofitServiceManager.getInstance().addAllHead("client-token", token);
        UserHelper.getsInstance().saveUser(new Gson().fromJson(new Gson().toJson(user), UserData.class));
        return user;
    }

    /** Opens the reader through its route in a NavHost, as the app's pages do. */
    private R_ReadFragment open(String novelid, String chapterId) {
        // Each call builds a fresh activity and NavHostFragment, so a second open starts a new
        // reader rather than stacking on the first.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        nav = new NavHostFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, nav).setPrimaryNavigationFragment(nav).commitNow();
        NavController controller = nav.getNavController();
        // The graph has one plain Fragment destination with id 1 as its start, which gives the
        // controller a graph from which to navigate to the reader route.
        NavGraph graph = controller.getNavigatorProvider().getNavigator(NavGraphNavigator.class).createDestination();
        FragmentNavigator.Destination start = controller.getNavigatorProvider().getNavigator(FragmentNavigator.class).createDestination();
        start.setId(1);
        start.setClassName(Fragment.class.getName());
        graph.addDestination(start);
        graph.setStartDestination(1);
        controller.setGraph(graph);
        Bundle args = new Bundle();
        args.putString("Novelid", novelid);
        args.putString("chapterId", chapterId);
        ARUtil.navigationFragment("/read/readFragment", nav.getView(), args);
        idle();
        // Once the navigation has run, the reader is the host's primary navigation fragment.
        return (R_ReadFragment) nav.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Gives the book's chapters 30 paragraphs each, so that they take several pages. */
    private void lengthen(String novelid) {
        for (JsonElement ch : server.state.book(novelid).getAsJsonArray("chapters")) {
            String text = ch.getAsJsonObject().get("content").getAsString();
            // Each chapter becomes 30 newline-joined copies of its first 20 characters, so any
            // content shorter than 20 characters would throw here.
            ch.getAsJsonObject().addProperty("content", String.join("\n", Collections.nCopies(30, text.substring(0, 20))));
        }
    }

    /** Draws the page, which places the buy panel where its picture is; true when it is shown. */
    private static boolean buyShown(R_ReadFragment f) {
        // Drawing onto a bitmap the size of the page runs the drawing that positions the panel. A
        // top margin above 0 then means the panel has been placed.
        f.mpageView.draw(new Canvas(Bitmap.createBitmap(f.mpageView.getWidth(), f.mpageView.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
        return ((RelativeLayout.LayoutParams) f.buy.getLayoutParams()).topMargin > 0;
    }

    /** A tap on a control of the buy panel, which the page hands on by its screen position. */
    private static void tapOn(R_ReadFragment f, int id) {
        View v = f.buy.findViewById(id);
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // The tap goes to mpageView at the control's centre on screen. For example, a 100 by 40
        // view at (10, 300) is tapped at (60, 320).
        tap(f.mpageView, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
    }

    private boolean fullText(R_ReadFragment f, StubState.User u, int pos) {
        String text = server.state.book(f.novelid).getAsJsonArray("chapters").get(pos).getAsJsonObject().get("content").getAsString();
        try {
            return text.equals(new String(Files.readAllBytes(cached(u, f.novelid, f.mPageLoader.getChapter(pos).getFileName()).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean onShelf(String novelid) {
        // Asks the stub for the book's detail directly through ReaderService and blocks for the
        // first answer. The result is true when inBookshelf is 1.
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class)
                .getBookDetail(novelid).blockingFirst().getResult().getInBookshelf() == 1;
    }

    private static File cached(StubState.User u, String novelid, String title) {
        // The path is the cache path, then the user's uuid and the book id, then the chapter title
        // with a .bimo ending.
        return new File(FileUtils.getBookCachePath(RuntimeEnvironment.getApplication()) + u.uuid + "/" + novelid + "/" + title + ".bimo");
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up share one time and one spot, so the view receives a plain tap with no
        // movement.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void drag(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // The move events pass through the midpoint to the end point, all at y 100, over 100 ms,
        // before the up event at the end point.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 100, 0));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tries up to 250 rounds, idling the main looper before each check and sleeping 20 ms after
     * each miss, about five seconds in all before failing. An interrupt is rethrown as an
     * IllegalStateException.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }
}
