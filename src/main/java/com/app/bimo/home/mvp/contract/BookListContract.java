/*
 * Declares the MVP pair for book-list screens: the Model returns network calls as Observables of
 * BaseResult, and the View is handed category lists and book lists to show.
 */
package com.app.bimo.home.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.BookData;
import com.app.bimo.home.mvp.model.entiy.ClassData;
import com.app.bimo.networklib.BaseResult;

import java.util.List;

import io.reactivex.Observable;

/**
 * The book lists the store opens: categories and their books, finished books, one module's books.
 */
public interface BookListContract {

    interface View extends IView {
        void classDataNotify(List<ClassData> list);

        void bookDataNotify(List<BookData> list);
    }

    interface Model extends IModel {
        Observable<BaseResult<List<ClassData>>> getCategories(int channel);

        /**
         * page and pageSize pass through to HomeService as the page and pagesize query values,
         * with pages counting from 1.
         */
        Observable<BaseResult<List<BookData>>> getCategoryBooks(String categoryid, int page, int pageSize);

        Observable<BaseResult<List<BookData>>> getFinishBooks(int channel, int page, int pageSize);

        Observable<BaseResult<List<BookData>>> getModuleBooks(String moduleName, int channel, int page, int pageSize);
    }
}
