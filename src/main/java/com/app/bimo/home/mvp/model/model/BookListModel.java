/*
 * Serves BookListContract.Model by forwarding each call to the HomeService that HomeModel.service
 * builds, returning the Retrofit Observables without subscribing to or transforming them.
 */
package com.app.bimo.home.mvp.model.model;

import com.app.bimo.db.BookData;
import com.app.bimo.home.mvp.contract.BookListContract;
import com.app.bimo.home.mvp.model.entiy.ClassData;
import com.app.bimo.networklib.BaseResult;

import java.util.List;

import io.reactivex.Observable;

public class BookListModel implements BookListContract.Model {

    /**
     * Holds no state, so there is nothing to release.
     */
    @Override
    public void onDestroy() {
    }

    @Override
    public Observable<BaseResult<List<ClassData>>> getCategories(int channel) {
        return HomeModel.service().getCategories(channel);
    }

    @Override
    public Observable<BaseResult<List<BookData>>> getCategoryBooks(String categoryid, int page, int pageSize) {
        return HomeModel.service().getCategoryBooks(categoryid, page, pageSize);
    }

    @Override
    public Observable<BaseResult<List<BookData>>> getFinishBooks(int channel, int page, int pageSize) {
        return HomeModel.service().getFinishBooks(channel, page, pageSize);
    }

    @Override
    public Observable<BaseResult<List<BookData>>> getModuleBooks(String moduleName, int channel, int page, int pageSize) {
        // moduleid is passed as null, which Retrofit leaves out of the query, so the server picks
        // the module by moduleName within the channel.
        return HomeModel.service().getModuleBooks(null, moduleName, channel, page, pageSize);
    }
}
