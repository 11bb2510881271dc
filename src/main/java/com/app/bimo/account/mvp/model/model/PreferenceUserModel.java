/*
 * Implements the preference model by delegating to AccountService. Loading categories for a
 * channel, saving the chosen ids and fetching user info each return the service's Observable
 * without subscribing, so the presenter decides when the requests run.
 */
package com.app.bimo.account.mvp.model.model;

import com.app.bimo.account.mvp.constract.PreferenceContract;
import com.app.bimo.account.mvp.model.api.service.AccountService;
import com.app.bimo.account.mvp.model.entiy.PreferenceData;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;

import io.reactivex.Observable;

import java.util.List;

public class PreferenceUserModel implements PreferenceContract.Model {
    @Override
    public Observable<BaseResult<List<PreferenceData>>> getPre(int channel) {
        return RetrofitServiceManager.getInstance()
                .createRetrofit("com.app.bimo.account", AccountService.class)
                .getPre(channel);
    }

    /**
     * Values are passed straight through; this model adds no checks on channel or isRegister.
     */
    @Override
    public Observable<BaseResult<Object>> setPre(int channel, String categoryIds, int isRegister) {
        // categoryIds is a single string carrying all the chosen ids. This model neither builds
        // nor splits it, so its format is up to the caller.
        return RetrofitServiceManager.getInstance()
                .createRetrofit("com.app.bimo.account", AccountService.class)
                .setPre(channel, categoryIds, isRegister);
    }


    @Override
    public Observable<BaseResult<UserData>> getUserInfo() {
        return RetrofitServiceManager.getInstance()
                .createRetrofit("com.app.bimo.account", AccountService.class)
                .getUserInfo();
    }

    /**
     * Empty because the model keeps no state to release.
     */
    @Override
    public void onDestroy() {

    }
}
