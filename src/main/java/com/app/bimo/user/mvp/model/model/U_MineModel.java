/*
 * Fetches the signed-in user for the Mine page through UserService.getUserInfo. The Observable is
 * returned unsubscribed, so the request runs only when the presenter subscribes.
 */
package com.app.bimo.user.mvp.model.model;

import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.user.mvp.contract.U_MineContract;
import com.app.bimo.user.mvp.model.api.service.UserService;

import io.reactivex.Observable;

/**
 * <PRE>
 *     desc   : 我的 model
 * </PRE>
 */
public class U_MineModel implements U_MineContract.Model {

    /**
     * No state is held, so nothing needs releasing.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public Observable<BaseResult<UserData>> getUserInfo() {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class).getUserInfo();
    }
}
