/*
 * Loads reading-footprint pages and clears all footprints, reporting each result to the footprint
 * view.
 */
package com.app.bimo.bookrack.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.bookrack.mvp.contract.BookrackReadRecordContract;
import com.app.bimo.networklib.RxObservableUtil;

public class BookrackReadRecordPresenter extends BasePresenter<BookrackReadRecordContract.Model, BookrackReadRecordContract.View> {

    public static final int PAGE_SIZE = 15;

    public BookrackReadRecordPresenter(BookrackReadRecordContract.Model model, BookrackReadRecordContract.View rootView) {
        super(model, rootView);
    }

    public void requestFromModel(int page) {
        RxObservableUtil.subscribe(mModel.getReadRecord(page, PAGE_SIZE), bindCustomLifecycle(true), list -> {
            mRootView.hideLoading();
            // Only an empty first page shows the empty view; an empty later page still goes to
            // readRecordNotify.
            if (page == 1 && list.isEmpty()) {
                mRootView.showEmpty();
            } else {
                mRootView.readRecordNotify(list);
            }
        });
    }

    public void requestFromDel() {
        // delNotify fires only from the success callback; on failure the view is not told.
        RxObservableUtil.subscribe(mModel.delReadRecord(), bindCustomLoadingLifecycle(true), result -> mRootView.delNotify());
    }
}
