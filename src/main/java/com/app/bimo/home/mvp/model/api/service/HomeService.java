package com.app.bimo.home.mvp.model.api.service;

import com.app.bimo.db.BookData;
import com.app.bimo.db.SearchData;
import com.app.bimo.home.mvp.model.entiy.ADData;
import com.app.bimo.home.mvp.model.entiy.BookStoreData;
import com.app.bimo.home.mvp.model.entiy.ClassData;
import com.app.bimo.home.mvp.model.entiy.FreeData;
import com.app.bimo.networklib.BaseResult;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The store's calls. The paths have no leading slash, so Retrofit resolves them against the base
 * URL's path. Paged lists take page (from 1) and pagesize, as the other services do.
 */
public interface HomeService {

    /** The modules of one store page (tag = page type) in a channel. */
    @GET("module")
    Observable<BaseResult<List<BookStoreData>>> getBooks(@Query("channel") int channel, @Query("tag") int tag);

    @GET("banner")
    Observable<BaseResult<List<ADData>>> getBanner(@Query("type") int type);

    /** The free block of the user's channel. */
    @GET("free")
    Observable<BaseResult<FreeData>> getFree();

    /** One hot keyword for the search bar. */
    @GET("search/keyword")
    Observable<BaseResult<SearchData>> getHotSearch();

    /** The books of one module, named by moduleid, or by moduleName in the channel; a null one is not sent. */
    @GET("module/novel")
    Observable<BaseResult<List<BookData>>> getModuleBooks(@Query("moduleid") String moduleid, @Query("moduleName") String moduleName,
                                                          @Query("channel") int channel, @Query("page") int page, @Query("pagesize") int pagesize);

    @GET("category")
    Observable<BaseResult<List<ClassData>>> getCategories(@Query("channel") int channel);

    @GET("category/novel")
    Observable<BaseResult<List<BookData>>> getCategoryBooks(@Query("categoryid") String categoryid, @Query("page") int page, @Query("pagesize") int pagesize);

    @GET("finish")
    Observable<BaseResult<List<BookData>>> getFinishBooks(@Query("channel") int channel, @Query("page") int page, @Query("pagesize") int pagesize);
}
