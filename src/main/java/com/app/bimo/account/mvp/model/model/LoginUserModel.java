/*
 * Implements the login model by forwarding each call to AccountService. Every method gets the
 * service from RetrofitServiceManager under the account package key and returns the resulting
 * Observable untouched. Nothing is subscribed here, so requests run only when the presenter
 * subscribes, and the model keeps no state of its own.
 */
package com.app.bimo.account.mvp.model.model;

import androidx.collection.ArrayMap;

import com.app.bimo.account.mvp.constract.LoginContract;
import com.app.bimo.account.mvp.model.api.service.AccountService;
import com.app.bimo.account.mvp.model.entiy.CodeHelpData;
import com.app.bimo.account.mvp.model.entiy.OtherResult;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;

import io.reactivex.Observable;

public class LoginUserModel implements LoginContract.Model {
    @Override
    public Observable<BaseResult<OtherResult>> login(ArrayMap<String, String> paramsMap) {
        // The key string matches the account module's application id, and every call in this class
        // passes the same key.
        return RetrofitServiceManager.getInstance()
                .createRetrofit("com.app.bimo.account", AccountService.class)
                .login(paramsMap);
    }

    @Override
    public Observable<BaseResult<UserData>> getUserInfo() {
        return RetrofitServiceManager.getInstance()
                .createRetrofit("com.app.bimo.account", AccountService.class)
                .getUserInfo();
    }

    @Override
    public Observable<BaseResult<Object>> getCode(String phone, int channel) {
        return RetrofitServiceManager.getInstance()
                .createRetrofit("com.app.bimo.account", AccountService.class)
                .getCode(phone, channel);
    }

    @Override
    public Observable<BaseResult<OtherResult>> phoneRegister(ArrayMap<String, String> paramsMap) {
        return RetrofitServiceManager.getInstance()
                .createRetrofit("com.app.bimo.account", AccountService.class)
                .phoneRegister(paramsMap);
    }

    @Override
    public Observable<BaseResult<CodeHelpData>> getCodeHelp() {
        return RetrofitServiceManager.getInstance()
                .createRetrofit("com.app.bimo.account", AccountService.class)
                .getCodeHelp();
    }




    /**
     * Empty because the model holds no fields or subscriptions to release.
     */
    @Override
    public void onDestroy() {

    }
}
