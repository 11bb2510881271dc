/*
 * Loads one page of the record list. A flag chooses between purchase records and recharge records.
 */
package com.app.bimo.user.mvp.model.model;

import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.user.mvp.contract.U_RecordContract;
import com.app.bimo.user.mvp.model.api.service.UserService;
import com.app.bimo.user.mvp.model.entiy.RechargeRecordData;

import java.util.List;

import io.reactivex.Observable;

/**
 * <PRE>
 *     desc   : 记录 model
 * </PRE>
 */
public class U_RecordModel implements U_RecordContract.Model {

    @Override
    public void onDestroy() {

    }

    @Override
    public Observable<BaseResult<List<RechargeRecordData>>> getRecords(boolean buy, int page, int pagesize) {
        UserService service = RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class);
        // When buy is true this asks getRecordBuy, and when false getRechargeList. Page and
        // pagesize pass through unchanged; for example, the presenter sends page 2 with size 10.
        return buy ? service.getRecordBuy(page, pagesize) : service.getRechargeList(page, pagesize);
    }
}
