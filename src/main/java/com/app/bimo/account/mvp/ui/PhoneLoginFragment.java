/*
 * A phone-number login screen where the user requests a verification code and then submits the
 * number and code. Clicks go to the presenter, which reports back through the contract callbacks:
 * getCodeDataNotify starts the resend countdown, registerDataNotify stores the login state and
 * asks for user info, and userInfoNotify chooses where to navigate. The shared isRegister flag
 * carries the server's registration answer from the login callback to that navigation step. A new
 * account is sent on to the preference screen, while an existing user is popped back out of the
 * login flow.
 */
package com.app.bimo.account.mvp.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.account.R;
import com.app.bimo.account.mvp.constract.PhoneLoginContract;
import com.app.bimo.account.mvp.model.entiy.OtherResult;
import com.app.bimo.account.mvp.model.model.PhoneLoginUserModel;
import com.app.bimo.account.mvp.persenter.PhoneLoginPresenter;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.VerificationCountDownTimer;
import com.app.bimo.db.UserData;

@Route(path = "/account/PhoneLogin")
public class PhoneLoginFragment extends BaseFragment<PhoneLoginPresenter> implements View.OnClickListener, PhoneLoginContract.View {
    private TextView title;
    private TextView errorHint;
    private EditText phoneNum;
    private EditText codeEd;
    private TextView codeBtn;
    private TextView loginBtn;
    private VerificationCountDownTimer timer;
    private Bundle bundle=new Bundle();
    private boolean isRegister=false;
    /**
     * Injected by ARouter from the route arguments; when it is non-empty, a login by an existing
     * user pops two destinations instead of one.
     */
    @Autowired(name = "ChangeUserData")
    String changeUserData;
    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter=new PhoneLoginPresenter(new PhoneLoginUserModel(),this);
        title=getView(R.id.title);
        errorHint=getView(R.id.errorHint);
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        title.setText(getString(R.string.phone_login));
        phoneNum=getView(R.id.phoneNum);
        codeEd=getView(R.id.codeEd);
        codeBtn=getView(R.id.codeBtn);
        loginBtn=getView(R.id.loginBtn);
        codeBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty phone field disables login; the number's format is checked later
                // in onClick.
                if (DataUtil.isEmpty(s.toString())){
                    loginBtn.setEnabled(false);
                }else {
                    loginBtn.setEnabled(true);
                }
            }
        });
        initTimer();
        hideLoading();
    }

    private void initTimer() {
        // Counts down 60 seconds (60*1000 ms) in 1000 ms ticks; the timer is started only after
        // the server confirms the code was sent.
        timer = new VerificationCountDownTimer(60*1000, 1000);
        timer.setListener(new VerificationCountDownTimer.Listener() {
            @Override
            public void listener(int second) {
                // On each tick the button stops taking clicks and shows the remaining seconds.
                codeBtn.setClickable(false);
                codeBtn.setText("（"+second+"s)后重试");
            }

            @Override
            public void finish() {
                // When the countdown ends, the button becomes clickable again and shows the
                // send-code label.
                codeBtn.setClickable(true);
                codeBtn.setText("发送验证码");
            }
        });
    }
    private void showError(String message){
        // An empty message just hides the hint; any other message is shown and then hidden 5
        // seconds later. Each call posts its own delayed hide.
        if (DataUtil.isEmpty(message)){
            errorHint.setVisibility(View.GONE);
        }else {
            errorHint.setVisibility(View.VISIBLE);
            errorHint.setText(message);
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    errorHint.setVisibility(View.GONE);
                }
            },5000);
        }
    }
    @Override
    protected int getViewLayoutId() {
        return R.layout.account_phone_login_fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.codeBtn) {
            // The number is validated before requesting a code, so an invalid number shows the
            // inline error and never reaches the presenter.
            if (SystemUtil.isPhone(phoneNum.getText().toString())) {
                mPresenter.getCodeFromModel(phoneNum.getText().toString(), 1);
            } else {
                showError("您输入的手机号不存在");
            }
        }
        if (id == R.id.loginBtn) {
            // Login checks the phone format first and then only checks that a code is present,
            // returning at the first failure.
            if (!SystemUtil.isPhone(phoneNum.getText().toString())) {
                showError("您输入的手机号不存在");
                return;
            }
            if (DataUtil.isEmpty(codeEd.getText().toString())) {
                showError("您输入的验证码不正确");
                return;
            }
            ArrayMap<String,String> arrayMap=new ArrayMap<>();
            arrayMap.put("mobile",phoneNum.getText().toString());
            arrayMap.put("code",codeEd.getText().toString());
            // The stored fromChannel value is sent only while the fromChannelUsed marker is empty;
            // the marker is written here, so later login submissions leave the channel out.
            if (DataUtil.isEmpty(SharedPreUtils.getInstance(getContext()).getString("fromChannelUsed"))) {
                arrayMap.put("fromChannel", SharedPreUtils.getInstance(getContext()).getString("fromChannel"));
                SharedPreUtils.getInstance(getContext()).putString("fromChannelUsed", "fromChannelUsed");
            }
            mPresenter.registerFromModel(arrayMap);
        }
    }

    @Override
    public void getCodeDataNotify(Object data) {
        // Starting the countdown here rather than on click means a failed request leaves the
        // button usable.
        timer.timerStart(true);
        showMessage("验证码已经发送至您的手机！");
    }

    @Override
    public void registerDataNotify(OtherResult data) {
        // Records login type 4 and the real-login flag, and remembers this phone number as the
        // last one used.
        SharedPreUtils.getInstance(getContext()).putInt("LOGIN_TYPE",4);
        SharedPreUtils.getInstance(getContext()).putBoolean("isRealLogin", true);
        SharedPreUtils.getInstance(getContext()).putString("lastloginphonenum", phoneNum.getText().toString());
        timer.cancel();
        // The token is saved before the user-info request below is made.
        SharedPreUtils.getInstance(getContext()).putString("client-token",data.getToken());
        // The server reports a new account with the value 1; userInfoNotify reads this flag to
        // choose the next screen.
        isRegister=data.getIsRegister()==1;
        showDialogLoading();
        mPresenter.getUserInfoFromModel();
    }

    @Override
    public void getCodeError(String message) {
        // Stops any running countdown; an empty error message shows nothing.
        timer.cancel();
        if (!DataUtil.isEmpty(message)) {
            showMessage(message);
        }
    }

    @Override
    public void userInfoNotify(UserData data) {
        hideDialogLoading();
        // For a new account the code pops two destinations and opens the preference screen. It
        // passes ChangeUserData "/account/LoginActivity" and isRegister 1, which
        // PreferenceFragment uses to pick its exit path.
        if (isRegister){
            ARUtil.navigationUp(getView());
            ARUtil.navigationUp(getView());
            bundle.putString("ChangeUserData", "/account/LoginActivity");
            bundle.putInt("isRegister",1);
            ARUtil.navigationFragment("/account/PreferenceFragment", getView(),bundle);
        }else {
            // An existing user pops twice when ChangeUserData was injected and once otherwise.
            if (!DataUtil.isEmpty(changeUserData)){
                ARUtil.navigationUp(getView());
                ARUtil.navigationUp(getView());
            }else {
                ARUtil.navigationUp(getView());
            }
        }

        showMessage(isRegister?"注册成功":"登录成功");

    }
}
