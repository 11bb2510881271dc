/*
 * Lists the downloaded books of the current user and deletes a chosen set of them. getBooks takes
 * the uuid of the stored user and subscribes to the local download query, then shows either the
 * empty state or the list. delRequestFromModel wraps del in the loading dialog, reports success
 * and calls getBooks again, so the list is rebuilt from the database after a deletion. del clears
 * each book's reading cache, resets its download flag, deletes its downloaded chapters and then
 * removes the books from the download table.
 */
package com.app.bimo.user.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.BookService;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.db.BookData;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.BookHelper;
import com.app.bimo.db.helper.ChapterHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.user.mvp.contract.U_DownContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DefaultObserver;

import java.util.List;

/**
 * <PRE>
 *     desc   : 下载管理页 presenter
 * </PRE>
 */
public class U_DwonPresenter extends BasePresenter<U_DownContract.Model, U_DownContract.View> {

    public U_DwonPresenter(U_DownContract.Model model, U_DownContract.View rootView) {
        super(model, rootView);
    }

    public void getBooks() {
        // When no user is stored, uuid stays an empty string and the query still runs with it.
        UserData userData = UserHelper.getsInstance().findUser();
        String uuid = "";
        if (userData != null) {
            uuid = userData.getUuid();
        }
        RxObservableUtil.subscribeLocal(BookHelper.getsInstance().localDownLoadObservable(uuid), bindCustomLifecycle(true)
                , bookDatas -> {
                    // A result with zero books shows the empty view instead of sending an empty
                    // list to the page.
                    if (bookDatas.size() == 0) {
                        mRootView.showEmpty();
                    } else {
                        mRootView.getBooksNotify(bookDatas);
                    }
                });
    }

    private List del(List<BookData> list) {
        // The user id here comes from the account service, not from UserHelper as in getBooks.
        final String uuid = ((LoginService) ARUtil.getService("/account/Account")).getUserId();
        //删除阅读缓存
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                BookService bookService = (BookService) ARUtil.getService("/read/Service");
                for (int j = 0; j < list.size(); j++) {
                    bookService.delCache(uuid, list.get(j).getNovelid());
                }
            }
        }).subscribe(new DefaultObserver<String>() {
            @Override
            public void onNext(String s) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

        // Each book's flag is set to 0 before the bulk delete, so delBooksToDownLoad receives
        // entities already marked as not downloaded.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setInDownLoad(0);
            ChapterHelper.getInstance().delDownLoadBook(list.get(i).getNovelid(), uuid);
        }

        BookHelper.getsInstance().delBooksToDownLoad(list);

        return list;
    }

    /**
     * Every step of del runs synchronously, so the dialog closes only after the deletion finishes.
     * getBooks then reloads the list.
     */
    public void delRequestFromModel(List<BookData> list) {
        mRootView.showDialogLoading();
        del(list);
        mRootView.hideDialogLoading();
        mRootView.showMessage("删除成功");
        getBooks();
    }
}
