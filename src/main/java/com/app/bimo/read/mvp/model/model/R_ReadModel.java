/*
 * Supplies the reading screen's presenter with requests: book details, share rewards, reporting
 * when reading stops, daily reading time, fonts, chapter lists and content, unlocking and buying
 * chapters, and adding to the bookrack. Each method gets a ReaderService from
 * RetrofitServiceManager under the key "com.app.bimo.read" and returns that service's Observable
 * without subscribing. Arguments, including the ArrayMap parameter maps, go to the service as
 * received. The class holds no fields, so concurrent or repeated calls share no state here.
 */
package com.app.bimo.read.mvp.model.model;

import androidx.collection.ArrayMap;

import com.app.bimo.db.ChapterData;
import com.app.bimo.db.FontTypeData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.read.mvp.contract.R_ReadContract;
import com.app.bimo.read.mvp.model.api.service.ReaderService;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.OtherData;

import io.reactivex.Observable;

import java.util.List;

public class R_ReadModel implements R_ReadContract.Model{

    @Override
    public Observable<BaseResult<BookDetailData>> getBookDetail(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getBookDetail(bookId);
    }

    /**
     * 更新分享奖励
     */
    @Override
    public Observable<BaseResult<OtherData>> shareReward(int type, String shareTime, String sign) {
        // type, shareTime and sign are forwarded untouched. No signing or validation happens in
        // this class.
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).shareReward(type, shareTime, sign);
    }

    /**
     * Map form of the leave-reading report. The caller decides which fields to include, and the
     * ArrayMap goes to the service as is.
     */
    @Override
    public Observable<BaseResult<Object>> leaveRead(ArrayMap<String, String> param) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).leaveRead(param);
    }

    /**
     * Same report as the map form, but with each field as a separate String. chapterIds is one
     * String, so several ids must already be packed into it by the caller.
     */
    @Override
    public Observable<BaseResult<Object>> leaveRead(String novelId, String chapterIds, String lastReadChapterId, String lastReadTime, String readTime, String sign) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).leaveRead(novelId, chapterIds, lastReadChapterId, lastReadTime, readTime, sign);
    }

    /**
     * The daily reading-time map is forwarded unchanged. Building and signing its contents is left
     * to the caller.
     */
    @Override
    public Observable<BaseResult<Object>> dayReadTime(ArrayMap<String, String> param) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).dayReadTime(param);
    }

    /**
     * Takes no arguments and returns the available fonts as FontTypeData entries.
     */
    @Override
    public Observable<BaseResult<List<FontTypeData>>> getFont() {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getFont();
    }

    @Override
    public Observable<BaseResult<List<ChapterData>> > getChapters(String bookId) {
        // Asks only by book id and returns the chapter list as ChapterData entries.
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getChapters(bookId);
    }
    /**
     * With chapterIds, the request asks for those chapters' content. The one-argument form
     * asks for the book's chapters without it.
     */
    @Override
    public Observable<BaseResult<List<ChapterData>>> getChapters(String bookId, String chapterIds) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getChapters(bookId, chapterIds);
    }

    /**
     * Takes the same book and chapter id arguments as getChapters and also returns ChapterData
     * entries, but through the service's unlock request for the reading page.
     */
    @Override
    public Observable<BaseResult<List<ChapterData>>> readPageUnLock(String bookId, String chapterIds) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).readPageUnLock(bookId, chapterIds);
    }

    /**
     * A single-chapter purchase returns one ChapterData. The batch form below returns a list and
     * passes isDownload through unchanged.
     */
    @Override
    public Observable<BaseResult<ChapterData>> buyOneChapter(String bookId, String chapterid) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).buyOneChapter(bookId, chapterid);
    }

    @Override
    public Observable<BaseResult<List<ChapterData>>> buyMoreChapters(String bookId, String chapterIds, int isDownload) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).buyMoreChapters(bookId, chapterIds, isDownload);
    }

    /**
     * Same bookrack request as on the detail screen. The response body is untyped Object.
     */
    @Override
    public Observable<BaseResult<Object>> addToBookrack(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).addToBookrack(bookId);
    }

    /**
     * Holds no state or resources, so there is nothing to release.
     */
    @Override
    public void onDestroy() {
    }
}
