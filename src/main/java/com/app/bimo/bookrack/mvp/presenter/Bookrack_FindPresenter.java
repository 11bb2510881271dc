package com.app.bimo.bookrack.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.bookrack.mvp.contract.Bookrack_FindContract;
import com.app.bimo.networklib.RxObservableUtil;

public class Bookrack_FindPresenter extends BasePresenter<Bookrack_FindContract.Model, Bookrack_FindContract.View> {

    public static final int PAGE_SIZE = 10;

    public Bookrack_FindPresenter(Bookrack_FindContract.Model model, Bookrack_FindContract.View rootView) {
        super(model, rootView);
    }

    public void requestFromModel(int channel, int page) {
        RxObservableUtil.subscribe(mModel.getFindList(channel, page, PAGE_SIZE), bindCustomLifecycle(true), list -> {
            mRootView.hideLoading();
            mRootView.findDataNotify(list);
        });
    }

    /**
     * The device id signs the claim, so one device claims a reward once per share.
     */
    public void shareReward(int shareType, String imei, String time) {
        RxObservableUtil.subscribe(mModel.shareReward(shareType, time, imei), bindCustomLoadingLifecycle(true),
                result -> mRootView.shareSuccessNotify(result));
    }
}
