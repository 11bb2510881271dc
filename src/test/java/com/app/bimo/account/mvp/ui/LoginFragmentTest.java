/*
 * Robolectric tests of the login page, hosted on NavHostActivity, against a StubServer that is
 * started fresh for each test and stopped afterwards. Each test opens the page by route through
 * open and drives its views with clicks. It then pumps the main looper until the route, a toast or
 * the stub's recorded state reaches the expected value, and checks the preferences and the local
 * user the page wrote. The paths covered are QQ login from data seeded into ShareSDK's platform
 * store, phone-code login after a refused code, back navigation, and WeChat login with no WeChat
 * client present.
 */
package com.app.bimo.account.mvp.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.EditText;

import com.app.bimo.account.R;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.stubserver.AccountRoutes;
import com.app.bimo.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    private StubServer server;
    private NavHostActivity activity;
    private SharedPreUtils prefs;

    @Before
    public void setUp() {
        server = StubServer.start();
        activity = Robolectric.buildActivity(NavHostActivity.class).setup().get();
        prefs = SharedPreUtils.getInstance(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Navigates by route onto the host's view, then idles the main looper so the navigation runs
     * before page() reads the primary fragment. Without the idle, page() could still return the
     * empty start page.
     */
    private LoginFragment open(Bundle args) {
        ARUtil.navigationFragment("/account/LoginActivity", activity.host.getView(), args);
        shadowOf(getMainLooper()).idle();
        return activity.page();
    }

    @Test
    public void qqLoginThroughShareSdkStoresTokenAndOpensPreferencesForNewUser() {
        // Seeds the QQ platform's local store with an id, nickname, gender and icon, so the click
        // on third2 finds an authorised QQ account. The icon url points at the stub server.
        PlatformDb db = ShareSDK.getPlatform(QQ.NAME).getDb();
        db.put("userID", "qq-42");
        db.put("nickname", "QQ读者");
        db.put("gender", "m");
        db.put("icon", server.url() + "cover/1001.png");
        LoginFragment page = open(new Bundle());
        page.getView(R.id.third2).performClick();

        // The expected outcome is a new user: the page must end on the preferences route, with
        // login type 2 and a client token that the stub resolves to the QQ nickname.
        NavHostActivity.waitFor(() -> "/account/PreferenceFragment".equals(activity.route()));
        assertEquals(2, prefs.getInt("LOGIN_TYPE", 0));
        assertTrue(prefs.getBoolean("isRealLogin", false));
        assertEquals("QQ读者", server.state.byToken(prefs.getString("client-token")).nickname);
        assertEquals("QQ读者", UserHelper.getsInstance().findUser().getNickname());
    }

    @Test
    public void phoneLoginWithServerCodeAfterWrongCodeIsRefused() {
        Bundle args = new Bundle();
        args.putString("ChangeUserData", "/read/readFragment");
        args.putString("Novelid", "1001");
        LoginFragment page = open(args);
        EditText phone = page.getView(R.id.phoneNumEdit);
        EditText code = page.getView(R.id.codeNumEdit);
        phone.setText("13800138000");
        page.getView(R.id.getCode).performClick();
        // The stub records each code it sends, keyed by phone number, in AccountRoutes.CODES, so
        // the test learns the real code without reading it from the UI.
        NavHostActivity.waitFor(() -> AccountRoutes.CODES.containsKey("13800138000"));
        String sent = AccountRoutes.CODES.get("13800138000");

        // Builds a wrong code of the same length by dropping the first digit and appending one
        // that always differs from it: 9 unless the first digit is 9, then 0. The result can
        // therefore never equal the sent code, even when all digits are the same. For example,
        // 1111 gives 1119 and 9999 gives 9990.
        code.setText(sent.substring(1) + (sent.charAt(0) == '9' ? "0" : "9"));
        page.getView(R.id.phoneLoginBtn).performClick();
        NavHostActivity.waitFor(() -> "您输入的验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused code no token has been stored, and the page is still on the login
        // route.
        assertEquals("", prefs.getString("client-token"));
        assertEquals("/account/LoginActivity", activity.route());

        code.setText(sent);
        page.getView(R.id.phoneLoginBtn).performClick();
        NavHostActivity.waitFor(() -> "/account/PreferenceFragment".equals(activity.route()));
        assertEquals(4, prefs.getInt("LOGIN_TYPE", 0));
        assertEquals("13800138000", prefs.getString("lastloginphonenum"));
        assertEquals("13800138000", server.state.byToken(prefs.getString("client-token")).mobile);
        // The preferences page must receive the caller route and novel id taken from the login
        // arguments, plus isRegister 1 for a phone number that was newly registered.
        Bundle prefArgs = activity.page().getArguments();
        assertEquals("/read/readFragment", prefArgs.getString("LastLoginPage"));
        assertEquals("1001", prefArgs.getString("Novelid"));
        assertEquals(1, prefArgs.getInt("isRegister"));
    }

    @Test
    public void backReturnsToCallerAndMarksFindPageLogin() {
        // With no ChangeUserData caller, back returns to start and isLoginSucess stays false. In
        // the second half, when the caller is the bookrack find page, back must set that flag to
        // true.
        open(new Bundle()).onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals("start", activity.route());
        assertFalse(prefs.getBoolean("isLoginSucess", false));

        Bundle args = new Bundle();
        args.putString("ChangeUserData", "/bookrack/BookrackFindFragment");
        open(args).onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals("start", activity.route());
        assertTrue(prefs.getBoolean("isLoginSucess", false));
    }

    @Test
    public void wechatLoginWithoutTheClientAsksToInstallItAndDropsTheSpinner() {
        // third1 is the WeChat button. With no WeChat client present, the page must show the
        // install prompt and must already have dismissed the progress dialog it opened.
        open(new Bundle()).getView(R.id.third1).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
