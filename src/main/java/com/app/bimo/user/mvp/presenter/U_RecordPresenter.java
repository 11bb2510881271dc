package com.app.bimo.user.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.user.mvp.contract.U_RecordContract;

/**
 * <PRE>
 *     desc   : 记录页
 * </PRE>
 */
public class U_RecordPresenter extends BasePresenter<U_RecordContract.Model, U_RecordContract.View> {

    public static final int PAGE_SIZE = 10;

    public U_RecordPresenter(U_RecordContract.Model model, U_RecordContract.View rootView) {
        super(model, rootView);
    }

    /** The first page covers the page with the error view when it fails. */
    public void getRecords(boolean buy, int page) {
        RxObservableUtil.subscribe(mModel.getRecords(buy, page, PAGE_SIZE), bindCustomLifecycle(page == 1),
                list -> mRootView.recordNotify(list, page));
    }
}
