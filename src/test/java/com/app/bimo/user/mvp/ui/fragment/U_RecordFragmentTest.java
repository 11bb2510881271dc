/*
 * Checks both tabs of the records page against orders made through the real user service. One
 * order is created and left unpaid, and another is created and paid through PayTask. Twelve
 * chapter purchases of one book are also recorded on the stub server. The recharge tab must then
 * list only the paid order, marked as a first recharge. The purchase tab must load ten items, a
 * single page.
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
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.stubserver.StubState;
import com.app.bimo.stubserver.UserRoutes;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.model.api.service.UserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class U_RecordFragmentTest {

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

    /**
     * Reads the text of one view inside row i of the list.
     */
    private String row(RecyclerView list, int i, int id) {
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    @Test
    public void listsPaidRechargesOnlyAndPurchasesAPageAtATime() {
        StubState.User user = login(server);
        UserService service = RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class);
        // This order is never paid, so it must not show up in the recharge tab.
        service.createdOrder("r6", "1").blockingFirst();
        // getParams holds the payment string given to PayTask, which settles this order on the
        // server because paid is set.
        String paid = service.createdOrder("r1", "1").blockingFirst().getResult().getParams();
        PayTask.setPaid(true);
        new PayTask(null).payV2(paid, false);
        // Purchase i records i and 10*i. The first row shown matches i = 12, with 12 chapters and
        // 120 coins, so the newest purchase comes first.
        for (int i = 1; i <= 12; i++) {
            UserRoutes.bought(user, server.state.book("1001"), i, 10 * i);
        }

        activity = open("/user/recordFragment", null);
        RecyclerView list = page(activity).getView().findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("充值300墨点", row(list, 0, R.id.name));
        assertEquals("￥1", row(list, 0, R.id.money));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.firstRechargeTv).getVisibility());

        page(activity).getView().findViewById(R.id.tabBuy).performClick();
        // There are twelve purchases but only ten items, which shows the tab loads one page of
        // ten.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("共12章", row(list, 0, R.id.payStatus));
        assertEquals("120墨点", row(list, 0, R.id.money));
    }
}
