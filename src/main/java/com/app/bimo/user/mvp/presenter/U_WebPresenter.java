/*
 * Asks the model for the sign page's address and hands it to the view to load.
 */
package com.app.bimo.user.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.user.mvp.contract.U_WebContract;

/**
 * <PRE>
 *     desc   : 网页
 * </PRE>
 */
public class U_WebPresenter extends BasePresenter<U_WebContract.Model, U_WebContract.View> {

    public U_WebPresenter(U_WebContract.Model model, U_WebContract.View rootView) {
        super(model, rootView);
    }

    public void getSignWeb() {
        // The true flag covers the page with the error view if the request fails. On success the
        // view's loadUrl clears the loading view itself.
        RxObservableUtil.subscribe(mModel.getSignWeb(), bindCustomLifecycle(true), result -> mRootView.loadUrl(result.getUrl()));
    }
}
