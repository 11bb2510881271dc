/*
 * Loads and unlocks chapter content for the reading page and keeps local state in step. Chapters
 * are saved to the database asynchronously and their text is passed to the view. When a request
 * fails, the view still gets placeholder chapters so it can fall back to local copies. Content
 * requests start from the TxtChapter links of upcoming pages, joined into an id string or put in a
 * map, and go through getChapters or readPageUnLock. The presenter also buys single chapters, adds
 * books to the shelf, stores a reading record from book details, and syncs the font table with the
 * server list using a system font entry with id "0".
 */
package com.app.bimo.read.mvp.presenter;

import android.util.Log;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.MD5Utils;
import com.app.bimo.db.BookData;
import com.app.bimo.db.ChapterData;
import com.app.bimo.db.FontTypeData;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.BookHelper;
import com.app.bimo.db.helper.ChapterHelper;
import com.app.bimo.db.helper.FontHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.read.R;
import com.app.bimo.read.mvp.contract.R_ReadContract;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.util.BookChapterData;
import com.google.gson.GsonBuilder;
import com.mufe.reader.model.BookChapterInterface;
import com.mufe.reader.page.TxtChapter;
import com.mufe.reader.util.FileUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class R_ReadPresenter extends BasePresenter<R_ReadContract.Model, R_ReadContract.View> {

    public R_ReadPresenter(R_ReadContract.Model model, R_ReadContract.View rootView) {
        super(model, rootView);
    }

    /**
     * 拉取本地章节
     *
     * @param novelid
     */
    public void localChapters(String novelid) {
        // Shows loading before reading the cached chapters for the novel; the list goes to the
        // view's buyMoreChapterNotify.
        mRootView.showLoading();
        RxObservableUtil.subscribeLocal(ChapterHelper.getInstance().localObservable(novelid), bindCustomLifecycle(true), (list) -> {
            mRootView.buyMoreChapterNotify(list);
        });
    }


    /**
     * 批量解锁接口
     */
    public void readPageUnLock(String novelId, ArrayMap<String, String> chapterIds) {
        // The chapter map is sent as JSON. Whether that JSON is empty also picks the lifecycle
        // binding: the plain one when empty, dialog loading otherwise.
        String Data = new GsonBuilder().enableComplexMapKeySerialization().create().toJson(chapterIds);
        Log.e("aaa", "readPageUnLock: " + Data);
        RxObservableUtil.subscribeWithOutCompose(
                RxObservableUtil.compose(mModel.readPageUnLock(novelId, Data)).map(data -> {
                    //异步保存至db

                    for (ChapterData chapDate : data) {
                        // Each chapter is keyed by the digest of chapter id plus novel id, the
                        // same key used for stored chapters elsewhere in this presenter.
                        chapDate.setId(MD5Utils.strToMd5By16(chapDate.getChapterid() + novelId));
                        chapDate.setNovelid(novelId);
                        if (chapDate.getContent() != null) {
                            mRootView.finishChapterContentLoad(chapDate);
                        }
                        BookChapterData bookChapterData = new BookChapterData(chapDate);
                        // Marked as usable from local storage so the view can show it from the
                        // cache.
                        bookChapterData.setCanUseLocal(true);
                        mRootView.loadLocal(bookChapterData);
                    }
                    ChapterHelper.getInstance().saveBookChaptersWithAsync(data);
                    return data;
                }), DataUtil.isEmpty(Data) ? bindCustomLifecycle(true) : bindCustomLoadingLifecycle(false), (data) -> {
                    // On success the view gets the unlocked chapters, and both the page and dialog
                    // loading indicators are hidden.
                    mRootView.readPageUnLockNotify(data);
                    mRootView.hideLoading();
                    mRootView.hideDialogLoading();
                },(e) -> {
                    // On failure, each requested chapter id is handed to the view as a placeholder
                    // built from the novel and chapter id. chapterError then reports whether the
                    // error code was 1002.
                    if (!DataUtil.isEmpty(Data)) {
                        Iterator<String> it = chapterIds.keySet().iterator();
                        while (it.hasNext()) {
                            String key = it.next();
                            BookChapterData bookChapterData = new BookChapterData(novelId, key);
                            mRootView.loadLocal(bookChapterData);
                        }
                        mRootView.chapterError(e.getCode() == 1002);
                    }
                });

    }

    /**
     * 获取章节列表
     *
     * @param novelId
     * @param chapterIds
     */
    public void getChapters(String novelId, String chapterIds) {
        Observable<List<ChapterData>> observables;
        // No ids means the whole list is wanted. If a cache exists, cached chapters are emitted
        // first and the server list after, so the map and subscriber can run twice. With ids, only
        // those chapters are fetched.
        if (DataUtil.isEmpty(chapterIds)) {
            if (ChapterHelper.getInstance().isHaveCache(novelId)) {
                observables = RxObservableUtil.concat(ChapterHelper.getInstance().localObservable(novelId), RxObservableUtil.composeHaveCache(mModel.getChapters(novelId)));
            } else {
                observables = RxObservableUtil.compose(mModel.getChapters(novelId));
            }
        } else {
            observables = RxObservableUtil.compose(mModel.getChapters(novelId, chapterIds));
        }

        RxObservableUtil.subscribeWithOutCompose(observables.map((list) -> {
            for (ChapterData chapDate : list) {
                chapDate.setId(MD5Utils.strToMd5By16(chapDate.getChapterid() + novelId));
                chapDate.setNovelid(novelId);
                if (chapDate.getContent() != null) {
                    mRootView.finishChapterContentLoad(chapDate);
                }
            }
            // Every emission is saved again asynchronously, including one that came from the
            // cache.
            ChapterHelper.getInstance().saveBookChaptersWithAsync(list);
            return list;
        }), DataUtil.isEmpty(chapterIds) ? bindCustomLifecycle(true) : bindCustomLoadingLifecycle(false),
                (list) -> {
                    //如果是章节获取, 显示到页面中
                    if (DataUtil.isEmpty(chapterIds)) {
                        // A full list is wrapped for the page loader and the loading indicators
                        // are hidden. A content fetch instead passes each chapter to the view as a
                        // locally usable chapter.
                        List<BookChapterInterface> bookChapters = new ArrayList<>();
                        for (ChapterData data : list) {
                            bookChapters.add(new BookChapterData(data));
                        }
                        mRootView.getChaptersNotify(bookChapters, list);
                        mRootView.hideLoading();
                        mRootView.hideDialogLoading();
                    } else {
                        for (ChapterData data : list) {
                            // 缓存显示用
                            BookChapterData bookChapterData = new BookChapterData(data);
                            bookChapterData.setCanUseLocal(true);
                            mRootView.loadLocal(bookChapterData);
                        }
                    }
                },(e) -> {
                    // Only content fetches handle errors here; a failed full-list load does
                    // nothing.
                    if (!DataUtil.isEmpty(chapterIds)) {
                        // Splits on the comma that getChapterContent joins ids with.
                        String[] allID = chapterIds.split(",");
                        for (String id : allID) {
                            // 缓存显示用
                            BookChapterData bookChapterData = new BookChapterData(novelId, id);
                            mRootView.loadLocal(bookChapterData);
                        }
                        mRootView.chapterError(e.getCode() == 1002);
                    }
                });
    }

    /**
     * 获取书籍详情
     *
     * @param novelId
     */
    public void getBookDetail(String novelId) {
        // Uses the dialog-loading binding, sends the details to the view, then stores the reading
        // record from them.
        RxObservableUtil.subscribe(mModel.getBookDetail(novelId), bindCustomLoadingLifecycle(false), (data) -> {
            mRootView.detailDataNotify(data);
            // 保存书籍阅读记录
            saveBookReadRecord(data);
        });
    }

    /**
     * 获取下一页阅读章节内容内容
     *
     * @param novelId
     * @param nextChapters
     */
    public void getChapterContent(String novelId, List<TxtChapter> nextChapters) {
        // Joins the non-null links with commas and drops the trailing comma. Example: links "a",
        // null and "b" build "a,b," and send "a,b". If no link is set, nothing is requested.
        StringBuffer sb = new StringBuffer();
        for (TxtChapter nextChapter : nextChapters) {
            if (nextChapter.getLink() != null) {
                sb.append(nextChapter.getLink());
                sb.append(",");
            }
        }
        if (sb.length() != 0) {
            String chapterIds = sb.substring(0, sb.length() - 1);
            getChapters(novelId, chapterIds);
        }
    }

    /**
     * 获取下一页阅读章节内容内容
     * 无网络时默认使用缓存
     *
     * @param novelId
     * @param nextChapters
     */
    public void getChapterContent(String novelId, List<TxtChapter> nextChapters, int isBatchUnLock) {
        // An empty list sends nothing. Otherwise every link maps to "1" and the map goes to
        // readPageUnLock; because map keys are unique, each link is sent once.
        if (nextChapters.size() == 0) {
            return;
        }
        //解锁后正常阅读进内容解锁流程
        ArrayMap<String, String> chapterMap = new ArrayMap<>();
        chapterMap.put(nextChapters.get(0).getLink(), "1");
        for (int i = 0; i < nextChapters.size(); i++) {
            chapterMap.put(nextChapters.get(i).getLink(), "1");
        }
        readPageUnLock(novelId, chapterMap);
    }

    /**
     * 保存内容到文件中
     *
     * @param novelid
     * @param chapterid
     * @param content
     */
    public void saveContent(String novelid, String chapterid, String content) {
        // Null content is skipped, so only fetched text is written to file.
        if (content != null) {
            FileUtils.saveChapterInfo(novelid, chapterid, content);
        }
    }

    /**
     * 购买章节
     *
     * @param bookId
     * @param length
     */
    public void buyOneChapter(String bookId, String length) {
        RxObservableUtil.subscribeWithOutCompose(
                RxObservableUtil.compose(mModel.buyOneChapter(bookId, length)).map((c) -> {
                    // The bought chapter is keyed, its text passed on if present, offered to the
                    // view as locally usable, and saved, all before the subscriber runs.
                    c.setId(MD5Utils.strToMd5By16(c.getChapterid() + bookId));
                    c.setNovelid(bookId);
                    if (c.getContent() != null) {
                        mRootView.finishChapterContentLoad(c);
                    }
                    BookChapterData bookChapterData = new BookChapterData(c);
                    bookChapterData.setCanUseLocal(true);
                    mRootView.loadLocal(bookChapterData);
                    //异步保存章节信息
                    ChapterHelper.getInstance().saveBookChaptersWithAsync(c);
                    return c;
                }),
                bindCustomLoadingLifecycle(false), (data) -> {
                    mRootView.hideDialogLoading();
                    // The account service is looked up through ARouter by its path and given the
                    // coin balance from the purchase response.
                    LoginService loginService = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
                    loginService.changeUserBookcoin(data.getBookCoinInt());
                    mRootView.buyOneChapterNotify(data);
                });
    }

    /**
     * 加入书架
     */
    public void addToBookrack(String novelId, boolean isFinish) {
        RxObservableUtil.subscribe(
                mModel.addToBookrack(novelId),
                bindCustomLoadingLifecycle(true), (o) -> {
                    // Details are fetched again after adding, which also stores the reading
                    // record.
                    getBookDetail(novelId);
                    mRootView.addToBookrackNotify(o, isFinish);
                });
    }

    /**
     * 加入书架并标记 inbookshelf
     */
    public void addToBookrack(String novelId, BookDetailData data) {
        RxObservableUtil.subscribe(
                mModel.addToBookrack(novelId),
                bindCustomLoadingLifecycle(true), (o) -> {
                    // Success and failure both mark the details as on the shelf and notify the
                    // view; on failure an empty string is passed as the result.
                    data.setInBookshelf(1);
                    mRootView.addToBookrackNotify(o, data);
                },(e)->{
                    data.setInBookshelf(1);
                    mRootView.addToBookrackNotify(new String(), data);
                });
    }

    /**
     * 保存阅读记录
     */
    private void saveBookReadRecord(BookDetailData data) {
        // Runs only when a user is stored. The existing book for that user and novel is reused or
        // a new one created, flagged as in the reading record, and saved with cover, name and
        // author from the details.
        UserData userData = UserHelper.getsInstance().findUser();
        if (userData != null) {
            //保存书籍详情
            BookData book = BookHelper.getsInstance().findBookByUserIdAndNovelId(userData.getUuid(), data.getNovelid());
            if (book == null) {
                book = new BookData();
            }
            book.setUuid(userData.getUuid());
            book.setInReadRecord(1);
            book.setCover(data.getCover());
            book.setNovelName(data.getNovelName());
            book.setAuthorName(data.getAuthorName());
            book.setNovelid(data.getNovelid());
            BookHelper.getsInstance().saveBookToDownLoad(book);
        }
    }


    /**
     * 获取字体列表
     */
    public void getFont() {
        RxObservableUtil.subscribe(mModel.getFont(), bindCustomLifecycle(), (list) -> {
            // The stored table is read ordered by type, and the used font is looked up only when
            // the table is not empty.
            List<FontTypeData> alreadyHaveFontList = FontHelper.getsInstance().findAllFontOrderByType();
            if (alreadyHaveFontList.size() > 0) {
                FontTypeData usedfont = FontHelper.getsInstance().findUsedFontStatus();
                // Compares the stored count minus the system font entry with the server count.
                // Example: 5 stored and 3 returned gives 4 > 3, so the fonts are updated in place.
                // 5 stored and 6 returned gives 4 < 6, so the table is rebuilt with a system font
                // in front. Equal counts only update. In the first case the stored first entry is
                // set to status 3 when the used font is missing from the server list and is not
                // the system font.
                if (alreadyHaveFontList.size() - 1 > list.size()) {
                    //字体表中字体数量大于请求返回字体数量
                    if (list.indexOf(usedfont) == -1 && !usedfont.getId().equals("0")) {
                        //如果请求返回数据中没有正在使用的字体,设置系统字体为正在使用的字体
                        alreadyHaveFontList.get(0).setStatus(3);
                    }
                    //更新所有字体
                    FontHelper.getsInstance().updateFonts(list);
                } else if (alreadyHaveFontList.size() - 1 < list.size()) {
                    //字体表中字体数量小于请求返回字体数量
                    if (list.indexOf(usedfont) == -1) {
                        //如果请求返回数据中没有正在使用的字体,设置系统字体为正在使用的字体
                        FontTypeData font = new FontTypeData();
                        // The used font is missing from the server list, so the new system entry
                        // takes status 3. The table is then deleted and rewritten from the server
                        // list.
                        font.setId("0");
                        font.setFontName("系统字体");
                        font.setType(0);
                        font.setDownloadUrl("");
                        font.setFileSize("");
                        font.setStatus(3);
                        list.add(0, font);
                        //按类型设置默认图标
                        setDefaultFontIcon(list);
                        //删除原字体表
                        FontHelper.getsInstance().delAllFont();
                        //保存新的字体表
                        FontHelper.getsInstance().saveFonts(list);
                    } else {
                        // The used font is still served, so the system entry gets status 2. After
                        // the delete and rewrite, the used font record is saved again so its state
                        // survives the rebuild.
                        FontTypeData font = new FontTypeData();
                        font.setId("0");
                        font.setFontName("系统字体");
                        font.setType(0);
                        font.setDownloadUrl("");
                        font.setFileSize("");
                        font.setStatus(2);
                        list.add(0, font);
                        //按类型设置默认图标
                        setDefaultFontIcon(list);
                        //删除原字体表
                        FontHelper.getsInstance().delAllFont();
                        //保存新的字体表
                        FontHelper.getsInstance().saveFonts(list);
                        //设置重新保存原字体列表中正在使用的字体
                        FontHelper.getsInstance().updateFont(usedfont);
                    }
                } else {
                    //更新所有字体
                    FontHelper.getsInstance().updateFonts(list);
                }
            } else {
                //字体表为空时, 添加系统字体并设为正在使用
                FontTypeData font = new FontTypeData();
                // With an empty table, a system font with status 3 is put first and the list is
                // saved; nothing needs deleting.
                font.setId("0");
                font.setFontName("系统字体");
                font.setType(0);
                font.setDownloadUrl("");
                font.setFileSize("");
                font.setStatus(3);
                list.add(0, font);
                //按类型设置默认图标
                setDefaultFontIcon(list);
                //保存新的字体表
                FontHelper.getsInstance().saveFonts(list);
            }
            // The view is notified after every branch; request errors go to an empty handler.
            mRootView.fontNotify();
        }, (e) -> {
        });
    }

    /**
     * Sets the selected and normal icon pair for font types 0 to 8; fonts of any other type keep
     * their icons.
     */
    private void setDefaultFontIcon(List<FontTypeData> list) {
        for (int i = 0; i < list.size(); i++) {
            FontTypeData font = list.get(i);
            if (font.getType() == 0) {
                font.setIcon(R.drawable.check_font_d_1, R.drawable.check_font_n_1);
            } else if (font.getType() == 1) {
                font.setIcon(R.drawable.check_font_d_2, R.drawable.check_font_n_2);
            } else if (font.getType() == 2) {
                font.setIcon(R.drawable.check_font_d_3, R.drawable.check_font_n_3);
            } else if (font.getType() == 3) {
                font.setIcon(R.drawable.check_font_d_4, R.drawable.check_font_n_4);
            } else if (font.getType() == 4) {
                font.setIcon(R.drawable.check_font_d_5, R.drawable.check_font_n_5);
            } else if (font.getType() == 5) {
                font.setIcon(R.drawable.check_font_d_6, R.drawable.check_font_n_6);
            } else if (font.getType() == 6) {
                font.setIcon(R.drawable.check_font_d_7, R.drawable.check_font_n_7);
            } else if (font.getType() == 7) {
                font.setIcon(R.drawable.check_font_d_8, R.drawable.check_font_n_8);
            } else if (font.getType() == 8) {
                font.setIcon(R.drawable.check_font_d_9, R.drawable.check_font_n_9);
            }
        }
    }
}
