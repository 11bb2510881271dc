/*
 * Feeds the hot-list page in two steps: first a channel's modules by tag, then one module's books
 * page by page. Both results are unwrapped by RxObservableUtil and handed to the view on the main
 * thread.
 */
package com.app.bimo.home.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.home.mvp.contract.HotListContract;
import com.app.bimo.networklib.RxObservableUtil;

public class HotPresenter extends BasePresenter<HotListContract.Model, HotListContract.View> {

    public HotPresenter(HotListContract.Model model, HotListContract.View rootView) {
        super(model, rootView);
    }

    /** The ranking modules (tag 4) of the channel; none at all shows the empty view. */
    public void getModuleList(int channel, int tag) {
        RxObservableUtil.subscribe(mModel.getBooks(channel, tag), bindCustomLifecycle(), list -> {
            if (list.isEmpty()) {
                mRootView.showEmpty();
            } else {
                mRootView.channelDataNotify(list);
            }
        });
    }

    /**
     * Unlike BookListPresenter, the page size comes from the caller here.
     */
    public void getBookList(String moduleid, int channel, int page, int pageSize) {
        RxObservableUtil.subscribe(mModel.getModuleBooks(moduleid, channel, page, pageSize), bindCustomLifecycle(),
                list -> mRootView.bookDataNotify(list));
    }
}
