/*
 * Retrofit interface for every shelf, footprint, discover and search endpoint. The paths are
 * relative, so the base URL comes from whatever creates the service. Paging calls send page and
 * pagesize as query parameters. Shelf removal is a DELETE with one comma-joined novelids query.
 * The share reward is the only form-encoded POST. Each call returns a cold Observable of
 * BaseResult, and no request is sent until it is subscribed.
 */
package com.app.bimo.bookrack.mvp.model.api.service;

import com.app.bimo.bookrack.mvp.model.entiy.FindData;
import com.app.bimo.bookrack.mvp.model.entiy.OtherResult;
import com.app.bimo.db.BookData;
import com.app.bimo.db.SearchData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The shelf, footprint, search and discover models all build their calls from this one interface.
 */
public interface BookrackService {

    //书架列表
    @GET("bookshelf")
    Observable<BaseResult<List<BookData>>> getBooks(@Query("page") int page, @Query("pagesize") int pagesize);

    //移出书架 novelids以逗号分隔
    @DELETE("bookshelf")
    Observable<BaseResult<Object>> delBooks(@Query("novelids") String novelids);

    //本周阅读时长(秒)
    @GET("read/time")
    Observable<BaseResult<OtherResult>> getWeekReadTime();

    //发现列表
    @GET("find")
    Observable<BaseResult<List<FindData>>> getFindList(@Query("channel") int channel, @Query("page") int page, @Query("pagesize") int pagesize);

    //分享奖励
    @FormUrlEncoded
    @POST("share/reward")
    Observable<BaseResult<OtherResult>> shareReward(@Field("type") int type, @Field("shareTime") String shareTime, @Field("sign") String sign);

    //热门搜索
    @GET("search/hot")
    Observable<BaseResult<List<SearchData>>> getHotSearch();

    //搜索
    @GET("search")
    Observable<BaseResult<List<SearchData>>> search(@Query("keyword") String keyword, @Query("page") int page, @Query("pagesize") int pagesize);

    //阅读足迹
    @GET("read/record")
    Observable<BaseResult<List<BookData>>> getReadRecord(@Query("page") int page, @Query("pagesize") int pagesize);

    //清除阅读足迹
    @DELETE("read/record")
    Observable<BaseResult<Object>> delReadRecord();
}
