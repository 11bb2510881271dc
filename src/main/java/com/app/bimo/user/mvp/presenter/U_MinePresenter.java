package com.app.bimo.user.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.user.mvp.contract.U_MineContract;

/**
 * <PRE>
 *     desc   : 我的
 * </PRE>
 */
public class U_MinePresenter extends BasePresenter<U_MineContract.Model, U_MineContract.View> {

    public U_MinePresenter(U_MineContract.Model model, U_MineContract.View rootView) {
        super(model, rootView);
    }

    /**
     * Replaces the stored user with the server's and redraws the page. Errors are swallowed: the
     * stored user stays shown.
     */
    public void getUserInfo() {
        RxObservableUtil.subscribe(mModel.getUserInfo(), bindCustomLifecycle(), userData -> {
                    if (UserHelper.getsInstance().findUser() != null) {
                        UserHelper.getsInstance().removeUser();
                    }
                    UserHelper.getsInstance().saveUser(userData);
                    mRootView.userDataNotify(userData);
                }
                , error -> {
                });
    }
}
