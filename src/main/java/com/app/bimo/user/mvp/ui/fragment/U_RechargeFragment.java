/*
 * Lets the user pick a pay way and a recharge amount, creates an order, starts WeChat or Alipay
 * payment, then shows the refreshed coin balance. initView asks the presenter for the pay ways,
 * and payWayNotify selects the first one, which loads its amounts through rechargeDataNotify. The
 * recharge button creates an order, and createdOrderNotify picks the payment path from the sign.
 * paySuccess fetches the user again so that userDataNotify can redraw the balance from the stored
 * user. The pay-way dialog is filled from the same list, and choosing another way reloads the
 * amounts.
 */
package com.app.bimo.user.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.contract.U_RechargeContract;
import com.app.bimo.user.mvp.model.entiy.PaySign;
import com.app.bimo.user.mvp.model.entiy.PayWayData;
import com.app.bimo.user.mvp.model.entiy.RechargeRecordData;
import com.app.bimo.user.mvp.model.model.U_RechargeModel;
import com.app.bimo.user.mvp.presenter.U_RechargePresenter;
import com.app.bimo.user.mvp.ui.adapter.U_RechargeAdapter;
import com.app.bimo.user.util.PayWayDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值页: the recharge dialog's flow as a full page (from the mine tab and push messages). The
 * balance is shown above the amounts and refreshed after a payment.
 */
@Route(path = "/user/rechargeFragment")
public class U_RechargeFragment extends BaseFragment<U_RechargePresenter> implements U_RechargeContract.View, View.OnClickListener {

    private final List<RechargeRecordData> list = new ArrayList<>();
    private final List<PayWayData> payWays = new ArrayList<>();
    private U_RechargeAdapter adapter;
    private PayWayDialog payDialog;
    private PayWayData choosePayWey;
    private TextView title, choosePayWayBtn;
    private ImageView choosePayWayIcon;
    private IWXAPI api;

    @Override
    protected int getViewLayoutId() {
        return R.layout.u_fragment_recharge_dialog_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) toolbar.findViewById(R.id.title)).setText("充值");
        mPresenter = new U_RechargePresenter(new U_RechargeModel(), this);
        mPresenter.getPayWay();
        mPresenter.addObservable();
        // Created once with no app id and used both for the version check in onClick and for
        // wxPay.
        api = WXAPIFactory.createWXAPI(getContext(), null);
        payDialog = new PayWayDialog(getContext());
        // The adapter is told of the switch first, then changePayWay reloads the amounts for the
        // new way.
        payDialog.setListener(payWay -> {
            adapter.changeWay();
            changePayWay(payWay);
        });
        // The toolbar has a title too: the balance line is the content's own.
        title = ((View) getView(R.id.list).getParent()).findViewById(R.id.title);
        View headView = View.inflate(getContext(), R.layout.u_view_recharge_head, null);
        choosePayWayBtn = headView.findViewById(R.id.choosePayWayBtn);
        choosePayWayIcon = headView.findViewById(R.id.choosePayWayIcon);
        choosePayWayBtn.setOnClickListener(this);
        HeadFootRecyclerView listView = getView(R.id.list);
        listView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The header holding the pay-way chooser sits above the two-column grid of amounts.
        listView.addHeaderView(headView);
        adapter = new U_RechargeAdapter(list, getContext());
        listView.setAdapter(adapter);
        getView(R.id.rechargeBtn).setOnClickListener(this);
        showBalance();
        hideLoading();
    }

    private void showBalance() {
        UserData userData = UserHelper.getsInstance().findUser();
        // With no stored user the balance reads 0 rather than failing.
        title.setText("墨点余额：" + (userData == null ? 0 : userData.getBookCoinInt()));
    }

    private void changePayWay(PayWayData payWay) {
        // Kept for the recharge button, which does nothing until a way has been chosen.
        choosePayWey = payWay;
        mPresenter.getRechargeCenterList(payWay.getPayid(), true);
        choosePayWayBtn.setText(payWay.getPayName());
        GlideImagSetUtil.loadCircleCenterCrop(payWay.getIcon(), choosePayWayIcon);
    }

    @Override
    public void rechargeDataNotify(List<RechargeRecordData> records) {
        list.clear();
        list.addAll(records);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void payWayNotify(List<PayWayData> ways) {
        payWays.clear();
        payWays.addAll(ways);
        // An empty answer leaves no way chosen, so the recharge button stays inert.
        if (payWays.size() > 0) {
            changePayWay(payWays.get(0));
        }
        // Filled on every answer, even an empty one, so the dialog rows match the current list.
        payDialog.initView(payWays);
    }

    @Override
    public void createdOrderNotify(PaySign sign) {
        // A sign without params goes the WeChat path; any other goes to Alipay, with the activity
        // passed along.
        if (DataUtil.isEmpty(sign.getParams())) {
            mPresenter.wxPay(api, sign);
        } else {
            mPresenter.aliPay(sign, getActivity());
        }
    }

    @Override
    public void userDataNotify(boolean updated) {
        showBalance();
    }

    @Override
    public void paySuccess() {
        mPresenter.getUserInfo();
    }

    @Override
    public void onClick(View v) {
        // The chooser opens only when there is more than one way; with one way, that way is
        // already chosen.
        if (v.getId() == R.id.choosePayWayBtn && payWays.size() > 1) {
            payDialog.show();
        }
        // Both ids are tested separately, but a view has only one id, so at most one branch acts.
        if (v.getId() == R.id.rechargeBtn && choosePayWey != null) {
            boolean wechat = choosePayWey.getPayKey().equals("wechatPay");
            if (adapter.getCheckData() == null) {
                showMessage("请先选择一个充值金额");
            } else if (wechat && !ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                showMessage("请先安装微信");
            } else if (wechat && api.getWXAppSupportAPI() < 570425345) {
                showMessage("当前微信版本过低请更新后重试");
            } else if (wechat || choosePayWey.getPayKey().equals("aliPay")) {
                mPresenter.createdOrder(adapter.getCheckData().getRechargeid(), choosePayWey.getPayid());
            }
        }
    }
}
