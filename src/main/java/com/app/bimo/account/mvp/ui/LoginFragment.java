/*
 * Drives the account login screen: a phone number plus an SMS code, or authorization through
 * WeChat, QQ or Weibo via ShareSDK, then stores the returned token and user and navigates away.
 * initView wires the views and picks which method to feature, from the stored last login type or a
 * recommended one. It also prepares a 60-second countdown for resending the code. Phone login goes
 * through the presenter's getCodeFromModel and registerFromModel. Platform login goes thirdLogin,
 * authorize, the ShareSDK callbacks, then login and requestFromModel. Both success callbacks end
 * in back(), which routes by the changeUserData argument, and the isFinish flag keeps one
 * authorization running at a time.
 */
package com.app.bimo.account.mvp.ui;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.account.R;
import com.app.bimo.account.mvp.constract.LoginContract;
import com.app.bimo.account.mvp.model.entiy.CodeHelpData;
import com.app.bimo.account.mvp.model.entiy.OtherResult;
import com.app.bimo.account.mvp.model.model.LoginUserModel;
import com.app.bimo.account.mvp.persenter.LoginPresenter;
import com.app.bimo.base.eventdata.FinishGetUserInfo;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.RxBus;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.DialogUtil;
import com.app.bimo.commonui.view.VerificationCountDownTimer;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RetrofitServiceManager;

import java.util.HashMap;

@Route(path = "/account/LoginActivity")
public class LoginFragment extends BaseFragment<LoginPresenter> implements View.OnClickListener, LoginContract.View, PlatformActionListener {
    @Autowired(name = "ChangeUserData")
    String changeUserData;

    @Autowired(name = "chooseLoginType")
    int chooseLoginType;
    @Autowired(name = "Novelid")
    String novelid;
    /**
     * The injector overwrites this -1 with getInt's result, which is 0 when the argument is
     * absent.
     */
    @Autowired(name = "chapterInt")
    int chaptetInt = -1;
    @Autowired(name = "chapterIntHave")
    boolean haveChapterInt = false;
    @Autowired(name = "chapterId")
    String chapterid;
    @Autowired(name = "LastLoginPage")
    String lastLoginPage;
    /**
     * View references filled by initView, initPhoneLoginUI and initThirdLoginUI before setData
     * touches them.
     */
    private TextView thirdLoginBtn, phoneLoginBtn, getCode, title;
    private TextView third1, third2, third3, errorHint, lastLogin, phoneLastLogin, codeHelp, codeNumEdit;
    private ImageView thirdLoginIcon, clearPhoneNum;
    /**
     * Method codes used as view tags and by setUI; they differ from the stored LOGIN_TYPE codes
     * read in setData (1 Weibo, 2 QQ, 3 WeChat, 4 phone).
     */
    private int Type_Phone = 1, Type_Wx = 2, Type_Qq = 3, Type_Sina = 4;
    private EditText phoneNumEdit;
    private VerificationCountDownTimer timer;
    private PlatformDb db;
    private String openid, unionid;
    /**
     * True when no platform authorization is pending; thirdLogin clears it before authorize, and
     * the three ShareSDK callbacks set it back.
     */
    private boolean isFinish = true;
    /**
     * The LOGIN_TYPE stored by the last successful login; 0 when there is none, which makes
     * setData show the recommended method.
     */
    private int lastLoginType = 0;
    private boolean isRegister = false;
    /**
     * Defaults to phone (1); setRecommendLoginType may change it, once per install.
     */
    private int recommendLoginType = 1;
    private OtherResult otherResult;
    private CodeHelpData codeHelpData;
    private Dialog codeHelpDialog;
    /**
     * Shared argument bundle for navigation; keys put here stay for later navigations from this
     * fragment.
     */
    Bundle bundle = new Bundle();
    /**
     * Request parameters for phone login; kept across attempts, with mobile and code overwritten
     * each time.
     */
    private ArrayMap<String, String> paramsMap = new ArrayMap<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before setData, which reads recommendLoginType.
        setRecommendLoginType();
        lastLoginType = SharedPreUtils.getInstance(getContext()).getInt("LOGIN_TYPE", 0);
        mPresenter = new LoginPresenter(new LoginUserModel(), this);
        errorHint = getView(R.id.errorHint);
        title = getView(R.id.title);
        getView(R.id.hint1).setOnClickListener(this);
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        title.setText(getString(R.string.login_title));
        toolbar.setNavigationIcon(R.drawable.ac_tool_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both view-lookup steps must run before setData, since setUI and setVisibilityPhone
        // dereference these views.
        initPhoneLoginUI();
        initThirdLoginUI();
        setData();
        // initTimer only builds the countdown; it starts in getCodeDataNotify.
        initTimer();
        hideLoading();
    }

    /**
     * The body runs once per install: the fromPfUsed flag is stored before parsing, so later calls
     * skip it even when no pf is found. The stored fromChannel string is parsed by
     * getClipboardTextMap, and its pf value picks the method. For example pf = "Qq" gives Type_Qq
     * (3), an unknown non-empty value gives phone, and an empty one leaves the default.
     */
    private void setRecommendLoginType() {
        if (DataUtil.isEmpty(SharedPreUtils.getInstance(getContext()).getString("fromPfUsed"))) {
            String fromChannel = SharedPreUtils.getInstance(getContext()).getString("fromChannel");
            SharedPreUtils.getInstance(getContext()).putString("fromPfUsed", "fromPfUsed");
            String pf = SystemUtil.getClipboardTextMap(fromChannel).get("pf");
            if (!DataUtil.isEmpty(pf)) {
                if (pf.equals("Wechat")) {
                    recommendLoginType = Type_Wx;
                } else if (pf.equals("Qq")) {
                    recommendLoginType = Type_Qq;
                } else if (pf.equals("Weibo")) {
                    recommendLoginType = Type_Sina;
                } else {
                    recommendLoginType = Type_Phone;
                }
            }
        }
    }

    /**
     * Lays out the screen for one featured method. The big icon and button get that platform, with
     * its code as tag, and third1 to third3 get the other three methods with their codes as tags,
     * which onClick later reads. Type_Phone shows the phone form instead; any value other than 1,
     * 2 or 3 falls to the Weibo branch.
     */
    private void setUI(int showType) {
        if (showType == Type_Phone) {
            setTvIcon(Type_Wx, third1, R.string.wx_str, R.drawable.ac_wx_35px);
            setTvIcon(Type_Qq, third2, R.string.qq_str, R.drawable.ac_qq_35px);
            setTvIcon(Type_Sina, third3, R.string.sina_str, R.drawable.ac_sina_35px);
            setVisibilityPhone(true);
        } else if (showType == Type_Qq) {
            thirdLoginIcon.setImageDrawable(getResources().getDrawable(R.drawable.ac_big_qq_80px));
            thirdLoginBtn.setText(getString(R.string.qq_login_str));
            thirdLoginBtn.setTag(Type_Qq);
            setTvIcon(Type_Phone, third1, R.string.phone_str, R.drawable.ac_phone_35px);
            setTvIcon(Type_Wx, third2, R.string.wx_str, R.drawable.ac_wx_35px);
            setTvIcon(Type_Sina, third3, R.string.sina_str, R.drawable.ac_sina_35px);
            setVisibilityPhone(false);
        } else if (showType == Type_Wx) {
            thirdLoginBtn.setTag(Type_Wx);
            thirdLoginIcon.setImageDrawable(getResources().getDrawable(R.drawable.ac_big_wx_80px));
            thirdLoginBtn.setText(getString(R.string.wx_login_str));
            setTvIcon(Type_Phone, third1, R.string.phone_str, R.drawable.ac_phone_35px);
            setTvIcon(Type_Qq, third2, R.string.qq_str, R.drawable.ac_qq_35px);
            setTvIcon(Type_Sina, third3, R.string.sina_str, R.drawable.ac_sina_35px);
            setVisibilityPhone(false);
        } else {
            thirdLoginBtn.setTag(Type_Sina);
            thirdLoginIcon.setImageDrawable(getResources().getDrawable(R.drawable.ac_big_sina_80px));
            thirdLoginBtn.setText(getString(R.string.sina_login_str));

            setTvIcon(Type_Phone, third1, R.string.phone_str, R.drawable.ac_phone_35px);
            setTvIcon(Type_Wx, third2, R.string.wx_str, R.drawable.ac_wx_35px);
            setTvIcon(Type_Qq, third3, R.string.qq_str, R.drawable.ac_qq_35px);

            setVisibilityPhone(false);
        }
    }

    /**
     * The tag carries the method code that onClick dispatches on; the drawable is attached through
     * UiUtil.setImgToTextView.
     */
    private void setTvIcon(int tvType, TextView tv, int tvText, int drawable) {
        tv.setTag(tvType);
        tv.setText(getString(tvText));
        UiUtil.setImgToTextView(tv, drawable, 1);
    }

    /**
     * A positive chooseLoginType argument forces the recommended method and hides both last-login
     * marks. Otherwise the stored code picks the layout: LOGIN_TYPE 2 shows QQ with the lastLogin
     * mark, and 4 shows the phone form with the last number prefilled. 0 or any other value falls
     * back to the recommended method.
     */
    private void setData() {
        if (chooseLoginType > 0) {
            setUI(recommendLoginType);
            phoneLastLogin.setVisibility(View.GONE);
            lastLogin.setVisibility(View.GONE);
        } else {
            if (lastLoginType == 2) {
                setUI(Type_Qq);
                phoneLastLogin.setVisibility(View.GONE);
                lastLogin.setVisibility(View.VISIBLE);
            } else if (lastLoginType == 3) {
                setUI(Type_Wx);
                phoneLastLogin.setVisibility(View.GONE);
                lastLogin.setVisibility(View.VISIBLE);
            } else if (lastLoginType == 1) {
                setUI(Type_Sina);
                phoneLastLogin.setVisibility(View.GONE);
                lastLogin.setVisibility(View.VISIBLE);
            } else if (lastLoginType == 4) {
                setUI(Type_Phone);
                phoneLastLogin.setVisibility(View.VISIBLE);
                lastLogin.setVisibility(View.GONE);
                String lastLoginName = SharedPreUtils.getInstance(getContext()).getString("lastloginphonenum");
                phoneNumEdit.setText(DataUtil.isEmpty(lastLoginName) ? "" : lastLoginName);
            } else {
                setUI(recommendLoginType);
                phoneLastLogin.setVisibility(View.GONE);
                lastLogin.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.account_login_fragment;
    }

    @Override
    protected Toolbar getViewToolBar(View view) {
        return view.findViewById(R.id.toolbar);
    }

    @Override
    protected int getViewLayoutToolbar() {
        return 0;
    }

    /**
     * The checks are separate ifs, but each view id matches only one of them, so one tap triggers
     * one action.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.thirdLoginBtn && view.getTag() != null) {
            showDialogLoading();
            thirdLogin((Integer) view.getTag());
        }
        //第三方登录方式 微信 qq
        if ((view.getId() == R.id.third1 || view.getId() == R.id.third2 || view.getId() == R.id.third3) && view.getTag() != null) {
            // A phone tag switches to the phone form; any other tag starts that platform's
            // authorization.
            if ((Integer) view.getTag() == Type_Phone) {
                setVisibilityPhone(true);
                setUI(Type_Phone);
            } else {
                thirdLogin((Integer) view.getTag());
            }
        }
        if (view.getId() == R.id.hint1) {
            // Opens the web page with url set to user; the key stays in the shared bundle
            // afterwards.
            bundle.putString("url", "user");
            ARUtil.navigationFragment("/user/webFragment", getView(), bundle);
        }
        if (view.getId() == R.id.clearPhoneNum) {
            phoneNumEdit.setText("");
        }
        if (view.getId() == R.id.getCode) {
            // The code request is sent only when SystemUtil.isPhone accepts the text; otherwise
            // the message appears in errorHint.
            if (SystemUtil.isPhone(phoneNumEdit.getText().toString())) {
                mPresenter.getCodeFromModel(phoneNumEdit.getText().toString(), 1);
            } else {
                showError("您输入的手机号不存在");
            }
        }
        if (view.getId() == R.id.phoneLoginBtn) {
            // Both fields are checked before any request; the first failing check shows its
            // message and returns.
            if (!SystemUtil.isPhone(phoneNumEdit.getText().toString())) {
                showError("您输入的手机号不存在");
                return;
            }
            if (DataUtil.isEmpty(codeNumEdit.getText().toString())) {
                showError("您输入的验证码不正确");
                return;
            }
            phoneLogin();
        }
        if (view.getId() == R.id.codeHelp) {
            mPresenter.getCodeHelp();
        }
    }

    /**
     * The channel from the stored clipboard value is sent only on the first attempt of the
     * install. The "used" flag is set before the request result is known. paramsMap is a field, so
     * once added the entry stays in it for later requests from this fragment.
     */
    private void phoneLogin() {
        paramsMap.put("mobile", phoneNumEdit.getText().toString());
        paramsMap.put("code", codeNumEdit.getText().toString());
        if (DataUtil.isEmpty(SharedPreUtils.getInstance(getContext()).getString("fromChannelUsed"))) {
            String fromChannel = SharedPreUtils.getInstance(getContext()).getString("fromChannel");
            paramsMap.put("fromChannel", fromChannel);
            SharedPreUtils.getInstance(getContext()).putString("fromChannelUsed", "fromChannelUsed");
        }
        mPresenter.registerFromModel(paramsMap);
    }

    /**
     * An empty message hides errorHint at once. Otherwise it shows the text and posts a hide 5000
     * ms later; earlier posted hides still run, so a second error shown 3 s after the first
     * disappears after 2 s.
     */
    private void showError(String errorStr) {
        if (DataUtil.isEmpty(errorStr)) {
            errorHint.setVisibility(View.GONE);
        } else {
            errorHint.setVisibility(View.VISIBLE);
            errorHint.setText(errorStr);
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                public void run() {
                    errorHint.setVisibility(View.GONE);
                }
            };
            handler.postDelayed(runnable, 5000);
        }
    }

    /**
     * Counts down 60000 ms in 1000 ms ticks. While it runs, getCode is unclickable and shows the
     * remaining seconds, and finish restores its label and clickability.
     */
    private void initTimer() {
        timer = new VerificationCountDownTimer(60000, 1000);
        timer.setListener(new VerificationCountDownTimer.Listener() {
            @Override
            public void listener(int time) {
                getCode.setClickable(false);
                getCode.setText("重新获取（" + time + "s)");
            }

            @Override
            public void finish() {
                getCode.setClickable(true);
                getCode.setText(getString(R.string.getcode));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the countdown so its listener stops writing to getCode once the view is gone.
        if (timer != null) timer.cancel();
    }

    private void thirdLogin(int type) {
        // Stops the code countdown before leaving for platform authorization.
        if (timer != null) timer.cancel();
        showDialogLoading();
        // WeChat alone is checked for an installed client; if it is missing, a message is shown
        // and the loading dialog hidden without touching isFinish.
        if (type == Type_Wx) {
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            if (wechat.isClientValid()) {
                // While an authorization is pending, isFinish is false, and the tap only shows the
                // loading dialog.
                if (isFinish) {
                    isFinish = !isFinish;
                    authorize(ShareSDK.getPlatform(Wechat.NAME), true);
                }
            } else {
                showMessage("请先安装微信");
                hideDialogLoading();
            }
        } else if (type == Type_Qq) {

            if (isFinish) {
                isFinish = !isFinish;
                authorize(ShareSDK.getPlatform(QQ.NAME), true);
            }
        } else {
            if (isFinish) {
                isFinish = !isFinish;
                authorize(ShareSDK.getPlatform(SinaWeibo.NAME), true);
            }
        }
    }


    /**
     * Every caller here passes clearAccount = true, which always clears the stored account and forces a
     * fresh authorization. With false and a stored user id, login runs directly without
     * authorizing again. If the client is not valid, both checks are skipped.
     */
    public void authorize(Platform plat, boolean clearAccount) {
        if (plat == null) {
            return;
        }

        if (plat.isClientValid()) {
            if (clearAccount) {
                // remove signon user before authorize
                plat.removeAccount(true);
            } else {
                db = plat.getDb();
                //if the user has authorized,don't do authorize again
                if (plat.getDb().getUserId() != null) {
                    login(plat.getName());
                    return;
                }
            }
        }
        // SSO授权，传false默认是客户端授权
        plat.SSOSetting(false);
        // authorizing
        plat.setPlatformActionListener(this);
        plat.authorize();
    }

    /**
     * Requires db to hold the authorized platform's data, set by onComplete or by authorize's
     * stored-user branch. platType uses the stored LOGIN_TYPE codes: WeChat 3, Weibo 1, QQ 2.
     */
    public void login(String platName) {
        if (timer != null) timer.cancel();

        int platType = 0;

        if (platName.equals(Wechat.NAME)) {
            platType = 3;

            // WeChat reads openid and unionid from the db fields; Weibo and QQ send the user id
            // for both.
            openid = db.get("openid");
            unionid = db.get("unionid");

        } else if (platName.equals(SinaWeibo.NAME)) {

            platType = 1;
            openid = db.getUserId();
            unionid = db.getUserId();

        } else if (platName.equals(QQ.NAME)) {
            platType = 2;
            openid = db.getUserId();
            unionid = db.getUserId();
        }
        String sex = db.getUserGender();

        // Gender code: no value gives 3, "m" gives 1, and any other string gives 2, for example
        // "f" maps to 2.
        int gender = 0;
        if (sex == null) {
            gender = 3;
        } else {
            gender = sex.equals("m") ? 1 : 2;
        }
        String nickname = db.getUserName();
        String iconUrl = db.getUserIcon();
        // No request is sent when openid is empty.
        if (!DataUtil.isEmpty(openid)) {
            // Stays empty unless this is the first login of the install; the used flag is set
            // before the request result is known.
            String fromChannel = "";
            if (DataUtil.isEmpty(SharedPreUtils.getInstance(getContext()).getString("fromChannelUsed"))) {
                fromChannel = SharedPreUtils.getInstance(getContext()).getString("fromChannel");
                paramsMap.put("fromChannel", fromChannel);
                SharedPreUtils.getInstance(getContext()).putString("fromChannelUsed", "fromChannelUsed");
            }

            mPresenter.requestFromModel(platType, openid, unionid, nickname, iconUrl, gender, fromChannel);

        }
    }

    @Override
    public void onComplete(final Platform plat, int action, HashMap<String, Object> res) {
        isFinish = true;
        hideDialogLoading();
        db = plat.getDb();
        getAppActivity().runOnUiThread(() -> login(plat.getName()));
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Clearing isFinish lets the next tap start a new authorization.
        isFinish = true;
        hideDialogLoading();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Same reset as onError, so a cancelled authorization can be retried.
        isFinish = true;
        hideDialogLoading();
    }

    /**
     * The phone form and the featured-platform block are set to opposite states, so exactly one
     * group is visible.
     */
    private void setVisibilityPhone(boolean showPhone) {
        phoneNumEdit.setVisibility(showPhone ? View.VISIBLE : View.GONE);
        codeNumEdit.setVisibility(showPhone ? View.VISIBLE : View.GONE);
        getCode.setVisibility(showPhone ? View.VISIBLE : View.GONE);
        phoneLoginBtn.setVisibility(showPhone ? View.VISIBLE : View.GONE);
        codeHelp.setVisibility(showPhone ? View.VISIBLE : View.GONE);

        lastLogin.setVisibility(showPhone ? View.GONE : View.VISIBLE);
        thirdLoginIcon.setVisibility(showPhone ? View.GONE : View.VISIBLE);
        thirdLoginBtn.setVisibility(showPhone ? View.GONE : View.VISIBLE);
    }

    private void initPhoneLoginUI() {
        phoneLastLogin = getView(R.id.phoneLastLogin);
        phoneNumEdit = getView(R.id.phoneNumEdit);
        codeHelp = getView(R.id.codeHelp);
        clearPhoneNum = getView(R.id.clearPhoneNum);
        codeNumEdit = getView(R.id.codeNumEdit);
        getCode = getView(R.id.getCode);
        phoneLoginBtn = getView(R.id.phoneLoginBtn);
        // Shows the clear icon and enables getCode only while the phone field has text; this
        // updates on every edit, including setText from setData or the clear button.
        phoneNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    clearPhoneNum.setVisibility(View.VISIBLE);
                    getCode.setEnabled(true);
                } else {
                    getCode.setEnabled(false);
                    clearPhoneNum.setVisibility(View.GONE);
                }
            }
        });

        clearPhoneNum.setOnClickListener(this);
        getCode.setOnClickListener(this);
        phoneLoginBtn.setOnClickListener(this);
        codeHelp.setOnClickListener(this);
        // Enables the login button only while the code field is non-empty.
        codeNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    phoneLoginBtn.setEnabled(true);
                } else {
                    phoneLoginBtn.setEnabled(false);
                }
            }
        });
    }

    private void initThirdLoginUI() {
        lastLogin = getView(R.id.lastLogin);
        thirdLoginIcon = getView(R.id.thirdLoginIcon);
        thirdLoginBtn = getView(R.id.thirdLoginBtn);
        thirdLoginBtn.setOnClickListener(this);
        third1 = getView(R.id.third1);
        third2 = getView(R.id.third2);
        third3 = getView(R.id.third3);
        third1.setOnClickListener(this);
        third2.setOnClickListener(this);
        third3.setOnClickListener(this);

    }


    @Override
    public void getCodeDataNotify(Object data) {
        // Starts the 60-second countdown once the code request succeeded, which blocks resends
        // until finish.
        timer.timerStart(true);
        showMessage("验证码已经发送至您的手机！");
    }

    @Override
    public void registerDataNotify(OtherResult otherResult, String phone) {
        // On phone login success, stores LOGIN_TYPE 4 and the number so setData prefills it next
        // time. It also saves the token and replaces any stored user with the returned one.
        SharedPreUtils.getInstance(getContext()).putBoolean("isRealLogin", true);
        SharedPreUtils.getInstance(getContext()).putInt("LOGIN_TYPE", 4);
        SharedPreUtils.getInstance(getContext()).putString("lastloginphonenum", phone);
        timer.cancel();
        SharedPreUtils.getInstance(getContext()).putString("client-token", otherResult.getToken());
        isRegister = otherResult.getIsRegister() == 1;

        if (UserHelper.getsInstance().findUser() != null) UserHelper.getsInstance().removeUser();
        UserHelper.getsInstance().saveUser(otherResult.getUserInfo());
        // The success message is skipped only when the caller route is
        // /bookrack/BookrackFindFragment.
        if (!DataUtil.isEmpty(changeUserData)) {
            if (!changeUserData.equals("/bookrack/BookrackFindFragment")) {
                showMessage("登录成功");
            }
        } else {
            showMessage("登录成功");
        }
        back();
    }

    @Override
    public void loginDataNotify(int type, OtherResult otherResult) {
        SharedPreUtils.getInstance(getContext()).putBoolean("isRealLogin", true);
        SharedPreUtils.getInstance(getContext()).putString("client-token", otherResult.getToken());
        // type is stored as given and read back by setData, which handles 1 to 4.
        SharedPreUtils.getInstance(getContext()).putInt("LOGIN_TYPE", type);
        // Besides storing the token, adds it as a client-token header for later requests through
        // RetrofitServiceManager.
        RetrofitServiceManager.getInstance().addAllHead("client-token", otherResult.getToken());
        if (UserHelper.getsInstance().findUser() != null) UserHelper.getsInstance().removeUser();
        UserHelper.getsInstance().saveUser(otherResult.getUserInfo());
        isRegister = otherResult.getIsRegister() == 1;
        this.otherResult = otherResult;
        if (!DataUtil.isEmpty(changeUserData)) {
            if (!changeUserData.equals("/bookrack/BookrackFindFragment")) {
                showMessage("登录成功");
            }
        } else {
            showMessage("登录成功");
        }
        back();
    }

    @Override
    public void getCodeHelp(CodeHelpData data) {
        this.codeHelpData = data;
        showCodeHelpDialog(data);
    }

    @Override
    public void getCodeError(String errorStr) {
        // Stops the countdown so the code can be requested again; an empty message shows nothing.
        timer.cancel();
        if (!DataUtil.isEmpty(errorStr)) {
            showMessage(errorStr);
        }
    }

    /**
     * Shared exit for success and for the back button. A newly registered user is sent up, then to
     * the preference page, with the shared bundle marking this origin plus the return page for
     * mineFragment or the reading position for readFragment. Otherwise changeUserData picks the
     * return: a success flag for the bookrack find page, the mine page with the route, or
     * backToRead; anything else just navigates up. gotoReadPageEvent runs on every path.
     */
    public void back() {
        hideDialogLoading();
        if (isRegister) {
            ARUtil.navigationUp(getView());
            bundle.putString("ChangeUserData", "/account/LoginActivity");
            bundle.putInt("isRegister", 1);
            if ("/user/mineFragment".equals(changeUserData)) {
                bundle.putString("LastLoginPage", changeUserData);
            }
            if ("/read/readFragment".equals(changeUserData)) {
                bundle.putString("Novelid", novelid);
                bundle.putInt("chapterInt", chaptetInt);
                bundle.putBoolean("chapterIntHave", haveChapterInt);
                bundle.putString("chapterId", chapterid);
                bundle.putString("LastLoginPage", "/read/readFragment");
            }
            ARUtil.navigationFragment("/account/PreferenceFragment", getView(), bundle);
        } else {
            if (!DataUtil.isEmpty(changeUserData)) {
                if (changeUserData.equals("/bookrack/BookrackFindFragment")) {
                    SharedPreUtils.getInstance(getContext()).putBoolean("isLoginSucess", true);
                    ARUtil.navigationUp(getView());
                } else if (changeUserData.equals("/user/mineFragment")) {
                    bundle.putString("ChangeUserData", changeUserData);
                    ARUtil.navigationUp(getView(), bundle, "/user/mineFragment");
                } else if (changeUserData.equals("/read/readFragment")) {
                    backToRead();
                } else ARUtil.navigationUp(getView());
            } else ARUtil.navigationUp(getView());
        }
        gotoReadPageEvent();
    }

    @Override
    public boolean onBackPressed() {
        back();
        return true;
    }

    /**
     * Posts FinishGetUserInfo when the system clipboard text holds an nid with no stored value
     * under nid + "11"; for example, nid 42 checks the key 4211.
     */
    private void gotoReadPageEvent() {
        String clipboardText = SystemUtil.getSysClipboardText(getContext());
        if (!DataUtil.isEmpty(clipboardText)) {
            String nid = SystemUtil.getClipboardTextMap(clipboardText).get("nid");
            if (!DataUtil.isEmpty(nid) && DataUtil.isEmpty(SharedPreUtils.getInstance(getContext()).getString(nid + "11"))) {
                RxBus.getInstance().post(new FinishGetUserInfo());
            }
        }
    }

    /**
     * Uses a fresh bundle, so only the four reading-position keys are passed; the login page is
     * popped before readFragment is opened.
     */
    private void backToRead() {
        Bundle bundle = new Bundle();
        bundle.putString("Novelid", novelid);
        bundle.putInt("chapterInt", chaptetInt);
        bundle.putBoolean("chapterIntHave", haveChapterInt);
        bundle.putString("chapterId", chapterid);
        ARUtil.navigationUp(getView());
        ARUtil.navigationFragment("/read/readFragment", getView(), bundle);
    }

    /**
     * Builds the dialog once, and later calls show it again with the content from the first data.
     * If data is null on the first call, the dialog shows unfilled, and later calls keep it that
     * way.
     */
    private void showCodeHelpDialog(CodeHelpData data) {
        if (codeHelpDialog == null) {
            codeHelpDialog = DialogUtil.initCodeHelpDialog(getContext());
            TextView helpContent = codeHelpDialog.findViewById(R.id.content);
            TextView serverNum = codeHelpDialog.findViewById(R.id.serverNum);
            if (data != null) {
                String content = "";
                // Joins the content lines with newlines, for example {"a","b"} becomes "a\nb".
                for (int i = 0; i < data.getContent().length; i++) {
                    if (i > 0)
                        content = content + "\n" + data.getContent()[i];
                    else content = data.getContent()[i];
                }
                helpContent.setText(content);
                // The customer-service text is underlined with a copy hint, and tapping it copies
                // the raw value.
                serverNum.setText(Html.fromHtml("<u>" + data.getCustomerService() + "&nbsp;点击复制</u>"));
                serverNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        copy(data.getCustomerService());
                    }
                });
            }
            codeHelpDialog.show();
        } else {
            codeHelpDialog.show();
        }
    }

    /**
     * Puts the text on the system clipboard, confirms with a message and closes the help dialog.
     */
    private void copy(String content) {

        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(content);
        showMessage("复制成功");
        codeHelpDialog.dismiss();
    }
}
