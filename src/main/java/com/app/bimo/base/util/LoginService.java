package com.app.bimo.base.util;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The account facade other modules reach through ARouter at "/account/Account": login state, the
 * device login and the stored user's data.
 */
public interface LoginService extends IProvider {
    boolean isLogin();

    boolean isRealLogin();

    String getToken();

    void removeToken();

    void devicesLogin(boolean isquick);

    boolean isVip();

    int getChannel();

    boolean isRealUser();

    String getMobile();

    String getUserBookcoin();

    void getUserInfo();

    void setAccountLike(int like);

    void changeUserBookcoin(int coin);

    String getUserId();
}
