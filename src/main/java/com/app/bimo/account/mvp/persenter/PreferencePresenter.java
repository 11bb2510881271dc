/*
 * Runs the preference screen. It loads the categories for a channel and saves the chosen ids,
 * hiding the loading dialog itself in each success callback. After a save, it asks the account
 * LoginService (found through ARouter) to reload user info. getUserInfoFromModel stores the
 * fetched user locally, replacing any saved one, without calling back to the view.
 */
package com.app.bimo.account.mvp.persenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.account.mvp.constract.PreferenceContract;
import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;

public class PreferencePresenter extends BasePresenter<PreferenceContract.Model, PreferenceContract.View> {
    public PreferencePresenter(PreferenceContract.Model model, PreferenceContract.View rootView) {
        super(model, rootView);
    }

    public void getPreFromModel(int channel) {
        RxObservableUtil.subscribe(mModel.getPre(channel), bindCustomLoadingLifecycle(true), (result -> {
            this.mRootView.hideDialogLoading();
            mRootView.getPreDataNotify(result);
        }));
    }

    public void setPreFromModel(int channel, String categoryIds, int isRegister) {
        RxObservableUtil.subscribe(mModel.setPre(channel, categoryIds, isRegister), bindCustomLoadingLifecycle(true), (result -> {
            // The view is notified first and the dialog hidden next; only then does the user-info
            // refresh start.
            mRootView.setPreDataNotify();
            this.mRootView.hideDialogLoading();
            //获取账号信息
            LoginService loginService = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
            loginService.getUserInfo();
        }));
    }

    public void getUserInfoFromModel() {
        RxObservableUtil.subscribe(mModel.getUserInfo(), bindCustomLifecycle(), (result -> {
            //存入数据库
            if (UserHelper.getsInstance().findUser() != null) {
                UserHelper.getsInstance().removeUser();
            }
            UserHelper.getsInstance().saveUser(result);
        }));
    }


}
