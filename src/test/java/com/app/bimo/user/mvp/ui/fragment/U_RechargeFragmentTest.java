/*
 * Tests the recharge flows that end in a new coin balance. The first test picks one of five
 * amounts and pays through PayTask, whose setPaid flag decides whether the payment succeeds. The
 * teardown clears that flag so later tests start unpaid. The second test shows the recharge dialog
 * over the mine page and feeds a successful payment response straight into WXPayEntryActivity. It
 * then checks that the dialog refreshes the user and dismisses itself.
 */
package com.app.bimo.user.mvp.ui.fragment;

import static com.app.bimo.user.mvp.ui.fragment.UserPages.login;
import static com.app.bimo.user.mvp.ui.fragment.UserPages.open;
import static com.app.bimo.user.mvp.ui.fragment.UserPages.page;
import static com.app.bimo.user.mvp.ui.fragment.UserPages.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.stubserver.StubState;
import com.app.bimo.user.R;
import com.app.bimo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class U_RechargeFragmentTest {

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

    @Test
    public void paidRechargeAddsTheCoinsOfTheChosenAmount() {
        login(server);
        activity = open("/user/rechargeFragment", null);
        RecyclerView list = page(activity).getView().findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 5);
        // The list must hold all five amounts before row 2, the third, is chosen. That row's coins
        // must bring the balance to the 1100 checked below.
        list.getChildAt(2).performClick();
        PayTask.setPaid(true);
        page(activity).getView().findViewById(R.id.rechargeBtn).performClick();
        // The balance title sits in the list's parent layout, so it is looked up from there.
        TextView balance = ((android.view.View) list.getParent()).findViewById(R.id.title);
        waitFor(() -> balance.getText().toString().equals("墨点余额：1100"));
    }

    /** A WeChat payment reaches the recharge dialog through WXPayEntryActivity: it refreshes and closes. */
    @Test
    public void weChatPaymentRefreshesAndClosesTheRechargeDialog() {
        StubState.User user = login(server);
        activity = open("/user/mineFragment", null);
        U_RechargeDialogFragment dialog = (U_RechargeDialogFragment) ARUtil.getFragment("/user/rechargeDialogFragment");
        dialog.show(activity.getSupportFragmentManager(), "recharge");
        waitFor(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        // The coins are added on the server before the response is delivered, so a stored 1100 can
        // only come from the refresh the dialog runs.
        user.bookCoin += 600;
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_OK;
        // onResp is called directly with ERR_OK on a newly created entry activity, which is the
        // path a WeChat payment result takes to the dialog.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
        waitFor(() -> dialog.getDialog() == null);
        assertEquals(1100, UserHelper.getsInstance().findUser().getBookCoinInt());
        // The entry activity also records the outcome under the wxPayStatus preference.
        assertEquals("success", SharedPreUtils.getInstance(activity).getString("wxPayStatus"));
    }
}
