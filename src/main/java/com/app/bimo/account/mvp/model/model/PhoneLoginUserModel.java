/*
 * Implements the phone-login model as a thin pass-through. Each of its three calls gets
 * AccountService from RetrofitServiceManager under the account package key and returns the
 * service's Observable without subscribing to it or transforming it.
 */
package com.app.bimo.account.mvp.model.model;

import androidx.collection.ArrayMap;

import com.app.bimo.account.mvp.constract.PhoneLoginContract;
import com.app.bimo.account.mvp.model.api.service.AccountService;
import com.app.bimo.account.mvp.model.entiy.OtherResult;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;

import io.reactivex.Observable;

public class PhoneLoginUserModel implements PhoneLoginContract.Model {


    @Override
    public Observable<BaseResult<Object>> getCode(String phone, int channel) {
        return RetrofitServiceManager.getInstance()
                .createRetrofit("com.app.bimo.account", AccountService.class)
                .getCode(phone, channel);
    }


    /**
     * The field map is sent as it is, so the caller must supply every form field the phone-login
     * endpoint expects.
     */
    @Override
    public Observable<BaseResult<OtherResult>> phoneRegister(ArrayMap<String, String> paramsMap) {
        return RetrofitServiceManager.getInstance()
                .createRetrofit("com.app.bimo.account", AccountService.class)
                .phoneRegister(paramsMap);
    }

    @Override
    public Observable<BaseResult<UserData>> getUserInfo() {
        return RetrofitServiceManager.getInstance()
                .createRetrofit("com.app.bimo.account", AccountService.class)
                .getUserInfo();
    }




    @Override
    public void onDestroy() {

    }
}
