/*
 * MVP contract for the discover page: a channel-paged feed and the share reward, whose answer
 * carries the bookCoin amount.
 */
package com.app.bimo.bookrack.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.bookrack.mvp.model.entiy.FindData;
import com.app.bimo.bookrack.mvp.model.entiy.OtherResult;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

import java.util.List;

public interface Bookrack_FindContract {

    interface View extends IView {

        void findDataNotify(List<FindData> list);

        void shareSuccessNotify(OtherResult result);
    }

    interface Model extends IModel {

        Observable<BaseResult<List<FindData>>> getFindList(int channel, int page, int pagesize);

        /**
         * shareTime carries the time and sign carries the device id, in the order the presenter
         * passes them.
         */
        Observable<BaseResult<OtherResult>> shareReward(int type, String shareTime, String sign);
    }
}
