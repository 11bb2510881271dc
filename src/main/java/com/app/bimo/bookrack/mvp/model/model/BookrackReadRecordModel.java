/*
 * Footprint model. It passes the paged record fetch and the clear-all delete straight to
 * BookrackService and returns the unsubscribed Observables.
 */
package com.app.bimo.bookrack.mvp.model.model;

import com.app.bimo.bookrack.mvp.contract.BookrackReadRecordContract;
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
public class BookrackReadRecordModel implements BookrackReadRecordContract.Model {

    /**
     * The service is fetched per call; no field keeps it.
     */
    private BookrackService service() {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", BookrackService.class);
    }

    @Override
    public Observable<BaseResult<List<BookData>>> getReadRecord(int page, int pagesize) {
        return service().getReadRecord(page, pagesize);
    }

    @Override
    public Observable<BaseResult<Object>> delReadRecord() {
        return service().delReadRecord();
    }

    /**
     * Holds no resources, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }
}
