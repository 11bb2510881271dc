/*
 * Drives the main shelf page. It fetches shelf pages from the server, stores each page in the
 * local book store for the current user, and falls back to that store when the first page fails.
 * It also fetches this week's read time. Both reload whenever a FinishGetUserInfo event arrives on
 * RxBus. addObservable casts the view to LifecycleOwner, so the view must be one.
 */
package com.app.bimo.bookrack.mvp.presenter;

import com.app.bimo.base.eventdata.FinishGetUserInfo;
import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.RxBus;
import com.app.bimo.base.util.RxLifecycleUtils;
import com.app.bimo.bookrack.mvp.contract.BookrackContract;
import com.app.bimo.db.BookData;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.BookHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;

import androidx.lifecycle.LifecycleOwner;

import java.util.List;

public class BookrackPresenter extends BasePresenter<BookrackContract.Model, BookrackContract.View> {

    /**
     * Books per request; page numbers start at 1.
     */
    public static final int PAGE_SIZE = 15;

    public BookrackPresenter(BookrackContract.Model model, BookrackContract.View rootView) {
        super(model, rootView);
    }

    /**
     * A finished (device or real) login changes whose shelf is shown, so the first page reloads.
     */
    public void addObservable() {
        // The cast needs the view to be a LifecycleOwner, or this throws ClassCastException.
        RxBus.getInstance().toObservable(RxLifecycleUtils.bindLifecycle(((LifecycleOwner) mRootView).getLifecycle()),
                FinishGetUserInfo.class, event -> {
                    getBooks(1);
                    readTimeRequestFromModel();
                });
    }

    /**
     * The server shelf is kept locally; when the request fails, page 1 falls back to that copy.
     */
    public void getBooks(int page) {
        RxObservableUtil.subscribe(mModel.getBooks(page, PAGE_SIZE), bindCustomLifecycle(false), list -> {
            // Saved before notifying; saveLocal also sets the uuid and shelf flag on these same
            // objects that the view receives.
            saveLocal(list);
            // Only an empty first page means an empty shelf; an empty later page is still passed
            // on with its page number.
            if (page == 1 && list.isEmpty()) {
                mRootView.empty();
            } else {
                mRootView.bookrackDataNotify(list, page);
            }
        }, error -> {
            // Every failed page reports its message; the local fallback below runs only for page 1
            // with a stored user.
            mRootView.bookrackErrorDataNotify(error.getMessage());
            UserData user = UserHelper.getsInstance().findUser();
            if (page == 1 && user != null) {
                RxObservableUtil.subscribeLocal(BookHelper.getsInstance().localObservable(user.getUuid()), bindCustomLifecycle(false), local -> {
                    // An empty local copy adds nothing, so only the error is shown.
                    if (!local.isEmpty()) {
                        mRootView.bookrackDataNotify(local, 1);
                    }
                });
            }
        });
    }

    private void saveLocal(List<BookData> list) {
        UserData user = UserHelper.getsInstance().findUser();
        if (user == null) {
            return;
        }
        for (BookData book : list) {
            // The other list flags of a stored row survive the replace.
            BookData old = BookHelper.getsInstance().findBookByUserIdAndNovelId(user.getUuid(), book.getNovelid());
            // Without copying these, saving the server row would overwrite the stored download and
            // footprint flags with whatever the server object holds.
            if (old != null) {
                book.setInDownLoad(old.getInDownLoad());
                book.setInReadRecord(old.getInReadRecord());
            }
            // Each row is tagged with the current user's uuid and marked as on the shelf, so the
            // stored copy belongs to that user.
            book.setUuid(user.getUuid());
            book.setInBookself(1);
        }
        BookHelper.getsInstance().saveBooksToBookRack(list);
    }

    public void readTimeRequestFromModel() {
        // A read-time failure is dropped, and the view is not told.
        RxObservableUtil.subscribe(mModel.getWeekReadTime(), bindCustomLifecycle(false), result -> mRootView.weekReadTimeNotify(result), error -> {
        });
    }
}
