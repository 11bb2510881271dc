/*
 * Shows the user's profile page by reading the locally stored user record and switching the header
 * between logged-out, logged-in and VIP looks, and routes taps to other screens by ARouter path.
 * initView creates the presenter, asks it for user info, binds the views and paints from the local
 * record, and the presenter later answers through userDataNotify, which repaints through setData.
 * onResume repaints and refetches only when a login flow has left a marker, either the
 * ChangeUserData field or the LastLoginPage preference, and it clears that preference afterwards.
 * An update badge is decided by comparing stored app data with a saved version string.
 */
package com.app.bimo.user.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.db.AppData;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.AppDataHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.contract.U_MineContract;
import com.app.bimo.user.mvp.model.model.U_MineModel;
import com.app.bimo.user.mvp.presenter.U_MinePresenter;
import com.gyf.immersionbar.ImmersionBar;

@Route(path = "/user/mineFragment")
public class U_MineFragment extends BaseFragment<U_MinePresenter> implements View.OnClickListener, U_MineContract.View {


    private LottieAnimationView userBg;
    private ImageView userImg, appUpLoad, vipBg, vipIcon;
    private TextView userName, vipHint, bimoNum, vipNum, loginBtn, mobi, vipOpen, loginHint, vipName,
            rechargeBtn, mobiHint;
    /**
     * One Bundle is reused for every navigation, so keys put by earlier taps stay in it and travel
     * with later navigations.
     */
    Bundle bundle = new Bundle();

    /**
     * Cached copy of the stored user; null means no user is stored locally.
     */
    private UserData userData;
    /**
     * Filled by ARouter from the extra of the same key; a non-empty value makes onResume refresh.
     */
    @Autowired(name = "ChangeUserData")
    String changeUserData;


    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();

    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.u_fragment_mine;
    }

    @Override
    protected int getViewLayoutToolbar() {
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter is created here, so it exists before getUserInfo and before onResume uses
        // it.
        mPresenter = new U_MinePresenter(new U_MineModel(), this);
        mPresenter.getUserInfo();
        ImmersionBar.with(getAppActivity()).statusBarDarkFont(false).init();
        // initView must bind the views before setData writes to them; setData paints from the
        // local record, and userDataNotify repaints when the presenter reports.
        initView();
        setData();
        hideLoading();
    }

    private void initView() {
        mobi = getView(R.id.mobi);
        userBg = getView(R.id.userBg);
        userImg = getView(R.id.userImg);
        vipBg = getView(R.id.vipBg);
        vipName = getView(R.id.vipName);
        vipIcon = getView(R.id.vipIcon);
        vipHint = getView(R.id.vipHint);
        loginBtn = getView(R.id.loginBtn);
        userName = getView(R.id.userName);
        bimoNum = getView(R.id.bimoNum);
        vipNum = getView(R.id.vipNum);
        vipOpen = getView(R.id.vipOpen);
        appUpLoad = getView(R.id.appUpLoad);
        loginHint = getView(R.id.loginHint);
        rechargeBtn = getView(R.id.rechargeBtn);
        mobiHint = getView(R.id.mobiHint);

        vipOpen.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        userName.setOnClickListener(this);
        userImg.setOnClickListener(this);
        getView(R.id.downLoad).setOnClickListener(this);
        getView(R.id.buyrecord).setOnClickListener(this);
        getView(R.id.preference).setOnClickListener(this);
        getView(R.id.readrecord).setOnClickListener(this);
        getView(R.id.rechargeBtn).setOnClickListener(this);
        getView(R.id.buyrecord).setOnClickListener(this);
        getView(R.id.setting).setOnClickListener(this);
        getView(R.id.vipOpen).setOnClickListener(this);
        setLottieAnimationView(userBg, "Image/mine_top", "mine_top.json");
    }


    /**
     * The image folder is set before the animation so image references inside the JSON resolve
     * against it; each later tap replays the animation from the view itself.
     */
    private void setLottieAnimationView(LottieAnimationView animationView, String imagePath, String jsonName) {
        animationView.setImageAssetsFolder(imagePath);
        animationView.setAnimation(jsonName);
        animationView.playAnimation();
        animationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LottieAnimationView) v).playAnimation();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        // The badge is refreshed on every resume, even when the early return below skips the rest.
        setRedView();
        String backPath = SharedPreUtils.getInstance(getContext()).getString("LastLoginPage");
        // With both markers empty the current display is kept and no request is made.
        if (DataUtil.isEmpty(changeUserData) && DataUtil.isEmpty(backPath)) {
            return;
        }
        // Clearing the preference means a later resume refetches only if the marker is set again
        // or ChangeUserData is non-empty.
        SharedPreUtils.getInstance(getContext()).putString("LastLoginPage", "");
        setData();
        mPresenter.getUserInfo();
    }

    private void setData() {
        // The user is re-read from the local store each time, so the display always reflects the
        // stored record.
        userData = UserHelper.getsInstance().findUser();
        // With no stored user, the page shows the logged-out and non-VIP layouts, the default
        // avatar and a coin count of "0".
        if (userData == null) {
            setLoginViewSet(false);
            setVipViewSet(false);
            GlideImagSetUtil.loadCircleCenterCrop(null, userImg, R.drawable.default_shadow_user_img);
            mobi.setText("0");
            return;
        }
        // Only type 2 counts as logged in; for any other type the name, number and avatar are
        // still written, but the login layout hides the name and number.
        setLoginViewSet(userData.getType() == 2);
        setVipViewSet(userData.getIsVip() == 1);
        // Appending "" makes setText receive text rather than an int that it would treat as a
        // resource id.
        mobi.setText(userData.getBookCoinInt() + "");
        userName.setText(userData.getNickname());
        bimoNum.setText("笔墨号：" + userData.getUuid());
        GlideImagSetUtil.loadCircleCenterCrop(userData.getAvatar(), userImg, R.drawable.default_shadow_user_img);
        setRedView();
    }

    /**
     * With no saved red_version the badge follows isUpgrade == 1; otherwise it shows whenever the
     * saved value differs from the stored version, e.g. saved "2" against stored "3" shows it and
     * "3" against "3" hides it.
     */
    private void setRedView() {
        AppData appData = AppDataHelper.getsInstance().findAppData();
        // Without stored app data, the badge keeps whatever visibility it already had.
        if (appData == null) {
            return;
        }
        String appDataVersion = SharedPreUtils.getInstance(getContext()).getString("red_version");
        if (DataUtil.isEmpty(appDataVersion)) {
            if (appData.getIsUpgrade() == 1) {
                appUpLoad.setVisibility(View.VISIBLE);
            } else appUpLoad.setVisibility(View.GONE);
        } else {
            if (!appDataVersion.equals(appData.getVersion())) {
                appUpLoad.setVisibility(View.VISIBLE);
            } else appUpLoad.setVisibility(View.GONE);
        }
    }

    /**
     * Each branch sets the same backgrounds, images, colours and texts, so switching in either
     * direction fully replaces the other look.
     */
    private void setVipViewSet(boolean isVip) {
        if (isVip) {
            vipNum.setBackground(getResources().getDrawable(R.drawable.bg_yffd03b_r8));
            vipBg.setImageResource(R.drawable.vip_bg);
            vipIcon.setImageResource(R.drawable.vip_icon);
            vipName.setTextColor(getResources().getColor(R.color.yFFD180));
            vipHint.setTextColor(getResources().getColor(R.color.yFFD180));
            vipOpen.setTextColor(getResources().getColor(R.color.yFFD180));
            vipOpen.setBackground(getResources().getDrawable(R.drawable.bg_tran_b_yffd180_r12));
            vipOpen.setText("已开通");
            vipHint.setText("笔墨会员，万本图书免费畅读");
            vipName.setText("VIP");
        } else {
            vipBg.setImageResource(R.drawable.no_vip_bg);
            vipIcon.setImageResource(R.drawable.no_vip_icon);
            vipNum.setBackground(getResources().getDrawable(R.drawable.bg_g979eb0_r8));
            vipName.setTextColor(getResources().getColor(R.color.white));
            vipHint.setTextColor(getResources().getColor(R.color.white));
            vipOpen.setTextColor(getResources().getColor(R.color.white));
            vipOpen.setBackground(getResources().getDrawable(R.drawable.bg_tran_b_w_r12));
            vipName.setText("包月VIP");
            vipOpen.setText("开通");
            vipHint.setText("开通会员，万本图书免费看");
        }
    }

    /**
     * The login button and login hint swap with the name, number, VIP count and coin views, and
     * rechargeBtn's label becomes "log in" or "recharge"; onClick still sends rechargeBtn through
     * the real-user check either way.
     */
    private void setLoginViewSet(boolean isLogin) {
        if (!isLogin) {
            loginBtn.setVisibility(View.VISIBLE);
            userName.setVisibility(View.GONE);
            bimoNum.setVisibility(View.GONE);
            vipNum.setVisibility(View.GONE);
            loginHint.setVisibility(View.VISIBLE);
            mobiHint.setVisibility(View.GONE);
            mobi.setVisibility(View.GONE);
            rechargeBtn.setText("登录");
        } else {
            loginBtn.setVisibility(View.GONE);
            userName.setVisibility(View.VISIBLE);
            bimoNum.setVisibility(View.VISIBLE);
            vipNum.setVisibility(View.VISIBLE);
            loginHint.setVisibility(View.GONE);
            mobiHint.setVisibility(View.VISIBLE);
            mobi.setVisibility(View.VISIBLE);
            rechargeBtn.setText("充值");
        }
    }


    @Override
    public void onClick(View v) {

        // The first five ids handled here navigate without any login check; every id after the
        // check below needs a real user.
        int id = v.getId();
        if (id == R.id.vipOpen) {
            ARUtil.navigationFragment("/user/vipFragment", getView());
            return;
        }
        if (id == R.id.loginBtn) {
            // The login screen receives this route under ChangeUserData.
            bundle.putString("ChangeUserData", "/user/mineFragment");
            ARUtil.navigationFragment("/account/LoginActivity", getView(), bundle);
            return;
        }

        if (id == R.id.downLoad) {
            ARUtil.navigationFragment("/user/downLoadFragment", getView());
            return;
        }
        if (id == R.id.preference) {
            bundle.putBoolean("PreferenceHaveTop", true);
            ARUtil.navigationFragment("/account/PreferenceFragment", getView(), bundle);
            return;
        }
        if (id == R.id.readrecord) {
            ARUtil.navigationFragment("/bookrack/ReadRecord", getView());
            return;
        }
        //判断是否为真正的用户
        LoginService loginService = (LoginService)
                ARouter.getInstance().build("/account/Account").navigation();
        // When isRealUser is false, settings, purchase record, profile and recharge taps all lead
        // to login instead, using the tapped view for navigation.
        if (!loginService.isRealUser()) {
            bundle.putString("ChangeUserData", "/user/mineFragment");
            ARUtil.navigationFragment("/account/LoginActivity", v, bundle);
            return;
        }
        // These checks have no returns, but the ids are distinct, so at most one branch runs; the
        // name, the avatar and the settings button all open the same settings route.
        if (id == R.id.setting) {
            ARUtil.navigationFragment("/user/setting", getView());
        }
        if (id == R.id.buyrecord) {
            ARUtil.navigationFragment("/user/recordFragment", getView());
        }
        if (id == R.id.userName || id == R.id.userImg) {
            ARUtil.navigationFragment("/user/setting", getView());
        }
        if (id == R.id.rechargeBtn) {
            ARUtil.navigationFragment("/user/rechargeFragment", getView());
        }
    }

    @Override
    public void userDataNotify(UserData data) {
        // setData reloads userData from UserHelper right away, so the stored record, not this
        // argument, is what gets displayed.
        userData = data;
        setData();
    }
}
