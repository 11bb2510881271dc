/*
 * MVP contract for the shelf page: the presenter asks the Model for shelf pages, removals and this
 * week's read time, and reports each result back through the View callbacks.
 */
package com.app.bimo.bookrack.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.bookrack.mvp.model.entiy.OtherResult;
import com.app.bimo.db.BookData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

import java.util.List;

public interface BookrackContract {

    interface View extends IView {

        void bookrackDataNotify(List<BookData> list, int page);

        void bookrackErrorDataNotify(String msg);

        void weekReadTimeNotify(OtherResult result);

        /**
         * Called for an empty first page instead of bookrackDataNotify.
         */
        void empty();
    }

    interface Model extends IModel {

        Observable<BaseResult<List<BookData>>> getBooks(int page, int pagesize);

        Observable<BaseResult<Object>> delBooks(String novelids);

        /**
         * The answer carries readTime in seconds.
         */
        Observable<BaseResult<OtherResult>> getWeekReadTime();
    }
}
