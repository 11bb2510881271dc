/*
 * Drives the phone-binding page: it requests a code, then binds the number and refreshes the
 * stored user. Each request goes through RxObservableUtil.subscribe, tied to the view's lifecycle.
 * Results and error messages go back to the view.
 */
package com.app.bimo.user.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.user.mvp.contract.U_BindingPhoneContract;

/**
 * <PRE>
 *     desc   : 绑定手机
 * </PRE>
 */
public class U_BindingPhonePresenter extends BasePresenter<U_BindingPhoneContract.Model, U_BindingPhoneContract.View> {

    public U_BindingPhonePresenter(U_BindingPhoneContract.Model model, U_BindingPhoneContract.View rootView) {
        super(model, rootView);
    }

    public void getCode(String mobile) {
        // Uses the plain lifecycle with no loading flag. Both success and failure end in a message
        // shown by the view.
        RxObservableUtil.subscribe(mModel.getCode(mobile), bindCustomLifecycle(), o -> mRootView.showMessage("验证码已发送"),
                error -> mRootView.showMessage(error.getMessage()));
    }

    /** After binding, the stored user is replaced by the server's, which now has the number. */
    public void bindingPhone(String mobile, String code) {
        // The user fetch starts only inside the bind's success callback, so it never runs when the
        // server rejects the code.
        RxObservableUtil.subscribe(mModel.bindingPhone(mobile, code), bindCustomLoadingLifecycle(true), o ->
                RxObservableUtil.subscribe(mModel.getUserInfo(), bindCustomLoadingLifecycle(true), userData -> {
                    // The user is saved before bindingNotify, so the view finds the bound number
                    // in the store when it reacts.
                    UserHelper.getsInstance().saveUser(userData);
                    mRootView.bindingNotify();
                }), error -> mRootView.showMessage(error.getMessage()));
    }
}
