package com.app.bimo.home.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The books of the module named by the argument moduleName, in the user's channel, as rows.
 */
@Route(path = "/home/otherListFragment")
public class OtherListFragment extends BookPageListFragment {

    @Override
    protected String getTitle() {
        return getArguments().getString("moduleName");
    }

    @Override
    protected void request(int page) {
        mPresenter.getModuleBooks(getTitle(), channel, page);
    }
}
