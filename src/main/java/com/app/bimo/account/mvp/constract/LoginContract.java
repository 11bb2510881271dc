/*
 * Declares the MVP pair for the login screen. The View receives login, verification-code,
 * code-help and error callbacks, plus calls to show and hide the loading dialog. The Model exposes
 * the matching server calls as Observables of BaseResult, and a presenter subscribes to them and
 * forwards the results to the View.
 */
package com.app.bimo.account.mvp.constract;

import androidx.collection.ArrayMap;

import com.app.bimo.account.mvp.model.entiy.CodeHelpData;
import com.app.bimo.account.mvp.model.entiy.OtherResult;
import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

/**
 * 登录页面
 */

public class LoginContract {


    public interface View extends IView {
        void loginDataNotify(int type, OtherResult data);//登录成功

        void getCodeDataNotify(Object msg);//获取验证码进度

        void hideDialogLoading();

        void showDialogLoading();

        /**
         * The phone number is handed back with the result so the view knows which number was used
         * to log in.
         */
        void registerDataNotify(OtherResult result, String phone);//手机号登录成功

        void getCodeError(String msg);//错误

        void getCodeHelp(CodeHelpData data);//获取验证码帮助

    }


    public interface Model extends IModel {
        Observable<BaseResult<OtherResult>> login(ArrayMap<String, String> map);

        Observable<BaseResult<UserData>> getUserInfo();

        Observable<BaseResult<Object>> getCode(String phone, int channel);

        Observable<BaseResult<OtherResult>> phoneRegister(ArrayMap<String, String> map);

        Observable<BaseResult<CodeHelpData>> getCodeHelp();


    }


}
