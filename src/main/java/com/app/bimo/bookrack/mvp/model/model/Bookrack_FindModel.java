/*
 * Discover model. It forwards the feed and share-reward calls to BookrackService unchanged and
 * returns the Observables for the presenter to subscribe.
 */
package com.app.bimo.bookrack.mvp.model.model;

import com.app.bimo.bookrack.mvp.contract.Bookrack_FindContract;
import com.app.bimo.bookrack.mvp.model.entiy.FindData;
import com.app.bimo.bookrack.mvp.model.entiy.OtherResult;
import com.app.bimo.bookrack.mvp.model.api.service.BookrackService;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;

import io.reactivex.Observable;

import java.util.List;

/**
 * The shelf calls live on the reader host beside ReaderService's "bookshelf", so BookrackService
 * is created under the "com.app.bimo.read" key.
 */
public class Bookrack_FindModel implements Bookrack_FindContract.Model {

    /**
     * The service is fetched per call; no field keeps it.
     */
    private BookrackService service() {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", BookrackService.class);
    }

    @Override
    public Observable<BaseResult<List<FindData>>> getFindList(int channel, int page, int pagesize) {
        return service().getFindList(channel, page, pagesize);
    }

    @Override
    public Observable<BaseResult<OtherResult>> shareReward(int type, String shareTime, String sign) {
        // The parameter order is kept as given, so the caller must already pass time before sign.
        return service().shareReward(type, shareTime, sign);
    }

    /**
     * Holds no resources, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }
}
