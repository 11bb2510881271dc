/*
 * Runs the phone-login flow: requesting a code, submitting the phone login and loading the
 * profile, each subscribed through RxObservableUtil and reported to the view. After login, the
 * returned token becomes the client-token request header before the account LoginService is asked
 * to fetch user info. getUserInfoFromModel replaces the locally stored user with the fetched one
 * and then notifies the view.
 */
package com.app.bimo.account.mvp.persenter;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.account.mvp.constract.PhoneLoginContract;
import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.networklib.RxObservableUtil;

public class PhoneLoginPresenter extends BasePresenter<PhoneLoginContract.Model, PhoneLoginContract.View> {
    public PhoneLoginPresenter(PhoneLoginContract.Model model, PhoneLoginContract.View rootView) {
        super(model, rootView);
    }


    public void getCodeFromModel(String phone, int channel) {
        RxObservableUtil.subscribe(mModel.getCode(phone, channel), bindCustomLoadingLifecycle(true), (result -> {
            mRootView.getCodeDataNotify(result);
        }));
    }

    public void registerFromModel(ArrayMap<String, String> paramsMap) {
        RxObservableUtil.subscribe(mModel.phoneRegister(paramsMap), bindCustomLoadingLifecycle(true), (result -> {
            RetrofitServiceManager.getInstance().addAllHead("client-token", result.getToken());
            //获取用户信息
            LoginService service = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
            service.getUserInfo();

            mRootView.registerDataNotify(result);
        }));
    }

    public void getUserInfoFromModel() {
        RxObservableUtil.subscribe(mModel.getUserInfo(), bindCustomLifecycle(), (result -> {
            //存入数据库
            if (UserHelper.getsInstance().findUser() != null) {
                UserHelper.getsInstance().removeUser();
            }
            UserHelper.getsInstance().saveUser(result);

            mRootView.userInfoNotify(result);
        }));
    }


}
