package com.app.bimo.user.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.user.mvp.model.entiy.OtherResult;

import io.reactivex.Observable;

/**
 * Contract of the web page: the address of the sign page.
 */
public interface U_WebContract {

    interface Model extends IModel {
        Observable<BaseResult<OtherResult>> getSignWeb();
    }

    interface View extends IView {
        void loadUrl(String url);
    }
}
