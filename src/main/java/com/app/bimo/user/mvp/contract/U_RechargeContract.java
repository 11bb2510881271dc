/*
 * Defines what the recharge screens ask of their model and what the view is told. The model
 * supplies the user, the recharge options for an id, the pay ways and a created order. The view
 * receives each of these results and is also told when a payment succeeds.
 */
package com.app.bimo.user.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.user.mvp.model.entiy.PaySign;
import com.app.bimo.user.mvp.model.entiy.PayWayData;
import com.app.bimo.user.mvp.model.entiy.RechargeRecordData;

import java.util.List;

import io.reactivex.Observable;

/**
 * Contract of recharging (dialog and page): amounts per pay way, the order and the user after
 * paying.
 */
public interface U_RechargeContract {

    interface Model extends IModel {
        Observable<BaseResult<UserData>> getUserInfo();

        Observable<BaseResult<List<RechargeRecordData>>> getRechargeCenterList(String id);

        Observable<BaseResult<List<PayWayData>>> getPayWay();

        /**
         * Takes an id and a pay type; its PaySign answer is the type createdOrderNotify takes.
         */
        Observable<BaseResult<PaySign>> createdOrder(String id, String payType);
    }

    interface View extends IView {
        /**
         * The view gets only a flag here, not the UserData that getUserInfo answers with.
         */
        void userDataNotify(boolean updated);

        void rechargeDataNotify(List<RechargeRecordData> list);

        void payWayNotify(List<PayWayData> list);

        void createdOrderNotify(PaySign sign);

        void paySuccess();
    }
}
