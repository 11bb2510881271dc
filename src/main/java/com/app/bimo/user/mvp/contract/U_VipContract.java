/*
 * Declares the two sides of the VIP page. The Model returns each answer as an Observable of a
 * BaseResult, and the View receives each answer through a matching notify method. A presenter
 * holding both can pair each Model call with its View callback.
 */
package com.app.bimo.user.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.user.mvp.model.entiy.PaySign;
import com.app.bimo.user.mvp.model.entiy.PayWayData;
import com.app.bimo.user.mvp.model.entiy.VipData;

import java.util.List;

import io.reactivex.Observable;

/**
 * Contract of the VIP page: plans, pay ways, the order of a plan and the user after paying.
 */
public interface U_VipContract {

    interface Model extends IModel {
        Observable<BaseResult<UserData>> getUserInfo();

        Observable<BaseResult<List<VipData>>> getVip();

        Observable<BaseResult<List<PayWayData>>> getPayWay();

        Observable<BaseResult<PaySign>> createdOrder(String id, String payType);
    }

    interface View extends IView {
        void userDataNotify(UserData userData);

        void vipDataNotify(List<VipData> list);

        void payWayNotify(List<PayWayData> list);

        /**
         * Receives the signed order, which holds either the WeChat request fields or the Alipay
         * order string.
         */
        void createdOrderNotify(PaySign sign);
    }
}
