/*
 * Shows the VIP membership purchase screen: a header card for the current user, a list of recharge
 * plans, and payment through one of the offered pay ways. initView creates the presenter and
 * requests the plans and the pay ways, and the matching notify callbacks fill the shared lists and
 * rebuild the header. Tapping a plan checks for a real user, stores the chosen plan, then either
 * pays at once or opens the pay-way dialog. pay asks the presenter for an order, and
 * createdOrderNotify hands the signed order to WeChat or Alipay. onResume refreshes the user after
 * a WeChat payment flag is stored.
 */
package com.app.bimo.user.mvp.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.user.R;
import com.app.bimo.user.minterface.PayWayDialogClick;
import com.app.bimo.user.mvp.contract.U_VipContract;
import com.app.bimo.user.mvp.model.entiy.PaySign;
import com.app.bimo.user.mvp.model.entiy.PayWayData;
import com.app.bimo.user.mvp.model.entiy.VipData;
import com.app.bimo.user.mvp.model.model.U_VipModel;
import com.app.bimo.user.mvp.presenter.U_VipPresenter;
import com.app.bimo.user.mvp.ui.adapter.U_VipAdapter;
import com.app.bimo.user.util.VipPayWayDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/user/vipFragment")
public class U_VipFragment extends BaseFragment<U_VipPresenter> implements U_VipContract.View, View.OnClickListener {
    /**
     * Created only by payWayNotify when two or more pay ways arrive, so it stays null when there
     * are fewer.
     */
    private VipPayWayDialog payDialog;

    /**
     * The adapter is given this same instance, so vipDataNotify replaces its contents in place
     * instead of reassigning it.
     */
    private List<VipData> list = new ArrayList<>();
    private List<PayWayData> payWays = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    private U_VipAdapter adapter;//列表的adapter
    private HeadFootRecyclerView listView;
    /**
     * The same bundle is reused for every navigation, and each use overwrites its ChangeUserData
     * entry.
     */
    private Bundle bundle = new Bundle();
    private UserData userData;
    private ImageView userImg;
    private TextView userName, vipStatus, userHint, userHint1, vipId, vipIdFree, vipIdRetroactive, vipIdOther;
    private IWXAPI api;
    private View loginClick;
    private View footView, headView, vipCardBg;
    /**
     * Set only in the adapter listener, after the real-user check; pay refuses to create an order
     * while it is null.
     */
    private VipData chooseVipData;

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
        // Read from local storage before the view is built, and may be null when no user is
        // stored; initHeadView and the adapter both rely on this value.
        userData = UserHelper.getsInstance().findUser();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle mSavedInstanceState) {
        mPresenter = new U_VipPresenter(new U_VipModel(), this);
        mPresenter.getVipList();
        mPresenter.getPayWay();
        // Created with a null app id; pay uses it to read the installed WeChat API level, and
        // createdOrderNotify passes it to the WeChat payment.
        api = WXAPIFactory.createWXAPI(getContext(), null);
        initToolBar();
        initFootView();
        initHeadView();
        // Runs last because initListView attaches the footer and header views, which the two calls
        // above must inflate first.
        initListView();
    }

    private void initPayDialog() {
        payDialog = new VipPayWayDialog(getContext());
        payDialog.setListener(new PayWayDialogClick() {
            @Override
            public void onClick(PayWayData data) {
                pay(data);
            }
        });
    }

    /**
     * 实例化一个单列的GridLayoutManager
     */
    private void initLinearView() {
        // A span count of 1 lays the items out as a single column.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        listView.setLayoutManager(gridLayoutManager);
        listView.setHasFixedSize(true);//保持固定的高度,recyclerView会优化测量
    }

    private void initListView() {
        listView = getView(R.id.list);
        initLinearView();
        listView.addFooterView(footView);
        listView.addHeaderView(headView);
        adapter = new U_VipAdapter(list, getContext());
        adapter.setUserData(userData);
        listView.setAdapter(adapter);
        adapter.setListener(chooseVipData -> {
            // A user who is not real is sent to login with the ChangeUserData marker set, and the
            // chosen plan is not stored.
            if (((LoginService) ARouter.getInstance().build("/account/Account").navigation()).isRealUser() == false) {
                bundle.putString("ChangeUserData", "/user/mineFragment");
                ARUtil.navigationFragment("/account/LoginActivity", getView(), bundle);
                return;
            }
            this.chooseVipData = chooseVipData;
            // With exactly one pay way it pays at once without a dialog. With none, nothing
            // happens. With more than one, the dialog built by payWayNotify is shown.
            if (payWays.size() == 1) {
                pay(payWays.get(0));
            } else if (payWays.size() > 1) {
                if (payDialog != null) {
                    payDialog.show();
                }
            }
        });
    }

    private void initFootView() {
        footView = View.inflate(getContext(), R.layout.u_view_vip_foot, null);
    }

    private void initHeadView() {
        headView = View.inflate(getContext(), R.layout.u_view_vip_head, null);
        vipCardBg = headView.findViewById(R.id.vipCardBg);
        userImg = headView.findViewById(R.id.userImg);
        userName = headView.findViewById(R.id.userName);
        vipStatus = headView.findViewById(R.id.vipStatus);
        userHint = headView.findViewById(R.id.userHint);
        userHint1 = headView.findViewById(R.id.userHint1);
        vipIdFree = headView.findViewById(R.id.vipIdFree);
        loginClick = headView.findViewById(R.id.loginClick);
        vipId = headView.findViewById(R.id.vipId);
        vipIdRetroactive = headView.findViewById(R.id.vipIdRetroactive);
        vipIdOther = headView.findViewById(R.id.vipIdOther);
        if (userData != null) {
            setHead();
        }
        // As in userDataNotify, only a stored type 2 user keeps the VIP status; anyone else gets the
        // logged-out look with a login click. This runs after setHead, which it would otherwise undo.
        setDefault(userData != null && userData.getType() == 2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any stored value counts as a pending WeChat payment. User info is fetched once, and the
        // flag is then reset to null so later resumes do not fetch again.
        if (SharedPreUtils.getInstance(getContext()).getString("wxPayStatus") != null) {
            mPresenter.getUserInfo();
            SharedPreUtils.getInstance(getContext()).putString("wxPayStatus", null);
        }
    }

    private void setHead() {
        // An isVip of 0 gets the grey non-member look; any other value gets the gold member look,
        // with the tip text taken from userData.
        if (userData.getIsVip() == 0) {
            vipCardBg.setBackground(getResources().getDrawable(R.drawable.v_vip_no_bg));
            vipStatus.setText("未开通");
            userHint.setText("开通会员，海量图书免费看");
            userHint1.setText("开通会员，每月最高可省99元");
            userName.setTextColor(getResources().getColor(R.color.g515767));
            userHint.setTextColor(getResources().getColor(R.color.g515767));
            vipStatus.setTextColor(getResources().getColor(R.color.g515767));
            userHint1.setTextColor(getResources().getColor(R.color.g515767));
            UiUtil.setImgToTextView(getContext(), R.drawable.v_no_vip_icon, userName, 4);
            userImg.setBackground(getResources().getDrawable(R.drawable.cic_g969eb2));
        } else {
            UiUtil.setImgToTextView(getContext(), R.drawable.v_vip_icon, userName, 4);
            vipCardBg.setBackground(getResources().getDrawable(R.drawable.v_vip_bg));
            userName.setTextColor(getResources().getColor(R.color.yFFD180));
            userHint.setTextColor(getResources().getColor(R.color.yFFD180));
            vipStatus.setTextColor(getResources().getColor(R.color.yFFD180));
            userHint1.setTextColor(getResources().getColor(R.color.yFFD180));
            vipStatus.setText("已开通");
            userHint.setText("笔墨会员，海量图书免费看");
            userHint1.setText(userData.getVipTips());
            userImg.setBackground(getResources().getDrawable(R.drawable.cic_ycfbb8b));
        }
        // The avatar and nickname are set after either branch, so both looks show them.
        GlideImagSetUtil.loadCircleCenterCrop(userData.getAvatar(), userImg, R.drawable.default_user_img_no_shadow);
        userName.setText(userData.getNickname());
    }

    private void initToolBar() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.g7c7a77));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_w));
        TextView title = toolbar.findViewById(R.id.title);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setText("VIP");
        title.setTypeface(Typeface.DEFAULT);
        // Light status bar icons, to suit the dark toolbar colour set above.
        ImmersionBar.with(getAppActivity()).statusBarDarkFont(false).init();
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
    }

    @Override
    protected int getViewLayoutToolbar() {
        return R.layout.layout_w_title_toolbar;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.u_fragment_vip_list;
    }

    @Override
    public void vipDataNotify(List<VipData> list) {
        // A null or empty result is ignored, so the plans already shown stay on screen.
        if (list != null && list.size() > 0) {
            this.list.clear();
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Navigates up to the mine fragment with a back marker under ChangeUserData, and returns
        // true so the back event counts as handled.
        bundle.putString("ChangeUserData", "back");
        ARUtil.navigationUp(getView(), bundle, "/user/mineFragment");
        return true;
    }

    @Override
    public void payWayNotify(List<PayWayData> list) {
        payWays.clear();
        payWays.addAll(list);
        // Zero or one pay way builds no dialog, since the adapter listener pays directly with a
        // single way. Two or more build a new dialog on every call and fill it.
        if (payWays.size() == 0) {
            return;
        } else if (payWays.size() >= 2) {
            initPayDialog();
            payDialog.initView(payWays);
        }
    }

    public void setDefault(boolean isLogin) {
        // When not logged in, the status is hidden, the login title and default avatar are shown,
        // and the header becomes a login button. Otherwise the status is shown and the click
        // listener is removed, so tapping the header does nothing.
        if (!isLogin) {
            vipStatus.setVisibility(View.GONE);
            userName.setText(getString(R.string.vip_login_title));
            GlideImagSetUtil.loadCircleCenterCrop("", userImg, R.drawable.default_user_img_no_shadow);
            userImg.setBackground(getResources().getDrawable(R.drawable.cic_g969eb2));
            UiUtil.setImgToTextView(getContext(), 0, userName, 4);
            loginClick.setOnClickListener(this);
        } else {
            vipStatus.setVisibility(View.VISIBLE);
            loginClick.setOnClickListener(null);
        }
    }

    @Override
    public void createdOrderNotify(PaySign sign) {
        // An order whose params are empty is paid through WeChat using the api instance. Any other
        // order goes to Alipay with the hosting activity.
        if (DataUtil.isEmpty(sign.getParams())) {
            // 微信
            mPresenter.wxPay(api, sign);
        } else {
            // 支付宝
            mPresenter.aliPay(sign, getActivity());
        }
    }

    @Override
    public void userDataNotify(UserData userData) {
        // The refreshed user replaces the local copy and is rebound to the adapter. setHead runs
        // before setDefault, the same order used in initHeadView.
        this.userData = userData;
        adapter.setUserData(userData);
        adapter.notifyDataSetChanged();
        setHead();
        setDefault(userData.getType() == 2);
    }

    private void pay(PayWayData data) {
        // A null pay way is ignored without any message.
        if (data == null){
            return;
        }
        if (chooseVipData == null) {
            showMessage("请先选择一个充值金额");
            return;
        }
        // Only the keys wechatPay and aliPay create an order; any other key does nothing.
        if (data.getPayKey().equals("wechatPay")) {
            int wxSupportApi = api.getWXAppSupportAPI();
            boolean installWX = ShareSDK.getPlatform(Wechat.NAME).isClientValid();
            // A WeChat API level below this fixed minimum leads to the update message instead of
            // an order.
            boolean isPaySupported = wxSupportApi >= 570425345;
            // The install check comes before the version check, so a missing client always gets
            // the install message.
            if (!installWX) {
                showMessage("请先安装微信");
                return;
            } else if (isPaySupported) {
                mPresenter.createdOrder(chooseVipData.getRechargeid(), data.getPayid());
            } else {
                showMessage("当前微信版本过低请更新后重试");
            }
        } else if (data.getPayKey().equals("aliPay")) {
            mPresenter.createdOrder(chooseVipData.getRechargeid(), data.getPayid());
        }
    }

    @Override
    public String getErrorText() {
        return getResources().getString(R.string.empty_network);
    }

    @Override
    public String getEmptyRetryText() {
        return getResources().getString(R.string.empty_network_retry);
    }

    @Override
    protected void retry() {
        super.retry();
        // Unlike initView, a retry also requests user info, and it shows a loading dialog while
        // the three requests run.
        showDialogLoading();
        mPresenter.getVipList();
        mPresenter.getUserInfo();
        mPresenter.getPayWay();
    }

    @Override
    public void showError() {
        super.showError();
        // Hides the loading dialog that retry shows, so a failed retry does not leave it on
        // screen.
        hideDialogLoading();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // payWay1 and payWay2 map to the first and second pay way, and the dialog is dismissed
        // before paying. The checks are separate ifs, not an else chain.
        if (id == R.id.payWay1) {
            payDialog.dismiss();
            pay(payWays.get(0));
        }
        if (id == R.id.payWay2) {
            payDialog.dismiss();
            pay(payWays.get(1));
        }
        if (id == R.id.loginClick) {
            // Unlike the plan-tap path, this opens login without the ChangeUserData bundle.
            ARUtil.navigationFragment("/account/LoginActivity", getView());
        }
    }
}
