package com.app.bimo.user.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

/**
 * Contract of the mine tab: the server's copy of the user.
 */
public interface U_MineContract {

    interface Model extends IModel {
        Observable<BaseResult<UserData>> getUserInfo();
    }

    interface View extends IView {
        void userDataNotify(UserData data);
    }
}
