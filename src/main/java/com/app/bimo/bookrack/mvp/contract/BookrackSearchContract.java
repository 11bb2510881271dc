/*
 * MVP contract for the search page: the hot-search list, paged keyword search, local history and
 * an empty-result view.
 */
package com.app.bimo.bookrack.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.SearchData;
import com.app.bimo.db.SearchHistory;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

import java.util.List;

public interface BookrackSearchContract {

    interface View extends IView {

        void hotSearchNotify(List<SearchData> list);

        void searchNotify(List<SearchData> list);

        void historyNotify(List<SearchHistory> list);

        /**
         * Used only for an empty first result page; an empty later page goes to searchNotify.
         */
        void showSearchEmptyView();
    }

    interface Model extends IModel {

        Observable<BaseResult<List<SearchData>>> getHotSearch();

        Observable<BaseResult<List<SearchData>>> search(String key, int page, int pagesize);
    }
}
