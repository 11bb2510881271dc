/*
 * Drives the chapter-download screen: it loads a book's chapters, groups them into blocks of ten
 * for display, buys several chapters at once and records the book in the download list. Network
 * calls go through the model and results go to the view. Each chapter is keyed by the strToMd5By16
 * digest of its chapter id plus novel id, and its ChapterRecord row uses the same key. After a
 * multi-chapter purchase the chapter list is fetched again so the view shows the new download
 * state.
 */
package com.app.bimo.read.mvp.presenter;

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
import com.app.bimo.read.mvp.contract.R_DownLoadContract;
import com.app.bimo.read.mvp.model.entiy.ChapterGroup;
import com.mufe.reader.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class R_DownLoadPresenter extends BasePresenter<R_DownLoadContract.Model, R_DownLoadContract.View>{

    public R_DownLoadPresenter(R_DownLoadContract.Model model, R_DownLoadContract.View rootView) {
        super(model, rootView);
    }

    /**
     * Fetches purchase discount data and hands the result straight to the view; the subscription
     * ends with the presenter's lifecycle binding.
     */
    public void getBuyDiscounts(){
        RxObservableUtil.subscribe(mModel.getBuyDiscounts(), bindCustomLifecycle(), (result)->{
            mRootView.buyDiscountsNotify(result);
        });

    }

    /**
     * Writes the chapter text to file through FileUtils under the novel and chapter ids.
     */
    public void saveContent(String novelid,String chapterid,String content){
        FileUtils.saveChapterInfo(novelid, chapterid, content);
    }

    /**
     * Before the list reaches the subscriber, each chapter gets its digest key, its novel id and a
     * downloaded flag that the view decides; isEmpty is passed to the view unchanged.
     */
    public void getChapters(String novelId,boolean isEmpty){
        RxObservableUtil.subscribeWithOutCompose(RxObservableUtil.compose(mModel.getChapters(novelId)).map((list)->{
            for(ChapterData chapDate : list){
                chapDate.setId(MD5Utils.strToMd5By16(chapDate.getChapterid() + novelId));
                chapDate.setNovelid(novelId);
                chapDate.setIsDown(mRootView.isDown(chapDate));
            }
            return list;
        }), bindCustomLifecycle(true), (list)->{
            // An empty list shows the empty state and leaves the loading indicator as it is;
            // otherwise the view receives both the grouped list and the flat list.
            if(list.size() == 0){
                mRootView.showEmpty();
            }else{
                mRootView.getChaptersNotify(getGroupChapter(list),list,isEmpty);

                mRootView.hideLoading();
            }
        });
    }
    /**
     * Splits the list into groups of ten as subList views backed by the input list. Example: 25
     * chapters give count 3 and groups [0,10), [10,20), [20,25); 20 chapters give exactly 2
     * groups; an empty list gives no groups.
     */
    public static List<ChapterGroup> getGroupChapter(List<ChapterData> list){
        List<ChapterGroup> resultList = new ArrayList<>();
        int n = 10;
        int count = list.size()%n == 0 ? list.size()/n : list.size()/n + 1;
        for(int i = 0; i < count; i++){
            ChapterGroup group = new ChapterGroup();
            // The last group stops at the list end, so subList never reads past size.
            if(list.size()<n*(i+1)){
                group.setList(list.subList(i*n, list.size()));
            }else{
                group.setList(list.subList(i*n, n*(i+1)));
            }
            resultList.add(group);
        }
        return resultList;
    }
    public void buyMoreChapters(String bookId, String length, int type, String uuid){
        RxObservableUtil.subscribeWithOutCompose(
                RxObservableUtil.compose(
                        mModel.buyMoreChapters(bookId, length, 1))
                        .map((list)->{
                            // Builds one ChapterRecord per bought chapter, marked downloaded for
                            // this user and sharing the chapter's digest id, so the purchase-state
                            // update matches the stored chapter.
                            List<ChapterRecord> DBList = new ArrayList<>();
                            for(ChapterData c : list){
                                c.setNovelid(bookId);
                                c.setId(MD5Utils.strToMd5By16(c.getChapterid() + bookId));
                                ChapterRecord record = new ChapterRecord();
                                record.setId(c.getId());
                                record.setIsDown(1);
                                record.setChapterId(c.getChapterid());
                                record.setNovelId(bookId);
                                record.setUid(uuid);
                                DBList.add(record);
                                //如果返回带有内容, 把内容传到阅读页
                                if(c.getContent() != null){
                                    mRootView.finishChapterContentLoad(c);
                                }
                            }
                            //异步保存所有章节信息
                            ChapterHelper.getInstance().saveBookChaptersWithAsync(list);
                            //更新所有章节购买状态
                            ChapterHelper.getInstance().updateChapterDown(DBList);
                            return list;
                        }),
                bindCustomLoadingLifecycle(true),(list)->{
                    // Only type 1 fetches and stores book details. The chapter list is always
                    // fetched again with isEmpty true, so download flags show the purchase.
                    if(type == 1){
                        //请求书籍详情
                        getBookDetail(bookId);
                    }
                    //重新拉取章节列表
                    getChapters(bookId, true);
                    mRootView.buyMoreChapterNotify();
                });
    }

    /**
     * 获取书籍详情
     * @param bookId
     */
    public void getBookDetail(String bookId){
        // On success, the book for the stored user is found or created, marked as in the download
        // list, and saved with cover, name and author copied from the details. Nothing is saved
        // when no user is stored, and errors are ignored.
        RxObservableUtil.subscribe(
                mModel.getBookDetail(bookId),bindCustomLifecycle(),(data)->{
                    if(data!=null){
                        UserData userData = UserHelper.getsInstance().findUser();
                        if(userData != null){
                            //保存书籍详情
                            BookData book = BookHelper.getsInstance().findBookByUserIdAndNovelId(userData.getUuid(), data.getNovelid());
                            if(book == null){
                                book = new BookData();
                            }
                            book.setUuid(userData.getUuid());
                            book.setInDownLoad(1);
                            book.setCover(data.getCover());
                            book.setNovelName(data.getNovelName());
                            book.setAuthorName(data.getAuthorName());
                            book.setNovelid(data.getNovelid());
                            BookHelper.getsInstance().saveBookToDownLoad(book);
                        }
                    }
                },(e)->{

                });
    }
}
