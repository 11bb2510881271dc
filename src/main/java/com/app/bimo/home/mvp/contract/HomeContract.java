/*
 * Declares the MVP pair for the store tab. The Model's four calls return modules, banners, the
 * free block and one hot keyword as Observables of BaseResult, and the View has a notify callback
 * for each of these result types.
 */
package com.app.bimo.home.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.SearchData;
import com.app.bimo.home.mvp.model.entiy.ADData;
import com.app.bimo.home.mvp.model.entiy.BookStoreData;
import com.app.bimo.home.mvp.model.entiy.FreeData;
import com.app.bimo.networklib.BaseResult;

import java.util.List;

import io.reactivex.Observable;

/**
 * The store tab and its pages: modules, banner, free block and the search bar's hot keyword.
 */
public interface HomeContract {

    interface View extends IView {
        void hotSearchDataNotify(SearchData data);

        void channelDataNotify(List<BookStoreData> list);

        void bannerDataNotify(List<ADData> list);

        void freeNotify(FreeData data);
    }

    interface Model extends IModel {
        /**
         * channel and tag are sent unchanged as the query values of GET module, where tag selects
         * the store page type.
         */
        Observable<BaseResult<List<BookStoreData>>> getBooks(int channel, int tag);

        Observable<BaseResult<List<ADData>>> getBanner(int type);

        Observable<BaseResult<FreeData>> getFree();

        Observable<BaseResult<SearchData>> getHotSearch();
    }
}
