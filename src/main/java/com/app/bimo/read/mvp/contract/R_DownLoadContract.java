/*
 * Declares both halves of the bulk chapter download screen. The model returns RxJava observables
 * of BaseResult-wrapped server answers, and the view receives each outcome through a notify
 * callback.
 */
package com.app.bimo.read.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.ChapterData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.ChapterGroup;
import com.app.bimo.read.mvp.model.entiy.DiscountsResult;

import io.reactivex.Observable;

import java.util.List;

public interface R_DownLoadContract {

  interface View extends IView {

    void buyDiscountsNotify(DiscountsResult data);

    /**
     * Unlike the notify callbacks, isDown returns a value: the view is asked, not told, whether a
     * chapter counts as downloaded.
     */
    boolean isDown(ChapterData data);

    void getChaptersNotify(List<ChapterGroup> groups, List<ChapterData> chapters, boolean isEmpty);

    void finishChapterContentLoad(ChapterData data);

    void buyMoreChapterNotify();
  }

  interface Model extends IModel {

    Observable<BaseResult<DiscountsResult>> getBuyDiscounts();

    Observable<BaseResult<List<ChapterData>>> getChapters(String id);

    Observable<BaseResult<List<ChapterData>>> buyMoreChapters(String bookId, String chapterIds, int isDownload);

    Observable<BaseResult<BookDetailData>> getBookDetail(String id);
  }

}
