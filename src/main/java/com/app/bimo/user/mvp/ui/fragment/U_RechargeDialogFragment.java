/*
 * Bottom dialog for picking a recharge amount and a pay way, then starting payment. initView
 * creates the presenter and requests pay ways, and payWayNotify selects the first one, whose
 * changePayWay call requests the amounts that rechargeDataNotify puts into a two-column grid. The
 * recharge button checks login, then pay validates the choice and asks the presenter to create an
 * order. createdOrderNotify hands the sign to wxPay or aliPay, paySuccess refetches user info, and
 * userDataNotify closes the dialog once it reports an update. The PayWayDialog picker is filled
 * only when there are two or more ways.
 */
package com.app.bimo.user.mvp.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.commonui.base.BaseDialogFragment;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.contract.U_RechargeContract;
import com.app.bimo.user.mvp.model.entiy.PaySign;
import com.app.bimo.user.mvp.model.entiy.PayWayData;
import com.app.bimo.user.mvp.model.entiy.RechargeRecordData;
import com.app.bimo.user.mvp.model.model.U_RechargeModel;
import com.app.bimo.user.mvp.presenter.U_RechargePresenter;
import com.app.bimo.user.mvp.ui.adapter.U_RechargeAdapter;
import com.app.bimo.user.util.PayWayDialog;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值
 */
@Route(path = "/user/rechargeDialogFragment")
public class U_RechargeDialogFragment extends BaseDialogFragment<U_RechargePresenter> implements U_RechargeContract.View, View.OnClickListener {

    /**
     * The adapter holds this same list; rechargeDataNotify changes it in place, so the field must
     * not be reassigned.
     */
    private List<RechargeRecordData> list = new ArrayList<>();
    private List<PayWayData> payWays = new ArrayList<>();
    private U_RechargeAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    private PayWayDialog payDialog;
    /**
     * Null until payWayNotify delivers a non-empty list; until then pay returns without doing
     * anything.
     */
    private PayWayData choosePayWey;
    private HeadFootRecyclerView listView;
    private TextView rechargeBtn;
    private View headView;
    private TextView choosePayWayBtn;
    private ImageView choosePayWayIcon;
    private IWXAPI api;
    /**
     * Host view used for the login navigation; while it is null, a recharge tap skips the login
     * redirect and goes straight to pay.
     */
    private View pview;
    private Bundle bundle = new Bundle();


    public void setPview(View pview) {
        this.pview = pview;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The window is configured before super.onCreateView because requestFeature must be called
        // before any content is added.
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        wlp.windowAnimations = R.style.BottomDialogAnimation;
        getDialog().getWindow().setAttributes(wlp);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected int getViewLayoutId() {
        return R.layout.u_fragment_recharge_dialog_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // initHeadView must run before initListView, because addHeaderView uses headView, which is
        // null until then.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
        mPresenter = new U_RechargePresenter(new U_RechargeModel(), this);
        mPresenter.getPayWay();
        api = WXAPIFactory.createWXAPI(getContext(), null);
        initPayDialog();
        initToolbar();
        initHeadView();
        initListView();
        hideLoading();
    }

    private void initToolbar() {
        TextView title = getView(R.id.title);
        title.setText("您的墨点不足，请先充值");
        title.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onResume() {
        super.onResume();

        mPresenter.addObservable();
        // Size is applied on each resume: the full screen width and a height of dip2px(531).
        getDialog().getWindow().setLayout(SystemUtil.getWidth(getContext()), SystemUtil.dip2px(getContext(), 531.0F));
        // Refetches the amounts for the chosen way on every resume; this is skipped before the
        // first payWayNotify.
        if (choosePayWey != null) {
            changePayWay(choosePayWey);
        }
    }

    @Override
    public boolean onBackPressed() {
        getDialog().dismiss();
        // Returning true marks the back press as handled after the dialog is dismissed.
        return true;
    }

    /**
     * This listener references the adapter, which is created later. It only fires after a user
     * pick, by which time initListView has run.
     */
    private void initPayDialog() {
        payDialog = new PayWayDialog(getContext());
        payDialog.setListener(choosePayWey -> {
            adapter.changeWay();
            this.choosePayWey = choosePayWey;
            changePayWay(this.choosePayWey);
        });
    }

    private void initLinearView() {
        // Two amount tiles per row.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        listView.setLayoutManager(gridLayoutManager);
        listView.setHasFixedSize(true);
    }

    private void initListView() {
        listView = getView(R.id.list);
        rechargeBtn = getView(R.id.rechargeBtn);
        rechargeBtn.setOnClickListener(this);
        initLinearView();
        listView.addHeaderView(headView);
        adapter = new U_RechargeAdapter(list, getContext());
        listView.setAdapter(adapter);

    }

    private void initHeadView() {
        headView = View.inflate(getContext(), R.layout.u_view_recharge_head, null);
        choosePayWayBtn = headView.findViewById(R.id.choosePayWayBtn);
        choosePayWayIcon = headView.findViewById(R.id.choosePayWayIcon);
        choosePayWayBtn.setOnClickListener(this);

    }

    @Override
    public void rechargeDataNotify(List<RechargeRecordData> records) {
        // Clears and refills the shared list; records must be non-null, since
        // ArrayList.addAll(null) throws.
        list.clear();
        list.addAll(records);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void payWayNotify(List<PayWayData> ways) {

        payWays.clear();
        payWays.addAll(ways);
        // An empty list leaves the previous selection and button text untouched.
        if (payWays.size() == 0)
            return;
        if (payWays.size() > 0) {
            // The first way becomes the default, which also loads its amounts.
            choosePayWey = payWays.get(0);
            changePayWay(choosePayWey);
        }
        // The picker is rebuilt each time so its data matches the new list; with a single way it
        // gets no data, and onClick ignores taps on it.
        if (payWays.size() >= 2) {
            initPayDialog();
            payDialog.initView(payWays);
        }

    }

    private void changePayWay(PayWayData payWay) {

        // Amounts are requested per payid, so every change of way reloads them.
        mPresenter.getRechargeCenterList(payWay.getPayid(), true);
        choosePayWayBtn.setText(payWay.getPayName());
        GlideImagSetUtil.loadCircleCenterCrop(payWay.getIcon(), choosePayWayIcon);

    }

    @Override
    public void createdOrderNotify(PaySign sign) {

        // A sign without params goes to wxPay with the WeChat API object; any other sign goes to
        // aliPay with the activity.
        if (DataUtil.isEmpty(sign.getParams())) {
            mPresenter.wxPay(api, sign);
        } else {
            mPresenter.aliPay(sign, getActivity());
        }

    }

    @Override
    public void userDataNotify(boolean updated) {
        // With false the dialog stays open.
        if (updated) {
            onBackPressed();
        }
    }

    @Override
    public void paySuccess() {
        // The dialog closes only after this refetch reports an update through
        // userDataNotify(true).
        mPresenter.getUserInfo();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.choosePayWayBtn) {

            // Taps are ignored when there are fewer than two ways or no picker.
            if (payWays.size() <= 1 || payDialog == null) {
                return;
            }
            payDialog.show();
        }

        if (id == R.id.rechargeBtn) {

            LoginService loginService = (LoginService)
                    ARouter.getInstance().build("/account/Account").navigation();
            // When the user isn't really logged in and a host view exists, it stores this route as
            // the return target, opens login and closes the dialog.
            if (!loginService.isRealLogin() && pview != null) {
                bundle.putString("ChangeUserData", "/user/rechargeDialogFragment");
                ARUtil.navigationFragment("/account/LoginActivity", pview, bundle);
                onBackPressed();
                return;
            }
            pay(choosePayWey);

        }

    }

    private void pay(PayWayData payWay) {
        if (payWay == null) {
            return;
        }

        // An amount must be checked in the adapter before any order is created.
        if (adapter.getCheckData() == null) {
            showMessage("请先选择一个充值金额");
            return;
        }
        // Pay keys other than wechatPay and aliPay fall through without any action.
        if (payWay.getPayKey().equals("wechatPay")) {
            // Stops early when ShareSDK reports no valid WeChat client.
            if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                showMessage("请先安装微信");
                return;
            }
            // minimum WeChat SDK level that supports payment
            boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
            // Below the required level only a message is shown and no order is created.
            if (isPaySupported) {
                mPresenter.createdOrder(adapter.getCheckData().getRechargeid(), payWay.getPayid());
            } else {
                showMessage("当前微信版本过低请更新后重试");
            }
        } else if (payWay.getPayKey().equals("aliPay")) {
            // The aliPay route creates the order without any client check.
            mPresenter.createdOrder(adapter.getCheckData().getRechargeid(), payWay.getPayid());
        }
    }

}
