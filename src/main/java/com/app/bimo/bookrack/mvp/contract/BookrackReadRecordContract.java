/*
 * MVP contract for the reading-footprint page: a paged record fetch and a clear-all delete, each
 * with its own view callback.
 */
package com.app.bimo.bookrack.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.BookData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

import java.util.List;

public interface BookrackReadRecordContract {

    interface View extends IView {

        void readRecordNotify(List<BookData> list);

        void delNotify();
    }

    interface Model extends IModel {

        Observable<BaseResult<List<BookData>>> getReadRecord(int page, int pagesize);

        /**
         * Takes no ids, unlike the shelf's delBooks.
         */
        Observable<BaseResult<Object>> delReadRecord();
    }
}
