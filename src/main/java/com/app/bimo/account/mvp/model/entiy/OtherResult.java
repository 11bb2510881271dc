package com.app.bimo.account.mvp.model.entiy;

import com.app.bimo.db.UserData;

/**
 * The answer of a login: the token for the client-token header and the signed-in user.
 */
public class OtherResult {
    private String token;
    private int isRegister;     //1 新注册用户
    private UserData userInfo;

    public String getToken() {
        return token;
    }

    public int getIsRegister() {
        return isRegister;
    }

    public UserData getUserInfo() {
        return userInfo;
    }
}
