/*
 * Fetches the sign page's address for the web page through UserService.getSignWeb, which
 * RetrofitServiceManager builds under the user module's key.
 */
package com.app.bimo.user.mvp.model.model;

import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.user.mvp.contract.U_WebContract;
import com.app.bimo.user.mvp.model.api.service.UserService;
import com.app.bimo.user.mvp.model.entiy.OtherResult;

import io.reactivex.Observable;

/**
 * <PRE>
 *     desc   : 网页 model
 * </PRE>
 */
public class U_WebModel implements U_WebContract.Model {

    /**
     * Holds nothing, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public Observable<BaseResult<OtherResult>> getSignWeb() {
        // The presenter reads the OtherResult answer through getUrl.
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class).getSignWeb();
    }
}
