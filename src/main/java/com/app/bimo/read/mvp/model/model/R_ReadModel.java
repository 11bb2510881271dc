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

/**
 * Network side of the reader: chapters, purchases, reading-time reports and fonts. Each call
 * creates the ReaderService under the "com.app.bimo.read" key and leaves subscribing to the
 * presenter.
 */
public class R_ReadModel implements R_ReadContract.Model{

    @Override
    public Observable<BaseResult<BookDetailData>> getBookDetail(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getBookDetail(bookId);
    }

    /**
     * 更新分享奖励
     */
    @Override
    public Observable<BaseResult<OtherData>> shareReward(int reward_type, String novelid, String chapterid) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).shareReward(reward_type, novelid, chapterid);
    }

    /**
     * Map form of the leave-read report, with keys and values sent as given. The overload below
     * sends the same report as separate string fields.
     */
    @Override
    public Observable<BaseResult<Object>> leaveRead(ArrayMap<String, String> param) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).leaveRead(param);
    }

    @Override
    public Observable<BaseResult<Object>> leaveRead(String fromatime, String toolong, String minutelong, String lastcustompageid, String lastcustomcharid, String book) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).leaveRead(fromatime, toolong, minutelong, lastcustompageid, lastcustomcharid, book);
    }

    /**
     * The daily reading-time report is passed through as a string map with no changes here.
     */
    @Override
    public Observable<BaseResult<Object>> dayReadTime(ArrayMap<String, String> param) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).dayReadTime(param);
    }

    @Override
    public Observable<BaseResult<List<FontTypeData>>> getFont() {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getFont();
    }

    @Override
    public Observable<BaseResult<List<ChapterData>> > getChapters(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getChapters(bookId);
    }
    /**
     * With updateChapterid, the chapter request carries that chapter id. The one-argument form
     * asks for the book's chapters without it.
     */
    @Override
    public Observable<BaseResult<List<ChapterData>>> getChapters(String bookId, String updateChapterid) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getChapters(bookId, updateChapterid);
    }

    @Override
    public Observable<BaseResult<List<ChapterData>>> readPageUnLock(String bookId, String nextChapterid) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).readPageUnLock(bookId, nextChapterid);
    }

    /**
     * A single-chapter purchase returns one ChapterData. The batch form below returns a list and
     * passes quantity through unchanged.
     */
    @Override
    public Observable<BaseResult<ChapterData>> buyOneChapter(String bookId, String chapterid) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).buyOneChapter(bookId, chapterid);
    }

    @Override
    public Observable<BaseResult<List<ChapterData>>> buyMoreChapters(String bookId, String chapterid, int quantity) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).buyMoreChapters(bookId, chapterid, quantity);
    }

    @Override
    public Observable<BaseResult<Object>> addToBookrack(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).addToBookrack(bookId);
    }

    /**
     * The class is stateless, so there is nothing to release.
     */
    @Override
    public void onDestroy() {
    }
}
