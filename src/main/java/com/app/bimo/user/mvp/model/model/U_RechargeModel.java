/*
 * Backs the recharge page with four requests: the user, the amounts of a pay way, the pay ways,
 * and order creation. Each is a direct UserService call through service(). Every method returns
 * the service's Observable unchanged, so threading, errors and subscription stay with the
 * presenter.
 */
package com.app.bimo.user.mvp.model.model;

import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.user.mvp.contract.U_RechargeContract;
import com.app.bimo.user.mvp.model.api.service.UserService;
import com.app.bimo.user.mvp.model.entiy.PaySign;
import com.app.bimo.user.mvp.model.entiy.PayWayData;
import com.app.bimo.user.mvp.model.entiy.RechargeRecordData;

import java.util.List;

import io.reactivex.Observable;

/**
 * <PRE>
 *     desc   : 充值 model
 * </PRE>
 */
public class U_RechargeModel implements U_RechargeContract.Model {

    @Override
    public void onDestroy() {

    }

    /**
     * A single helper, so all four calls build the service with the same module key.
     */
    private UserService service() {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class);
    }

    @Override
    public Observable<BaseResult<UserData>> getUserInfo() {
        return service().getUserInfo();
    }

    /**
     * Passes id through unchanged. The answer is the list of RechargeRecordData rows that the
     * recharge adapter shows as selectable amounts.
     */
    @Override
    public Observable<BaseResult<List<RechargeRecordData>>> getRechargeCenterList(String id) {
        return service().getRechargeCenterList(id);
    }

    @Override
    public Observable<BaseResult<List<PayWayData>>> getPayWay() {
        return service().getPayWay();
    }

    @Override
    public Observable<BaseResult<PaySign>> createdOrder(String id, String payType) {
        // This is the same order call the VIP page makes, and the returned PaySign carries the
        // payment fields.
        return service().createdOrder(id, payType);
    }
}
