/*
 * Shelf model. It forwards each contract call unchanged to BookrackService and returns the
 * Retrofit Observable without subscribing, so the presenter decides when the request runs.
 */
package com.app.bimo.bookrack.mvp.model.model;

import com.app.bimo.bookrack.mvp.contract.BookrackContract;
import com.app.bimo.bookrack.mvp.model.entiy.OtherResult;
import com.app.bimo.db.BookData;
import com.app.bimo.bookrack.mvp.model.api.service.BookrackService;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;

import io.reactivex.Observable;

import java.util.List;

/**
 * The shelf calls live on the reader host beside ReaderService's "bookshelf", so BookrackService
 * is created under the "com.app.bimo.read" key.
 */
public class BookrackModel implements BookrackContract.Model {

    /**
     * The service is fetched from the manager on every call rather than held in a field, so this
     * model keeps no state.
     */
    private BookrackService service() {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", BookrackService.class);
    }

    @Override
    public Observable<BaseResult<List<BookData>>> getBooks(int page, int pagesize) {
        return service().getBooks(page, pagesize);
    }

    @Override
    public Observable<BaseResult<Object>> delBooks(String novelids) {
        return service().delBooks(novelids);
    }

    @Override
    public Observable<BaseResult<OtherResult>> getWeekReadTime() {
        return service().getWeekReadTime();
    }

    /**
     * Nothing is held, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }
}
