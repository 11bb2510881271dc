/*
 * Tests the VIP page offline and through a purchase. An unpaid attempt must leave the user without
 * VIP but with one order on the server. A paid attempt must make the stored user a member, change
 * the status text and give the server record tips that start with the validity prefix.
 */
package com.app.bimo.user.mvp.ui.fragment;

import static com.app.bimo.user.mvp.ui.fragment.UserPages.login;
import static com.app.bimo.user.mvp.ui.fragment.UserPages.open;
import static com.app.bimo.user.mvp.ui.fragment.UserPages.page;
import static com.app.bimo.user.mvp.ui.fragment.UserPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.stubserver.StubState;
import com.app.bimo.user.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class U_VipFragmentTest {

    private StubServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        PayTask.setPaid(false);
        UserPages.close(activity, server);
    }

    /** Taps the first plan (once plans and pay ways are there) and pays with Alipay, the first way. */
    private void buyFirstPlan() {
        RecyclerView list = page(activity).getView().findViewById(R.id.list);
        waitFor(() -> {
            // The click sits inside the wait, so it is retried until the pay-way dialog shows. The
            // first plan is child 1 of the list.
            if (list.getAdapter().getItemCount() == 5) list.getChildAt(1).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.payWay1) != null;
        });
        // payWay1 is the first pay way in the dialog, which the helper's comment names as Alipay.
        ShadowDialog.getLatestDialog().findViewById(R.id.payWay1).performClick();
    }

    @Test
    public void offlineTheHeaderStillShowsTheStoredUser() {
        StubState.User user = login(server);
        // The server is stopped before the page opens, so the header can only come from the stored
        // user.
        server.stop();
        activity = open("/user/vipFragment", null);
        TextView userName = page(activity).getView().findViewById(R.id.userName);
        assertEquals(user.nickname, userName.getText().toString());
        assertEquals(View.VISIBLE, page(activity).getView().findViewById(R.id.vipStatus).getVisibility());
    }

    @Test
    public void unpaidOrderChangesNothingPaidOneMakesAMember() {
        StubState.User user = login(server);
        activity = open("/user/vipFragment", null);
        buyFirstPlan();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, user.isVip);
        // The order is created on the server before payment, so it exists even though the payment
        // failed.
        assertEquals(1, user.orders.size());

        PayTask.setPaid(true);
        buyFirstPlan();
        waitFor(() -> UserHelper.getsInstance().findUser().getIsVip() == 1);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        TextView vipStatus = page(activity).getView().findViewById(R.id.vipStatus);
        assertEquals("已开通", vipStatus.getText().toString());
        assertTrue(user.vipTips.startsWith("会员有效期至"));
    }
}
