package com.app.bimo.user.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.user.mvp.model.entiy.RechargeRecordData;

import java.util.List;

import io.reactivex.Observable;

/**
 * Contract of the records page: the recharge log and the purchases, a page at a time.
 */
public interface U_RecordContract {

    interface Model extends IModel {
        Observable<BaseResult<List<RechargeRecordData>>> getRecords(boolean buy, int page, int pagesize);
    }

    interface View extends IView {
        void recordNotify(List<RechargeRecordData> list, int page);
    }
}
