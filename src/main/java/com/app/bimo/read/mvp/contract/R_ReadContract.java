/*
 * Declares the reader's View and Model interfaces. The Model returns RxJava Observables of
 * BaseResult for book detail, chapter lists, single and bulk chapter purchases, unlocks, fonts,
 * bookrack adds, reading-time reports and share rewards. The View is notified of chapters, bought
 * or unlocked ChapterData lists, finished loads and errors. Through canRead, the View is also
 * asked whether a given TxtChapter may be read.
 */
package com.app.bimo.read.mvp.contract;

import androidx.collection.ArrayMap;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.ChapterData;
import com.app.bimo.db.FontTypeData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.OtherData;
import com.mufe.reader.model.BookChapterInterface;
import com.mufe.reader.page.TxtChapter;

import io.reactivex.Observable;

import java.util.List;

public interface R_ReadContract {

  interface View extends IView {

    void detailDataNotify(BookDetailData data);

    /**
     * Receives two lists side by side: reader-library chapter interfaces and the database
     * ChapterData rows.
     */
    void getChaptersNotify(List<BookChapterInterface> bookChapters, List<ChapterData> chapterData);

    void buyOneChapterNotify(ChapterData data);

    void buyMoreChapterNotify(List<ChapterData> data);

    void readPageUnLockNotify(List<ChapterData> data);

    /**
     * Two overloads: one passes the book detail, the other passes a boolean telling whether to
     * leave the reader.
     */
    void addToBookrackNotify(Object data, BookDetailData detailData);

    void addToBookrackNotify(Object data, boolean isFinish);

    void finishChapterContentLoad(ChapterData chapterData);

    void chapterError(boolean firstChapter);

    void loadLocal(BookChapterInterface bookChapterInterface);

    void fontNotify();

    boolean canRead(TxtChapter chapter);
  }

  interface Model extends IModel {

    Observable<BaseResult<BookDetailData>> getBookDetail(String id);

    Observable<BaseResult<List<ChapterData>>> getChapters(String id);

    /**
     * Overload that also sends chapterIds, held together in a single String.
     */
    Observable<BaseResult<List<ChapterData>>> getChapters(String id, String chapterIds);

    Observable<BaseResult<ChapterData>> buyOneChapter(String bookId, String chapterId);

    /**
     * isDownload is an int flag sent along with the bulk purchase.
     */
    Observable<BaseResult<List<ChapterData>>> buyMoreChapters(String bookId, String chapterIds, int isDownload);

    Observable<BaseResult<List<ChapterData>>> readPageUnLock(String bookId, String chapterIds);

    Observable<BaseResult<List<FontTypeData>>> getFont();

    Observable<BaseResult<Object>>  addToBookrack(String bookId);

    /**
     * Takes its fields from an ArrayMap of String pairs, like the map form of leaveRead.
     */
    Observable<BaseResult<Object>>  dayReadTime(ArrayMap<String, String> map);

    Observable<BaseResult<OtherData>>  shareReward(int type, String shareTime, String sign);

    /**
     * leaveRead accepts either a raw ArrayMap or six named fields; times and the sign are all
     * sent as Strings.
     */
    Observable<BaseResult<Object>>  leaveRead(ArrayMap<String, String> map);

    Observable<BaseResult<Object>>  leaveRead(String novelId, String chapterIds, String lastReadChapterId,
                                              String lastReadTime, String readTime, String sign);

  }

}
