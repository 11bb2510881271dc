/*
 * Tests the mine page for a signed-in user and for a guest. In the signed-in case the stub
 * server's user record is edited after login, so the page has to fetch from the server to show the
 * new coin and VIP values. A stored app-data record with isUpgrade 1 turns on the update marker.
 * In the guest case the test checks which buttons appear without a user. Downloads open without
 * login, while purchase records lead to the login route.
 */
package com.app.bimo.user.mvp.ui.fragment;

import static com.app.bimo.user.mvp.ui.fragment.UserPages.login;
import static com.app.bimo.user.mvp.ui.fragment.UserPages.open;
import static com.app.bimo.user.mvp.ui.fragment.UserPages.page;
import static com.app.bimo.user.mvp.ui.fragment.UserPages.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.bimo.db.AppData;
import com.app.bimo.db.helper.AppDataHelper;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.stubserver.StubState;
import com.app.bimo.user.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class U_MineFragmentTest {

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

    /**
     * Both helpers read views of whichever page is on top of the NavHost, so they follow
     * navigation.
     */
    private String text(int id) {
        return ((TextView) page(activity).getView().findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return page(activity).getView().findViewById(id).getVisibility();
    }

    @Test
    public void showsTheServersUserWithVipAndUpdateDot() {
        StubState.User user = login(server);
        // These values change only on the server, after login already stored its copy, so seeing
        // 820 proves the page fetched fresh data.
        user.bookCoin = 820;
        user.isVip = 1;
        AppDataHelper.getsInstance().saveAppData(new Gson().fromJson("{\"version\":\"1.2.0\",\"isUpgrade\":1}", AppData.class));
        activity = open("/user/mineFragment", null);
        // The test waits on the coin count because only the server answer can set that field.
        waitFor(() -> text(R.id.mobi).equals("820"));
        assertEquals("书友小林", text(R.id.userName));
        assertEquals("笔墨号：u13800000001", text(R.id.bimoNum));
        assertEquals("已开通", text(R.id.vipOpen));
        assertEquals("充值", text(R.id.rechargeBtn));
        assertEquals(View.GONE, visibility(R.id.loginBtn));
        assertEquals(View.VISIBLE, visibility(R.id.appUpLoad));
    }

    @Test
    public void guestSeesLoginAndIsSentToLoginForRecords() {
        activity = open("/user/mineFragment", null);
        assertEquals(View.VISIBLE, visibility(R.id.loginBtn));
        assertEquals("登录", text(R.id.rechargeBtn));
        assertEquals("开通", text(R.id.vipOpen));
        page(activity).getView().findViewById(R.id.downLoad).performClick();
        waitFor(() -> page(activity) instanceof U_DownLoadFragment);
        activity.onBackPressed();
        waitFor(() -> page(activity) instanceof U_MineFragment);
        page(activity).getView().findViewById(R.id.buyrecord).performClick();
        // UserPages.label gives the label of the top destination. Seeing the login activity's
        // route there shows the tap led to login instead of the records page.
        waitFor(() -> "/account/LoginActivity".equals(UserPages.label(activity)));
    }
}
