/*
 * Drives the search page. It fetches hot searches, saves them for the current user and shows them.
 * It runs paged keyword searches and sends an empty first page to the empty view.
 */
package com.app.bimo.bookrack.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.bookrack.mvp.contract.BookrackSearchContract;
import com.app.bimo.db.SearchData;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.SearchHotHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;

public class BookrackSearchPresenter extends BasePresenter<BookrackSearchContract.Model, BookrackSearchContract.View> {

    public static final int PAGE_SIZE = 15;

    public BookrackSearchPresenter(BookrackSearchContract.Model model, BookrackSearchContract.View rootView) {
        super(model, rootView);
    }

    /**
     * Hot searches are kept per user, where the store page picks its search-bar keyword from.
     */
    public void requestHotSearchFromModel(boolean fromRetry) {
        // fromRetry tells whether a dialog loader was shown for this request and must be hidden.
        RxObservableUtil.subscribe(mModel.getHotSearch(), bindCustomLifecycle(true), list -> {
            UserData user = UserHelper.getsInstance().findUser();
            // With no stored user the hot list is still shown but not saved.
            if (user != null) {
                for (SearchData data : list) {
                    data.setUid(user.getUuid());
                }
                SearchHotHelper.getsInstance().saveHotSearch(list);
            }
            if (fromRetry) {
                // Only a retry hides the dialog loader; hideLoading below runs every time.
                mRootView.hideDialogLoading();
            }
            mRootView.hideLoading();
            mRootView.hotSearchNotify(list);
        });
    }

    /**
     * An empty first page shows the empty view; any other page, even empty, goes to the list.
     */
    public void requestSearchFromModel(String key, int page) {
        // A null or empty key sends no request and leaves the view unchanged.
        if (DataUtil.isEmpty(key)) {
            return;
        }
        // The loading flag is true only for page 1, so page 2 passes false.
        RxObservableUtil.subscribe(mModel.search(key, page, PAGE_SIZE), bindCustomLoadingLifecycle(page == 1), list -> {
            if (page == 1 && list.isEmpty()) {
                mRootView.showSearchEmptyView();
            } else {
                mRootView.searchNotify(list);
            }
        });
    }
}
