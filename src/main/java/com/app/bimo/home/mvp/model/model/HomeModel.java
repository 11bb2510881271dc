/*
 * Serves HomeContract.Model by forwarding each store call, arguments unchanged, to a HomeService
 * built through RetrofitServiceManager. The static service method is package-private so that
 * BookListModel sends its calls the same way.
 */
package com.app.bimo.home.mvp.model.model;

import com.app.bimo.db.SearchData;
import com.app.bimo.home.mvp.contract.HomeContract;
import com.app.bimo.home.mvp.model.api.service.HomeService;
import com.app.bimo.home.mvp.model.entiy.ADData;
import com.app.bimo.home.mvp.model.entiy.BookStoreData;
import com.app.bimo.home.mvp.model.entiy.FreeData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;

import java.util.List;

import io.reactivex.Observable;

public class HomeModel implements HomeContract.Model {

    /**
     * The store's calls go to the read module's host, which serves "module" (ReaderService.getBooks)
     * too; home has no host of its own.
     */
    static HomeService service() {
        // Called anew for every request, so nothing in this class keeps the service between calls.
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", HomeService.class);
    }

    /**
     * No subscriptions or fields are held here, so nothing needs releasing.
     */
    @Override
    public void onDestroy() {
    }

    @Override
    public Observable<BaseResult<List<BookStoreData>>> getBooks(int channel, int tag) {
        return service().getBooks(channel, tag);
    }

    @Override
    public Observable<BaseResult<List<ADData>>> getBanner(int type) {
        return service().getBanner(type);
    }

    @Override
    public Observable<BaseResult<FreeData>> getFree() {
        return service().getFree();
    }

    @Override
    public Observable<BaseResult<SearchData>> getHotSearch() {
        return service().getHotSearch();
    }
}
