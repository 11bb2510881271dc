/*
 * Supplies the unlock screen's presenter with requests for unlock offers, the price of unlocking a
 * number of chapters, the batch unlock itself, and book details. Each method gets a ReaderService
 * from RetrofitServiceManager under the key "com.app.bimo.read" and returns its Observable
 * unsubscribed, with arguments unchanged. No state is held.
 */
package com.app.bimo.read.mvp.model.model;

import com.app.bimo.db.ChapterData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.read.mvp.contract.R_UnLockContract;
import com.app.bimo.read.mvp.model.api.service.ReaderService;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.UnLockData;

import io.reactivex.Observable;

import java.util.List;

public class R_UnLockModel implements R_UnLockContract.Model {

    /**
     * Returns a list of UnLockData options for the given book and starting chapter.
     */
    @Override
    public Observable<BaseResult<List<UnLockData>>> getUnlockMeal(String bookId, String chapterId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getUnlockMeal(bookId, chapterId);
    }

    /**
     * chapterNum is the count passed through for pricing. The result is a single UnLockData rather
     * than a list.
     */
    @Override
    public Observable<BaseResult<UnLockData>> getUnlockMoney(String bookId, String chapterId, int chapterNum) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getUnlockMoney(bookId, chapterId, chapterNum);
    }

    /**
     * This delegates to getUnlockBatch, not to a service method of the same name. chapterNum and
     * isDownload pass through unchanged.
     */
    @Override
    public Observable<BaseResult<List<ChapterData> >> getUnlock(String bookId, String chapterId, int chapterNum, int isDownload) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getUnlockBatch(bookId, chapterId, chapterNum, isDownload);
    }

    @Override
    public Observable<BaseResult<BookDetailData>> getBookDetail(String bookId) {
        // Same detail request as the other models, forwarded with the book id only.
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getBookDetail(bookId);
    }

    /**
     * Nothing is held, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }
}
