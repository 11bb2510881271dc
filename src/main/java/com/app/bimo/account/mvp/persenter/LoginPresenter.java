/*
 * Drives the login screen. Each method subscribes to one model call through RxObservableUtil with
 * a lifecycle binding and hands the unwrapped result to the view. For phone login it also stores
 * the returned token as a request header and, before notifying the view, asks the account
 * LoginService (looked up through ARouter) to refresh user info.
 */
package com.app.bimo.account.mvp.persenter;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.account.mvp.constract.LoginContract;
import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.networklib.RxObservableUtil;

public class LoginPresenter extends BasePresenter<LoginContract.Model, LoginContract.View> {
    public LoginPresenter(LoginContract.Model model, LoginContract.View rootView) {
        super(model, rootView);
    }

    /**
     * Maps the login profile to server field names: uuid to "unionid", iconUrl to "avatar",
     * gender to "sex". fromChannel is sent only when it is not empty.
     */
    public void requestFromModel(int type, String openId, String uuid, String nickname, String iconUrl, int gender, String fromChannel) {
        // A raw map lets the int values for type and sex sit beside the strings. The map is cast
        // to a string map only to fit the model signature, and the values become text when the
        // form is encoded; for example, gender 1 is sent as sex=1.
        ArrayMap params = new ArrayMap<>();
        params.put("type", type);
        params.put("openid", openId);
        params.put("unionid", uuid);
        params.put("nickname", nickname);
        params.put("avatar", iconUrl);
        params.put("sex", gender);
        if (!DataUtil.isEmpty(fromChannel)) {
            params.put("fromChannel", fromChannel);
        }
        RxObservableUtil.subscribe(mModel.login((ArrayMap<String, String>) params), bindCustomLoadingLifecycle(true), (result -> {
            // type is captured from the request so the view knows which kind of login this result
            // belongs to.
            mRootView.loginDataNotify(type, result);
        }));
    }

    public void getCodeFromModel(String phone, int channel) {
        RxObservableUtil.subscribe(mModel.getCode(phone, channel), bindCustomLoadingLifecycle(true), (result -> {
            mRootView.getCodeDataNotify(result);
        }));
    }

    public void registerFromModel(ArrayMap<String, String> paramsMap) {
        RxObservableUtil.subscribe(mModel.phoneRegister(paramsMap), bindCustomLoadingLifecycle(true), (result -> {
            // The header is set before the user-info fetch starts, so that request goes out after
            // the new token is registered.
            RetrofitServiceManager.getInstance().addAllHead("client-token", result.getToken());
            //获取用户信息
            LoginService service = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
            service.getUserInfo();
            // The phone number is read back from the request map under the mobile key. If the
            // caller used a different key, the view receives null.
            mRootView.registerDataNotify(result, paramsMap.get("mobile"));
        }));
    }

    public void getCodeHelp() {
        RxObservableUtil.subscribe(mModel.getCodeHelp(), bindCustomLifecycle(), (result -> {
            mRootView.getCodeHelp(result);
        }));
    }




}
