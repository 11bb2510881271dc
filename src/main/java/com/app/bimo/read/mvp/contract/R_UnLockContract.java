/*
 * Declares View and Model interfaces for chapter unlocking. The Model returns RxJava Observables
 * of BaseResult for unlock offers, the money for a chapter count, and the unlock itself. Three
 * View methods mirror these calls with the unwrapped data.
 */
package com.app.bimo.read.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.ChapterData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.UnLockData;

import io.reactivex.Observable;

import java.util.List;

public interface R_UnLockContract {

  interface View extends IView {

    void getUnlockMeal(List<UnLockData> data);

    void getUnlockMoney(UnLockData data);

    void getUnlock(List<ChapterData> data);

    void finishChapterContentLoad(ChapterData chapterData);
  }

  interface Model extends IModel {

    Observable<BaseResult<BookDetailData>> getBookDetail(String id);

    Observable<BaseResult<List<UnLockData>>> getUnlockMeal(String bookId, String chapterId);

    Observable<BaseResult<UnLockData>> getUnlockMoney(String bookId, String chapterId, int chapterNum);

    /**
     * Yields the unlocked chapters as ChapterData; isDownload is an int flag, as in the read
     * contract's bulk purchase.
     */
    Observable<BaseResult<List<ChapterData>>> getUnlock(String bookId, String chapterId, int chapterNum, int isDownload);
  }

}
