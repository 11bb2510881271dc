/*
 * Fetches unlock packages and prices, unlocks chapters, and on a download unlock also records the
 * downloads and the book locally before the view gets the chapters. In getUnlock the network
 * result is mapped first: each chapter gets a local id and its novel id, chapters that already
 * carry content go to the view at once, and all chapters plus any download records are saved. On
 * success the download path continues through getBookDetail, which stores the book for the current
 * user and then calls view.getUnlock. The other path calls view.getUnlock directly. Failures on
 * either path end in view.showError.
 */
package com.app.bimo.read.mvp.presenter;

import android.util.Log;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.MD5Utils;
import com.app.bimo.db.BookData;
import com.app.bimo.db.ChapterData;
import com.app.bimo.db.ChapterRecord;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.BookHelper;
import com.app.bimo.db.helper.ChapterHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.read.mvp.contract.R_UnLockContract;
import com.mufe.reader.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class R_Unlock1Presenter extends BasePresenter<R_UnLockContract.Model, R_UnLockContract.View> {

    public R_Unlock1Presenter(R_UnLockContract.Model model, R_UnLockContract.View mRootView) {
        super(model, mRootView);
    }

    public void getUnlockMeal(String uid,String start) {
        RxObservableUtil.subscribe(mModel.getUnlockMeal(uid,start), bindCustomLoadingLifecycle(true),
                (data) -> mRootView.getUnlockMeal(data));
    }

    /**
     * The answer carries the package size it was asked for in num, so the view can tell which
     * package it prices.
     */
    public void getUnlockMoney(String uid, String novelid, int amount) {
        RxObservableUtil.subscribe(mModel.getUnlockMoney(uid,novelid,amount), bindCustomLoadingLifecycle(true),
                (data) -> {
                    data.setNum(amount);
                    mRootView.getUnlockMoney(data);
                });
    }

    /**
     *
     * @param novelid
     * @param start
     * @param reson 解锁原因
     * @param isDown 是否下载
     * @param uuid 谁下载的
     */
    public void getUnlock(String novelid, String start, int reson, boolean isDown, String uuid) {
      // The map step runs after compose has been applied, so its saves and view calls are part of
      // the same stream. An exception thrown inside it reaches the error callback below. The
      // trailing 1 is passed to the model unchanged.
      RxObservableUtil.subscribeWithOutCompose(RxObservableUtil.compose(mModel.getUnlock(novelid,start,reson,1)).map(chapterDatas -> {
              List<ChapterRecord> list = new ArrayList<>();
              for (ChapterData cha : chapterDatas) {
                  // The id is a hash of chapterid followed by novelid, so the same chapter of the
                  // same novel always maps to the same id. The ChapterRecord below reuses that id,
                  // so the chapter row and the download row line up.
                  cha.setId(MD5Utils.strToMd5By16(cha.getChapterid() + novelid));
                  cha.setNovelid(novelid);
                  // Download records are built only for a download unlock. Otherwise the list
                  // stays empty and updateChapterDown receives an empty list.
                  if (isDown) {
                      ChapterRecord record = new ChapterRecord();
                      record.setId(cha.getId());
                      record.setIsDown(1);
                      record.setChapterId(cha.getChapterid());
                      record.setNovelId(novelid);
                      record.setUid(uuid);
                      list.add(record);
                  }
                  // Chapters without content are only saved. Each chapter with content is shown
                  // immediately and hides the loading state, so hideLoading may run once per such
                  // chapter.
                  if (cha.getContent() != null) {
                      mRootView.finishChapterContentLoad(cha);
                      mRootView.hideLoading();
                  }
              }
              //保存章节信息到数据库
              ChapterHelper.getInstance().saveBookChaptersWithAsync(chapterDatas);
              ChapterHelper.getInstance().updateChapterDown(list);
              return chapterDatas;
      }), bindCustomLoadingLifecycle(true), (data) -> {
          // On a download, the book is fetched and stored as downloading before the view receives
          // the chapters.
          if (isDown) {
              getBookDetail(novelid, data);
          }else {
              mRootView.getUnlock(data);
          }
      }, (e) -> {
          mRootView.showError();
      });
    }

    /**
     * Nothing is written when content is null.
     */
    public void saveContent(String novelid,String chapterId,String content){
        if (content != null) {
            FileUtils.saveChapterInfo(novelid, chapterId, content);
        }
    }


    /**
     * The view gets the chapter list even when the book is null or no user is stored. Only the
     * storage step is skipped in those cases.
     */
    public void getBookDetail(String novelid, List<ChapterData> data) {
        RxObservableUtil.subscribe(mModel.getBookDetail(novelid), bindCustomLifecycle(),
                (book) -> {
                    if (book != null) {
                        //存数据库
                        UserData us = UserHelper.getsInstance().findUser();
                        if (us != null) {
                            // An existing record for this user and novel is reused and
                            // overwritten, so repeated downloads do not add a second row.
                            BookData bookData1 = BookHelper.getsInstance().findBookByUserIdAndNovelId(us.getUuid(), book.getNovelid());
                            if (bookData1 == null) {
                                bookData1 = new BookData();
                            }
                            bookData1.setUuid(us.getUuid());
                            // Marks the book as being in the download list. The remaining fields
                            // are refreshed from the fetched details.
                            bookData1.setInDownLoad(1);
                            bookData1.setCover(book.getCover());
                            bookData1.setNovelName(book.getNovelName());
                            bookData1.setAuthorName(book.getAuthorName());
                            bookData1.setNovelid(book.getNovelid());
                            BookHelper.getsInstance().saveBookToDownLoad(bookData1);
                        }
                    }
                    mRootView.getUnlock(data);
                },
                (e) -> {
                    Log.e("aaa111","getUnlock: "+e.getMessage());
                    mRootView.showError();
                });
    }
}
