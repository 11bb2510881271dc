/*
 * Tests the web page and phone binding. loadedUrl opens the web page with a url argument and
 * returns the url its WebView loaded. A bare name becomes a page on the server's html host, and
 * once someone is signed in the sign page also carries the user's uuid. The binding test clears
 * the stub user's mobile, asks for a code and types back the one the stub recorded.
 */
package com.app.bimo.user.mvp.ui.fragment;

import static com.app.bimo.user.mvp.ui.fragment.UserPages.open;
import static com.app.bimo.user.mvp.ui.fragment.UserPages.page;
import static com.app.bimo.user.mvp.ui.fragment.UserPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.stubserver.AccountRoutes;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.stubserver.StubState;
import com.app.bimo.user.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class U_WebFragmentTest {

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

    private String loadedUrl(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        activity = open("/user/webFragment", args);
        WebView web = page(activity).getView().findViewById(R.id.web);
        // The page loads its url after its view is set up, so the test polls until a url has been
        // recorded.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void agreementIsOnTheHtmlHostAndSignPageComesFromTheServer() {
        // Called with no user signed in, so the agreement url carries no user part.
        assertEquals(server.url() + "user.html", loadedUrl("user"));
        StubState.User user = UserPages.login(server);
        assertEquals(server.url() + "sign.html?user=" + user.uuid, loadedUrl("sign"));
    }

    @Test
    public void bindsAPhoneWithTheCodeSentToIt() {
        StubState.User user = UserPages.login(server);
        // The mobile is cleared first, so the final assertion can only pass if the binding set it.
        user.mobile = null;
        activity = open("/user/bindingPhoneFragment", null);
        ((EditText) page(activity).getView().findViewById(R.id.phoneNumEdit)).setText("13900000002");
        page(activity).getView().findViewById(R.id.getCode).performClick();
        // The stub keeps sent codes in CODES, keyed by phone number, and the test reads it to fill
        // the code field.
        waitFor(() -> AccountRoutes.CODES.containsKey("13900000002"));
        ((EditText) page(activity).getView().findViewById(R.id.codeEdit)).setText(AccountRoutes.CODES.get("13900000002"));
        page(activity).getView().findViewById(R.id.bindBtn).performClick();
        waitFor(() -> "13900000002".equals(UserHelper.getsInstance().findUser().getMobile()));
        assertEquals("13900000002", user.mobile);
    }
}
