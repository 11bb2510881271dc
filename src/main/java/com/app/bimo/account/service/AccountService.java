/*
 * Implements LoginService, registered with ARouter under /account/Account. It tracks the signed-in
 * user through the UserHelper store and the token through SharedPreUtils, and calls the account
 * API. devicesLogin logs in with the device IMEI as openid, saves the returned token both in
 * preferences and as a default request header, replaces the stored user, and announces success or
 * failure on RxBus. The query methods read the stored user and fall back to fixed defaults when
 * there is none. init must run first, because preference access uses the saved Context.
 */
package com.app.bimo.account.service;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.account.mvp.model.entiy.OtherResult;
import com.app.bimo.base.eventdata.ErrorGetUserInfo;
import com.app.bimo.base.eventdata.FinishGetUserInfo;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.RxBus;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.networklib.RxObservableUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@Route(path = "/account/Account")
public class AccountService implements LoginService {

    private Context context;
    /**
     * Lets only one devicesLogin request run at a time; the flag is reset on a success code, on a
     * failure code and on error.
     */
    private boolean isLoginIdle = true;


    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public boolean isLogin() {
        // Being logged in here means a user row is stored locally, whatever the state of the
        // token.
        UserData user = UserHelper.getsInstance().findUser();
        if (user != null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isRealLogin() {
        return SharedPreUtils.getInstance(context).getBoolean("isRealLogin", false);
    }

    @Override
    public String getToken() {
        return SharedPreUtils.getInstance(context).getString("client-token");
    }

    @Override
    public void removeToken() {
        // Drops the header from later requests, blanks the saved token and deletes the stored
        // user, so isLogin then returns false.
        RetrofitServiceManager.getInstance().removeAllHead("client-token");
        SharedPreUtils.getInstance(context).putString("client-token", "");
        UserHelper.getsInstance().removeUser();
    }

    /**
     * 快速登录
     */
    @Override
    public void devicesLogin(boolean isquick) {


        ArrayMap<String, String> map = new ArrayMap<>();
        // The request sends a fixed type and the device IMEI as openid.
        map.put("type", "5");
        map.put("openid", SystemUtil.getIMEI(context));

        String fromChannel = SharedPreUtils.getInstance(context).getString("fromChannel");
        // The channel is sent only until a login succeeds; onNext then writes fromChannelUsed, so
        // later logins leave it out.
        if (DataUtil.isEmpty(SharedPreUtils.getInstance(context).getString("fromChannelUsed")) && !DataUtil.isEmpty(fromChannel)) {
            map.put("fromChannel", fromChannel);
        }

        Observable<BaseResult<OtherResult>> observable;
        // Quick mode gives up after 2.5 seconds, otherwise after two minutes; either timeout
        // arrives through onError.
        if (isquick) {
            observable = RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.account", com.app.bimo.account.mvp.model.api.service.AccountService.class).login(map).timeout(2500, TimeUnit.MILLISECONDS);
        } else {
            observable = RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.account", com.app.bimo.account.mvp.model.api.service.AccountService.class).login(map).timeout(2, TimeUnit.MINUTES);
        }
        // A call made while another login is pending is dropped, and no event is posted for it.
        if (isLoginIdle) {
            isLoginIdle = false;
            // The old token header is removed before the request is sent.
            RetrofitServiceManager.getInstance().removeAllHead("client-token");
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResult<OtherResult>>() {
                @Override
                public void onNext(BaseResult<OtherResult> response) {
                    if (response.getCode() == 200) {
                        SharedPreUtils.getInstance(context).putString("fromChannelUsed", "fromChannelUsed");
                        SharedPreUtils.getInstance(context).putString("client-token", response.getResult().getToken());
                        RetrofitServiceManager.getInstance().addAllHead("client-token", response.getResult().getToken());
                        // Any existing user is removed before the new one is saved, so the
                        // previous account's row is replaced.
                        if (UserHelper.getsInstance().findUser() != null) {
                            UserHelper.getsInstance().removeUser();
                        }
                        UserHelper.getsInstance().saveUser(response.getResult().getUserInfo());
                        RxBus.getInstance().post(new FinishGetUserInfo());
                        // Channels 1 and 2 mark preference setup as done; any other channel leaves
                        // the flag unchanged.
                        if (response.getResult().getUserInfo().getChannel() == 1 || response.getResult().getUserInfo().getChannel() == 2) {
                            SharedPreUtils.getInstance(context).putBoolean("settingPreSucess", true);
                        }
                        isLoginIdle = true;
                    } else {
                        RxBus.getInstance().post(new ErrorGetUserInfo());
                        isLoginIdle = true;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    isLoginIdle = true;
                    RxBus.getInstance().post(new ErrorGetUserInfo());
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * 是否是VIP会员
     */
    @Override
    public boolean isVip() {
        UserData user = UserHelper.getsInstance().findUser();
        if (user == null) return false;
        return user.getIsVip() == 1;
    }


    @Override
    public int getChannel() {
        UserData user = UserHelper.getsInstance().findUser();
        // With no stored user the channel defaults to 1.
        if (user == null) return 1;
        return user.getChannel();
    }

    /**
     * 是否是真实用户
     */
    @Override
    public boolean isRealUser() {
        UserData user = UserHelper.getsInstance().findUser();
        // Type 2 counts as a real user; with no stored user the result is false.
        if (user != null) return user.getType() == 2;
        else return false;
    }


    /**
     * 获取手机号
     */
    @Override
    public String getMobile() {
        UserData user = UserHelper.getsInstance().findUser();
        if (user == null) return "";
        return user.getMobile();
    }


    /**
     * 获取本地书币
     */
    @Override
    public String getUserBookcoin() {
        UserData user = UserHelper.getsInstance().findUser();
        if (user == null) return "0";
        // Returns the integer coin value as text, or "0" when no user is stored.
        return user.getBookCoinInt() + "";
    }

    @Override
    public void getUserInfo() {
        // Refreshes the stored user from the server; errors are ignored and leave the local copy
        // as it was.
        RxObservableUtil.compose(RetrofitServiceManager.getInstance()
                .createRetrofit("com.app.bimo.account", com.app.bimo.account.mvp.model.api.service.AccountService.class)
                .getUserInfo()).
                subscribe(new DefaultObserver<UserData>() {
                    @Override
                    public void onNext(UserData userInfo) {
                        UserHelper.getsInstance().saveUser(userInfo);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void setAccountLike(int like) {
        RxObservableUtil.compose(RetrofitServiceManager.getInstance()
                .createRetrofit("com.app.bimo.account", com.app.bimo.account.mvp.model.api.service.AccountService.class)
                .setPre(3, "", like)).subscribe(new DefaultObserver<Object>() {
            @Override
            public void onNext(Object response) {
                SharedPreUtils.getInstance(context).putBoolean("settingPreSucess", true);

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void changeUserBookcoin(int coin) {
        UserData user = UserHelper.getsInstance().findUser();
        if (user != null) {
            // Subtracts locally without a server call: 100 coins minus a coin value of 30 leaves
            // 70, and a negative coin value adds instead.
            user.setBookCoin((double) (user.getBookCoin() - coin));
            UserHelper.getsInstance().updateUser(user);
        }
    }

    @Override
    public String getUserId() {
        UserData user = UserHelper.getsInstance().findUser();
        // Returns null, not an empty string, when no user is stored, unlike getMobile.
        if (user != null) return user.getUuid();
        else return null;
    }
}
