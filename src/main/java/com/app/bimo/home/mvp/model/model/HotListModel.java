/*
 * Passes the hot-list presenter's two requests straight to the shared home service and returns its
 * observables unchanged. Nothing is kept between calls, so onDestroy has nothing to release.
 */
package com.app.bimo.home.mvp.model.model;

import com.app.bimo.db.BookData;
import com.app.bimo.home.mvp.contract.HotListContract;
import com.app.bimo.home.mvp.model.entiy.BookStoreData;
import com.app.bimo.networklib.BaseResult;

import java.util.List;

import io.reactivex.Observable;

public class HotListModel implements HotListContract.Model {

    @Override
    public void onDestroy() {
    }

    @Override
    public Observable<BaseResult<List<BookStoreData>>> getBooks(int channel, int tag) {
        return HomeModel.service().getBooks(channel, tag);
    }

    @Override
    public Observable<BaseResult<List<BookData>>> getModuleBooks(String moduleid, int channel, int page, int pageSize) {
        // The service's second argument is always passed as null from here, so a module is asked
        // for by moduleid alone.
        return HomeModel.service().getModuleBooks(moduleid, null, channel, page, pageSize);
    }
}
