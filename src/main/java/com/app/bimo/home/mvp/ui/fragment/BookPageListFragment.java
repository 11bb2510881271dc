/*
 * Holds the shared list, paging and refresh handling for the store's book-list pages; subclasses
 * supply only a title and the request for one page. initView builds the presenter, reads the
 * channel from the account service and calls load, which refreshes by default. onRefresh and
 * onLoadMore set the page and call request. The answer comes back through bookDataNotify, which
 * merges it according to the current page and closes the refresh states. Failures reach
 * showMessage, which stops both spinners.
 */
package com.app.bimo.home.mvp.ui.fragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.BookData;
import com.app.bimo.home.R;
import com.app.bimo.home.mvp.contract.BookListContract;
import com.app.bimo.home.mvp.model.entiy.ClassData;
import com.app.bimo.home.mvp.model.model.BookListModel;
import com.app.bimo.home.mvp.presenter.BookListPresenter;
import com.app.bimo.home.mvp.ui.adapter.HotAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of books the store opens, with pull-to-refresh and paging: a page shorter than
 * the page size ends the paging.
 */
public abstract class BookPageListFragment extends BaseFragment<BookListPresenter>
        implements BookListContract.View, OnRefreshLoadMoreListener {

    /**
     * Owned here and shared with the adapter, so it is changed in place and never replaced.
     */
    protected final List<BookData> list = new ArrayList<>();
    protected SmartRefreshLayout refresh;
    protected int channel;
    /**
     * The page last asked for. bookDataNotify reads it to choose between replacing and appending,
     * so it must be set before request.
     */
    private int page = 1;
    private HotAdapter adapter;

    protected abstract String getTitle();

    /** Asks for one page of the books. */
    protected abstract void request(int page);

    @Override
    protected int getViewLayoutId() {
        return R.layout.home_fragment_book_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new BookListPresenter(new BookListModel(), this);
        // The channel is read once when the view is built, so a later channel change does not
        // reach a page that is already open.
        channel = ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).getChannel();
        ((TextView) getView(R.id.title)).setText(getTitle());
        refresh = getView(R.id.refresh);
        refresh.setOnRefreshLoadMoreListener(this);
        HeadFootRecyclerView listView = getView(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HotAdapter(list, getContext());
        listView.setAdapter(adapter);
        // Runs last, after refresh and the adapter exist, because the answer uses both.
        load();
    }

    /** The first load. */
    protected void load() {
        onRefresh(refresh);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Page 1 makes bookDataNotify clear the list before adding the answer.
        page = 1;
        request(page);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // For example, after the first page a load-more asks for page 2, and the answer is
        // appended.
        page++;
        request(page);
    }

    @Override
    protected void retry() {
        // Retry repeats the subclass's first load, such as the categories request for
        // BookClassFragment.
        load();
    }

    @Override
    public void bookDataNotify(List<BookData> books) {
        if (page == 1) list.clear();
        list.addAll(books);
        adapter.notifyDataSetChanged();
        refresh.finishRefresh();
        // With PAGE_SIZE 20, an answer of 20 books keeps load-more open, while 7 marks the last
        // page. An empty answer closes it too.
        if (books.size() < BookListPresenter.PAGE_SIZE) {
            refresh.finishLoadMoreWithNoMoreData();
        } else {
            refresh.finishLoadMore();
        }
        // Checked against the whole list, so an empty later page keeps the rows already shown.
        if (list.isEmpty()) showEmpty();
        else hideLoading();
    }

    @Override
    public void classDataNotify(List<ClassData> classes) {
    }

    @Override
    public void showMessage(@NonNull String message) {
        super.showMessage(message);
        refresh.finishRefresh();
        refresh.finishLoadMore();
    }
}
