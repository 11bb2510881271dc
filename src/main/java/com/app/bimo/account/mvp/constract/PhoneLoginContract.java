/*
 * Declares the MVP pair for the phone-login screen. The Model fetches a verification code, submits
 * the phone login and loads the user profile, each as an Observable of BaseResult. The View gets
 * one callback per outcome plus calls to toggle the loading dialog. Unlike the main login
 * contract, it has a user-info callback and no code-help call.
 */
package com.app.bimo.account.mvp.constract;

import androidx.collection.ArrayMap;

import com.app.bimo.account.mvp.model.entiy.OtherResult;
import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

/**
 * 登录页面
 */

public class PhoneLoginContract {


    public interface View extends IView {

        void getCodeDataNotify(Object msg);//获取验证码进度

        void hideDialogLoading();

        void showDialogLoading();

        void registerDataNotify(OtherResult result);//手机号登录成功

        void getCodeError(String msg);//错误

        void userInfoNotify(UserData data);//用户信息


    }


    public interface Model extends IModel {


        Observable<BaseResult<Object>> getCode(String phone, int channel);

        Observable<BaseResult<OtherResult>> phoneRegister(ArrayMap<String, String> map);

        Observable<BaseResult<UserData>> getUserInfo();


    }


}
