/*
 * Search model. It passes the hot-search and keyword-search calls straight to BookrackService and
 * returns the unsubscribed Observables.
 */
package com.app.bimo.bookrack.mvp.model.model;

import com.app.bimo.bookrack.mvp.contract.BookrackSearchContract;
import com.app.bimo.db.SearchData;
import com.app.bimo.bookrack.mvp.model.api.service.BookrackService;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;

import io.reactivex.Observable;

import java.util.List;

/**
 * The shelf calls live on the reader host beside ReaderService's "bookshelf", so BookrackService
 * is created under the "com.app.bimo.read" key.
 */
public class BookrackSearchModel implements BookrackSearchContract.Model {

    /**
     * The service is fetched per call; no field keeps it.
     */
    private BookrackService service() {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", BookrackService.class);
    }

    @Override
    public Observable<BaseResult<List<SearchData>>> getHotSearch() {
        return service().getHotSearch();
    }

    @Override
    public Observable<BaseResult<List<SearchData>>> search(String key, int page, int pagesize) {
        // The key goes out unchanged as the keyword query.
        return service().search(key, page, pagesize);
    }

    @Override
    public void onDestroy() {

    }
}
