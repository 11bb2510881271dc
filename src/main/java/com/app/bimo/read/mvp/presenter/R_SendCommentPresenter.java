/*
 * Sends a comment through the model with the loading lifecycle binding, and hands the created
 * comment to the view on success.
 */
package com.app.bimo.read.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.read.mvp.contract.R_SendCommentContract;

public class R_SendCommentPresenter extends BasePresenter<R_SendCommentContract.Model, R_SendCommentContract.View> {

    public R_SendCommentPresenter(R_SendCommentContract.Model model, R_SendCommentContract.View rootView) {
        super(model, rootView);
    }

    public void sendComment(String novelId, String content, int starNum) {
        // The text is trimmed first, so leading and trailing blanks never reach the server.
        // content must not be null, or trim throws.
        RxObservableUtil.subscribe(mModel.sendComment(novelId, content.trim(), starNum), bindCustomLoadingLifecycle(true),
                (data) -> mRootView.sendCommentNotify(data));
    }
}
