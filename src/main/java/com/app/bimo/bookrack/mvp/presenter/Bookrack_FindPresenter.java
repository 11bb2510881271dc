/*
 * Drives the discover page: it loads the feed one channel page at a time and requests the share
 * reward, passing the reward answer to the view.
 */
package com.app.bimo.bookrack.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.bookrack.mvp.contract.Bookrack_FindContract;
import com.app.bimo.networklib.RxObservableUtil;

public class Bookrack_FindPresenter extends BasePresenter<Bookrack_FindContract.Model, Bookrack_FindContract.View> {

    /**
     * Entries per feed request.
     */
    public static final int PAGE_SIZE = 10;

    public Bookrack_FindPresenter(Bookrack_FindContract.Model model, Bookrack_FindContract.View rootView) {
        super(model, rootView);
    }

    public void requestFromModel(int channel, int page) {
        RxObservableUtil.subscribe(mModel.getFindList(channel, page, PAGE_SIZE), bindCustomLifecycle(true), list -> {
            mRootView.hideLoading();
            // Every page, even an empty one, is passed on; this presenter never shows the empty
            // view.
            mRootView.findDataNotify(list);
        });
    }

    /**
     * The presenter is given (type, device id, time); the request sends the time as shareTime and
     * the device id as sign.
     */
    public void shareReward(int shareType, String imei, String time) {
        // With shareReward(1, "abc", "100") the request sends type=1, shareTime=100 and sign=abc,
        // because time and imei swap places here.
        RxObservableUtil.subscribe(mModel.shareReward(shareType, time, imei), bindCustomLoadingLifecycle(true),
                result -> mRootView.shareSuccessNotify(result));
    }
}
