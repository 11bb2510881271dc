package com.app.bimo.user.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

/**
 * Contract of phone binding: a code sent to the number, the binding and the user after it.
 */
public interface U_BindingPhoneContract {

    interface Model extends IModel {
        Observable<BaseResult<Object>> getCode(String mobile);

        Observable<BaseResult<Object>> bindingPhone(String mobile, String code);

        Observable<BaseResult<UserData>> getUserInfo();
    }

    interface View extends IView {
        void bindingNotify();
    }
}
