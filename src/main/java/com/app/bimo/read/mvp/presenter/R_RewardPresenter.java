/*
 * Runs the reward dialog's two requests through RxObservableUtil and hands the results to the
 * view. The record request binds with bindCustomLifecycle(), and the gift binds with
 * bindCustomLoadingLifecycle(true). A gift's success first adjusts the locally stored coin balance
 * and then notifies the view.
 */
package com.app.bimo.read.mvp.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.read.mvp.contract.R_RewardContract;

public class R_RewardPresenter extends BasePresenter<R_RewardContract.Model, R_RewardContract.View> {

    public R_RewardPresenter(R_RewardContract.Model model, R_RewardContract.View rootView) {
        super(model, rootView);
    }

    public void getrewardRecord(String novelId) {
        RxObservableUtil.subscribe(mModel.getrewardRecord(novelId), bindCustomLifecycle(),
                (data) -> mRootView.rewardRecordNotify(data));
    }

    /**
     * The server takes the coins from the balance; the stored balance follows, as after buying a
     * chapter.
     */
    public void reward(String novelId, String chapterId, int number) {
        // The amount goes to the server as its decimal string, so 100 is sent as "100". The int
        // itself is kept for the balance change and the view callback.
        RxObservableUtil.subscribe(mModel.reward(novelId, chapterId, String.valueOf(number)), bindCustomLoadingLifecycle(true),
                (data) -> {
                    ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).changeUserBookcoin(number);
                    mRootView.rewardNotify(number);
                });
    }
}
