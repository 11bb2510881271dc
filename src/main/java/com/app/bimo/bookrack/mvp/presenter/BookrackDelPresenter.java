/*
 * Drives the edit-shelf page. It loads the shelf in one large page through the shelf model and
 * deletes a chosen set of books on the server. After a successful delete, it removes those books
 * from the current user's local shelf copy and then tells the view. It shares
 * BookrackContract.Model with the main shelf presenter.
 */
package com.app.bimo.bookrack.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.bookrack.mvp.contract.BookrackContract;
import com.app.bimo.bookrack.mvp.contract.BookrackDelContract;
import com.app.bimo.db.BookData;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.BookHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;

import java.util.ArrayList;
import java.util.List;

public class BookrackDelPresenter extends BasePresenter<BookrackContract.Model, BookrackDelContract.View> {

    /**
     * The edit page lists the whole shelf on one page.
     */
    private static final int PAGE_SIZE = 500;

    public BookrackDelPresenter(BookrackContract.Model model, BookrackDelContract.View rootView) {
        super(model, rootView);
    }

    public void getBooks() {
        // Page 1 with PAGE_SIZE 500 lists a shelf of up to 500 books; any beyond that are not
        // shown.
        RxObservableUtil.subscribe(mModel.getBooks(1, PAGE_SIZE), bindCustomLifecycle(true), list -> {
            mRootView.hideLoading();
            // An empty shelf gets the empty view instead of an empty list.
            if (list.isEmpty()) {
                mRootView.showEmpty();
            } else {
                mRootView.booksNotify(list);
            }
        });
    }

    /**
     * Removes the books on the server, then their shelf flag in the local copy.
     */
    public void delBooks(List<BookData> books) {
        StringBuilder ids = new StringBuilder();
        for (BookData book : books) {
            // Ids are joined with commas: books 12 and 34 give "12,34", and an empty list gives an
            // empty string.
            ids.append(ids.length() == 0 ? "" : ",").append(book.getNovelid());
        }
        // The local store is changed only in the success callback, so a failed request leaves the
        // local copy untouched.
        RxObservableUtil.subscribe(mModel.delBooks(ids.toString()), bindCustomLoadingLifecycle(true), result -> {
            UserData user = UserHelper.getsInstance().findUser();
            // With no stored user there is no local copy to update, yet the view is still told the
            // removal succeeded.
            if (user != null) {
                List<BookData> local = new ArrayList<>();
                for (BookData book : books) {
                    BookData row = BookHelper.getsInstance().findBookByUserIdAndNovelId(user.getUuid(), book.getNovelid());
                    // Books the local store never held are skipped, so only existing rows reach
                    // delBooksToBookrack.
                    if (row != null) {
                        local.add(row);
                    }
                }
                BookHelper.getsInstance().delBooksToBookrack(local);
            }
            mRootView.delNotify();
        });
    }
}
