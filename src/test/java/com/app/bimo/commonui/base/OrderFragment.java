/*
 * Test fragment over BaseFragment that appends one line to calls in each of onLazyBeforeView,
 * initView and retry, so a test can read back their order and what each hook could see; the
 * injector fills bookId from the "bookId" argument and keeps the field's value when that argument
 * is absent.
 */
package com.app.bimo.commonui.base;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.app.bimo.commonui.R;

import java.util.ArrayList;
import java.util.List;

/** Test page: records what it sees in onLazyBeforeView and initView, and its retries. */
public class OrderFragment extends BaseFragment {
    @Autowired(name = "bookId")
    String bookId;
    final List<String> calls = new ArrayList<>();

    @Override
    protected int getViewLayoutId() {
        return R.layout.dialog_tips;
    }

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
        calls.add("lazy " + bookId + " views=" + (getView(R.id.dialog_title) != null));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        View title = getView(R.id.dialog_title);
        calls.add("init views=" + (title != null) + " toolbar=" + (toolbar != null));
    }

    @Override
    protected void retry() {
        calls.add("retry");
    }
}
