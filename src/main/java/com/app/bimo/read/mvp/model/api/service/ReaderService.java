/*
 * Declares the reader screen's HTTP API for Retrofit: account info, novel detail, fonts, store
 * modules, recommendations, chapter lists and content, chapter unlocking and purchase, comments,
 * replies and likes, rewards, reading-time reports, share rewards and raw file download. Retrofit
 * builds the implementation from the annotations, so the path, HTTP verb and parameter names
 * written here are the whole contract with the server. Every call returns an RxJava Observable
 * that sends its request when subscribed. All methods except downloadFileUrl wrap the payload in
 * BaseResult, which the caller unpacks.
 */
package com.app.bimo.read.mvp.model.api.service;

import androidx.collection.ArrayMap;

import com.app.bimo.db.ChapterData;
import com.app.bimo.db.FontTypeData;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.BookStoreData;
import com.app.bimo.read.mvp.model.entiy.CommentData;
import com.app.bimo.read.mvp.model.entiy.DiscountsResult;
import com.app.bimo.read.mvp.model.entiy.OtherData;
import com.app.bimo.read.mvp.model.entiy.RecommendBookData;
import com.app.bimo.read.mvp.model.entiy.ReplyData;
import com.app.bimo.read.mvp.model.entiy.RewardData;
import com.app.bimo.read.mvp.model.entiy.UnLockData;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ReaderService {


    //获取用户信息
    @GET("account/info")
    Observable<BaseResult<UserData>> getUserInfo();

    //阅读小说详情
    @GET("novel/{novelid}")
    Observable<BaseResult<BookDetailData>> getBookDetail(@Path("novelid") String novelId);

    //阅读器字体列表
    @GET("font")
    Observable<BaseResult<List<FontTypeData>>> getFont();


    //获取所有书籍
    @GET("module")
    Observable<BaseResult<List<BookStoreData>>> getBooks(@Query("channel") int channel, @Query("tag") int tag);

    //根据书籍id获取推荐书籍
    @GET("novel/{novelid}/recommend")
    Observable<BaseResult<RecommendBookData>> getRecommendBookData(@Path("novelid") String bookId);

    //获取收到的礼物
    @GET("novel/{novelid}/reward")
    Observable<BaseResult<RewardData>> getrewardRecord(@Path("novelid") String bookId);

    //加入到书架
    @FormUrlEncoded
    @POST("bookshelf")
    Observable<BaseResult<Object>> addToBookrack(@Field("novelid") String novelid);

    //赠送书币
    @FormUrlEncoded
    @POST("novel/{novelid}/reward")
    Observable<BaseResult<Object>> reward(@Path("novelid") String novelId, @Field("chapterid") String chapterId, @Field("number") String number);

    //获取小说章节目录
    @GET("novel/{novelid}/chapters")
    Observable<BaseResult<List<ChapterData>>> getChapters(@Path("novelid") String bookId);

    //根据章节id获取章节
    @GET("novel/{novelid}/chapter")
    Observable<BaseResult<List<ChapterData>>> getChapters(@Path("novelid") String bookId, @Query("chapterids") String chapterids);

    //获取评论列表
    @GET("novel/{novelid}/comment")
    Observable<BaseResult<List<CommentData>>> getCommentList(@Path("novelid") String bookId, @Query("pagesize") int pagesize, @Query("lastid") String lastid);


    //获取评论列表
    @GET("novel/{novelid}/comment")
    Observable<BaseResult<List<CommentData>>> getCommentList(@Path("novelid") String bookId);

    //阅读页解锁章节
    @FormUrlEncoded
    @POST("/novel/{novelid}/chapter")
    Observable<BaseResult<List<ChapterData>>> readPageUnLock(@Path("novelid") String novelid, @Field("chapterids") String chapterids);


    //回复列表
    @GET("novel/comment/{commentid}/reply")
    Observable<BaseResult<List<ReplyData>>> getReplyList(@Path("commentid") String commentid, @Query("lastid") String lastid);

    //解锁章节
    @FormUrlEncoded
    @POST("novel/{novelid}/chapters")
    Observable<BaseResult<List<ChapterData>>> getUnlock(@Path("novelid") String novelId, @Field("chapterid") String chapterid, @Field("chapterNum") int chapterNum, @Field("isDownload") int isDownload);


    //批量解锁章节
    @FormUrlEncoded
    @POST("novel/{novelid}/chapters/batch")
    Observable<BaseResult<List<ChapterData>>> getUnlockBatch(@Path("novelid") String novelId, @Field("chapterid") String chapterid, @Field("chapterNum") int chapterNum, @Field("isDownload") int isDownload);


    //评论
    @FormUrlEncoded
    @POST("novel/{novelid}/comment")
    Observable<BaseResult<CommentData>> sendComment(@Path("novelid") String novelId, @Field("content") String content, @Field("starNum") int starNum);

    //点赞
    @PUT("novel/comment/{commentid}")
    Observable<BaseResult<OtherData>> like(@Path("commentid") String commentId);


    // 回复评论
    @FormUrlEncoded
    @POST("novel/comment/{commentid}/reply")
    Observable<BaseResult<OtherData>> sendReply(@Path("commentid") String commentId, @Field("content") String content);

    //回复评论或者回复
    @FormUrlEncoded
    @POST("novel/comment/{commentid}/reply")
    Observable<BaseResult<OtherData>> sendReply(@Path("commentid") String commentId, @Field("content") String content, @Field("replyid") String replyid);

    //追加阅读时间
    @FormUrlEncoded
    @POST("read/time")
    Observable<BaseResult<Object>> dayReadTime(@FieldMap ArrayMap<String, String> param);


    //离开阅读器
    @FormUrlEncoded
    @POST("leave/read")
    Observable<BaseResult<Object>> leaveRead(@FieldMap ArrayMap<String, String> param);

    //离开阅读器
    @FormUrlEncoded
    @POST("leave/read")
    Observable<BaseResult<Object>> leaveRead(@Field("novelid") String novelid, @Field("chapterids") String chapterids, @Field("lastReadChapterid") String lastReadChapterid, @Field("lastReadTime") String lastReadTime, @Field("readTime") String readTime, @Field("sign") String sign);

    //分享奖励
    @FormUrlEncoded
    @POST("share/reward")
    Observable<BaseResult<OtherData>> shareReward(@Field("type") int type, @Field("shareTime") String shareTime, @Field("sign") String sign);

    //@Streaming 大文件需要加入这个判断
    //@Url 下载地址
    @Streaming
    @GET
    Observable<ResponseBody> downloadFileUrl(@Url String url);

    //获取章节购买折扣
    @GET("novel/chapter/discounts")
    Observable<BaseResult<DiscountsResult>> getBuyDiscounts();

    //显示解锁套餐数
    @GET("novel/{novelid}/chapter/package")
    Observable<BaseResult<List<UnLockData>>> getUnlockMeal(@Path("novelid") String novelId, @Query("chapterid") String chapterid);

    //显示解锁书币
    @GET("novel/{novelid}/chapter/count")
    Observable<BaseResult<UnLockData>> getUnlockMoney(@Path("novelid") String novelId, @Query("chapterid") String chapterid, @Query("chapterNum") int chapterNum);

    //购买单个章节
    @POST("novel/{novelid}/chapter/{chapterid}")
    Observable<BaseResult<ChapterData>> buyOneChapter(@Path("novelid") String novelid, @Path("chapterid") String chapterid);

    //购买多个章节
    @FormUrlEncoded
    @POST("novel/{novelid}/chapters")
    Observable<BaseResult<List<ChapterData>>> buyMoreChapters(@Path("novelid") String novelid, @Field("chapterids") String chapterids, @Field("isDownload") int isDownload);
}
