/*
 * Shows the downloaded books in a list and deletes the ones the user ticks. The fragment owns one
 * list, which the adapter receives at construction and which the callbacks refill in place. The
 * presenter loads the books from initView and answers through getBooksNotify or showEmpty.
 * Deletion takes the adapter's checked items and passes them to the presenter only when at least
 * one is selected.
 */
package com.app.bimo.user.mvp.ui.fragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.db.BookData;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.contract.U_DownContract;
import com.app.bimo.user.mvp.model.model.U_DownModel;
import com.app.bimo.user.mvp.presenter.U_DwonPresenter;
import com.app.bimo.user.mvp.ui.adapter.U_DownAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理: the user's downloaded books; the selected ones are deleted with their cache.
 */
@Route(path = "/user/downLoadFragment")
public class U_DownLoadFragment extends BaseFragment<U_DwonPresenter> implements U_DownContract.View {

    /**
     * Shared with the adapter, so it is cleared and refilled, never replaced; a new list would
     * leave the adapter showing the old one.
     */
    private final List<BookData> list = new ArrayList<>();
    private U_DownAdapter adapter;

    @Override
    protected int getViewLayoutId() {
        return R.layout.u_fragment_download;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) toolbar.findViewById(R.id.title)).setText("下载管理");
        mPresenter = new U_DwonPresenter(new U_DownModel(), this);
        RecyclerView listView = getView(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new U_DownAdapter(list, getContext());
        listView.setAdapter(adapter);
        getView(R.id.delBtn).setOnClickListener(v -> {
            List<BookData> checked = adapter.takeChecked();
            if (checked.isEmpty()) {
                showMessage("请先选择要删除的书籍");
            } else {
                mPresenter.delRequestFromModel(checked);
            }
        });
        // Called last, after the adapter is attached, so the answer has an adapter to notify.
        mPresenter.getBooks();
    }

    @Override
    public void getBooksNotify(List<BookData> books) {
        hideLoading();
        list.clear();
        list.addAll(books);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        // Cleared before the base empty view is shown, so no rows from the previous load remain
        // behind it.
        list.clear();
        adapter.notifyDataSetChanged();
        super.showEmpty();
    }
}
