/*
 * Turns the book-list pages' requests into model calls with one fixed page size. Each call goes
 * through RxObservableUtil.subscribe, which unwraps the BaseResult off the main thread and
 * delivers it on the main thread. Errors go to the lifecycle converter's own handler. Book lists
 * always reach bookDataNotify, while the categories choose between the empty view and
 * classDataNotify.
 */
package com.app.bimo.home.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.home.mvp.contract.BookListContract;
import com.app.bimo.networklib.RxObservableUtil;

/**
 * The book lists the store opens; a failure shows a message (the pages stop their spinners).
 */
public class BookListPresenter extends BasePresenter<BookListContract.Model, BookListContract.View> {
    /**
     * Also the threshold each answer is measured against: fewer books back than this marks the
     * last page.
     */
    public static final int PAGE_SIZE = 20;

    public BookListPresenter(BookListContract.Model model, BookListContract.View rootView) {
        super(model, rootView);
    }

    /** The channel's categories; none at all shows the empty view. */
    public void getCategories(int channel) {
        RxObservableUtil.subscribe(mModel.getCategories(channel), bindCustomLifecycle(), list -> {
            if (list.isEmpty()) {
                mRootView.showEmpty();
            } else {
                mRootView.classDataNotify(list);
            }
        });
    }

    public void getCategoryBooks(String categoryid, int page) {
        RxObservableUtil.subscribe(mModel.getCategoryBooks(categoryid, page, PAGE_SIZE), bindCustomLifecycle(),
                list -> mRootView.bookDataNotify(list));
    }

    public void getFinishBooks(int channel, int page) {
        RxObservableUtil.subscribe(mModel.getFinishBooks(channel, page, PAGE_SIZE), bindCustomLifecycle(),
                list -> mRootView.bookDataNotify(list));
    }

    public void getModuleBooks(String moduleName, int channel, int page) {
        RxObservableUtil.subscribe(mModel.getModuleBooks(moduleName, channel, page, PAGE_SIZE), bindCustomLifecycle(),
                list -> mRootView.bookDataNotify(list));
    }
}
