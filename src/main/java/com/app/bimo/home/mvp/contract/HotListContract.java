package com.app.bimo.home.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.BookData;
import com.app.bimo.home.mvp.model.entiy.BookStoreData;
import com.app.bimo.networklib.BaseResult;

import java.util.List;

import io.reactivex.Observable;

/**
 * A hot-list page: the ranking modules of a channel and the books of the chosen one, paged.
 */
public interface HotListContract {

    interface View extends IView {
        void bookDataNotify(List<BookData> list);

        void channelDataNotify(List<BookStoreData> list);
    }

    interface Model extends IModel {
        Observable<BaseResult<List<BookStoreData>>> getBooks(int channel, int tag);

        Observable<BaseResult<List<BookData>>> getModuleBooks(String moduleid, int channel, int page, int pageSize);
    }
}
