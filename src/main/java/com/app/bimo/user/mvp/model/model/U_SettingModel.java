/*
 * Each method asks RetrofitServiceManager for a UserService proxy under the "com.app.bimo.user"
 * key on every call and returns that service's Observable without subscribing to it. The class
 * keeps no state, so U_SettingPresenter decides when each request runs and which thread and
 * lifecycle it is bound to. The methods do not depend on one another and need no call order.
 */
package com.app.bimo.user.mvp.model.model;

import com.app.bimo.db.AppData;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.user.mvp.contract.U_SettingContract;
import com.app.bimo.user.mvp.model.api.service.UserService;
import com.app.bimo.user.mvp.model.entiy.OtherResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * <PRE>
 *     desc   : 设置页 model
 * </PRE>
 */
public class U_SettingModel implements U_SettingContract.Model {

    /**
     * The model holds no subscriptions or resources, so there is nothing to release when the page
     * is destroyed.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public Observable<BaseResult<OtherResult>> upLoadPhotos(RequestBody body) {
        // The body arrives as a finished multipart form from the presenter and is passed through
        // unchanged.
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class).
                upLoadPhotos(body);
    }

    @Override
    public Observable<BaseResult<OtherResult>> login(String loginType, String openId) {
        // The login type and open id are forwarded as given, with no check here for null or empty
        // values.
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class).login(loginType ,openId);
    }

    @Override
    public Observable<BaseResult<UserData>> getUserInfo() {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class).getUserInfo();
    }

    @Override
    public Observable<BaseResult<String>> editUser(String nickname) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class).editUser(nickname);
    }

    @Override
    public Observable<BaseResult<Object>> binding(int type, String openid, int sex, String unionid, String nickname, String avatar) {
        // All six account fields go to the service in the same order they are received, so callers
        // must keep this order.
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class).binding(type, openid, sex, unionid, nickname, avatar);
    }

    @Override
    public Observable<BaseResult<Object>> unBinding(int type) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class).unBinding(type);
    }

    /**
     * The result is returned as is; storing the version data is left to the caller.
     */
    @Override
    public Observable<BaseResult<AppData>> checkAppUpData() {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class).checkAppUpData();
    }



}
