/*
 * Exercises the app's main screen in Robolectric against a stub server. The tests cover the shelf
 * tab and its layout switch, the offline fallback, and the start screen without a network. They
 * also cover the ways in through a push message, a deep link, the update dialog and the back key.
 * Before each test a fresh stub server starts and a user logs in; the server is stopped
 * afterwards.
 */
package com.app.bimo.ui;

import static com.app.bimo.bookrack.BookrackTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bimo.R;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.bookrack.mvp.ui.fragment.BookrackFragment;
import com.app.bimo.bookrack.mvp.ui.fragment.Bookrack_FindViewPageFragment;
import com.app.bimo.pull.PushIntentService;
import com.app.bimo.read.mvp.ui.fragment.R_BookDetailFragment;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.stubserver.StubState;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;
    private StubState.User user;

    @Before
    public void setUp() {
        server = StubServer.start();
        // The logged-in user's record is kept so a test can seed its read time on the server side.
        user = login(server, 1);
    }

    @After
    public void tearDown() {
        stop(server);
    }

    @Test
    public void opensOnTheShelfWithTheUsersBooksAndWeekReadTime() {
        // Two books give three adapter items, because child 0 is a header row holding the week
        // read time.
        addToShelf("1001", "1004");
        // A stored 1500 for today is expected to show as 25 in the header, which is 1500 divided
        // by 60.
        user.readTime.put(LocalDate.now().toString(), 1500L);
        MainActivity activity = main();

        BookrackFragment shelf = current(activity);
        RecyclerView list = (RecyclerView) find(shelf, R.id.list);
        // The rows and the header's week read time come from separate requests.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildAt(0) != null
                && !"0".equals(((TextView) list.getChildAt(0).findViewById(R.id.weekReadTime)).getText().toString()));
        BottomNavigationView bar = activity.findViewById(R.id.bottom_navigation);
        // The bottom bar has four tabs, and the shelf tab is selected on start.
        assertEquals(4, bar.getMenu().size());
        assertEquals(R.id.bookselfFragment, bar.getSelectedItemId());
        assertEquals("25", ((TextView) list.getChildAt(0).findViewById(R.id.weekReadTime)).getText().toString());
        // Child 1 is the first book row after the header.
        assertEquals("云深不知处", ((TextView) list.getChildAt(1).findViewById(R.id.bookName)).getText().toString());
    }

    @Test
    public void shelfSwitchesToAListAndKeepsTheChoice() {
        addToShelf("1002");
        BookrackFragment shelf = current(main());
        RecyclerView list = (RecyclerView) find(shelf, R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The right1 button opens a popup window; its change-list entry switches the grid to a
        // single column.
        find(shelf, R.id.right1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_changeList).performClick();
        idle();

        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // The choice is saved under arangement_mode. Because the default passed here is 1, a 0 can
        // only come from the switch having written it.
        assertEquals(0, SharedPreUtils.getInstance(RuntimeEnvironment.getApplication()).getInt("arangement_mode", 1));
        assertEquals("长安旧事", ((TextView) list.getChildAt(1).findViewById(R.id.bookName)).getText().toString());
    }

    @Test
    public void shelfFallsBackToTheLocalCopyWhenTheServerIsGone() {
        addToShelf("1002");
        RecyclerView online = (RecyclerView) find(current(main()), R.id.list);
        waitFor(() -> online.getAdapter().getItemCount() == 2);
        // With the server stopped, the next launch cannot load the shelf from it, so its two items
        // must come from the copy stored by the first launch.
        server.stop();

        RecyclerView offline = (RecyclerView) find(current(main()), R.id.list);
        waitFor(() -> offline.getAdapter().getItemCount() == 2);
        assertEquals("长安旧事", ((TextView) offline.getChildAt(1).findViewById(R.id.bookName)).getText().toString());
    }

    @Test
    public void startsOnTheShelfOfflineOnceInterestsAreSaved() {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline to the app.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With this saved flag set, the offline start is expected to land on the shelf fragment.
        SharedPreUtils.getInstance(app).putBoolean("settingPreSucess", true);

        assertEquals(BookrackFragment.class, current(main()).getClass());
    }

    @Test
    public void pushMessageOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        // The message reaches the push SDK as raw UTF-8 JSON. Other services may be started first,
        // so the loop skips started intents until it finds the one for PushIntentService.
        PushManager.getInstance().receiveMessage(app, "{\"pageType\": 13}".getBytes(StandardCharsets.UTF_8));
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!PushIntentService.class.getName().equals(service.getComponent().getClassName()));
        // Running the intent service by hand makes it handle the message and start an activity.
        // That started intent is then used to launch MainActivity, which for a pageType of 13 is
        // expected to show the find tab.
        Robolectric.buildIntentService(PushIntentService.class, service).create().handleIntent();
        Intent open = shadowOf(app).getNextStartedActivity();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        idle();
        assertEquals(Bookrack_FindViewPageFragment.class, current(activity).getClass());
        assertEquals(R.id.findFragment, ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        // The pushData extra is expected to be cleared once it has been handled.
        assertNull(activity.getIntent().getSerializableExtra("pushData"));
    }

    @Test
    public void deepLinkOpensTheBookPageOnce() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bimo://com.app.bimo/detail?novelid=1001"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        idle();
        assertEquals(R_BookDetailFragment.class, current(activity).getClass());
        // The link's data is cleared after the detail page opens, which keeps the link to a single
        // opening.
        assertNull(activity.getIntent().getData());
    }

    @Test
    public void updateDownloadsTheApkAndOffersInstall() {
        main();
        // Launching alone is expected to raise the update dialog; the wait also needs the dialog's
        // submit view to be inflated.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.submit) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView submit = dialog.findViewById(R.id.submit);
        assertEquals("立即更新", submit.getText().toString());
        submit.performClick();
        // When the download finishes, the same button's label changes to the install text, and the
        // second click below starts the install.
        waitFor(() -> "立即安装".contentEquals(submit.getText()));
        submit.performClick();

        // The install is an ACTION_VIEW intent typed as an APK package archive.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void backOnATabAsksForASecondPressToLeave() {
        MainActivity activity = main();
        // The first back press on a tab only shows a toast asking for a second press, and the
        // activity stays open.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
