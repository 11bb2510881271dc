/*
 * Pages through the finished books of the user's channel, using BookPageListFragment's shared
 * list, refresh handling and layout.
 */
package com.app.bimo.home.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 完结: the finished books of the user's channel.
 */
@Route(path = "/home/bookfinish")
public class BookFinishFragment extends BookPageListFragment {

    @Override
    protected String getTitle() {
        return "完结";
    }

    @Override
    protected void request(int page) {
        mPresenter.getFinishBooks(channel, page);
    }
}
