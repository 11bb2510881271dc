/*
 * Lists the user's reading history page by page and lets them clear it all after confirming.
 * initView sends the page 1 request, then builds the toolbar, a single-column list, the refresh
 * layout and a confirm dialog. Pulling down reloads page 1 and pulling up asks for the next page.
 * readRecordNotify merges each reply into one list and shows the clear button only while rows
 * exist. Confirming in the dialog asks the presenter to delete, and delNotify then empties the
 * list and shows the empty state.
 */
package com.app.bimo.bookrack.mvp.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.ToastUtils;
import com.app.bimo.bookrack.R;
import com.app.bimo.bookrack.mvp.contract.BookrackReadRecordContract;
import com.app.bimo.bookrack.mvp.model.model.BookrackReadRecordModel;
import com.app.bimo.bookrack.mvp.presenter.BookrackReadRecordPresenter;
import com.app.bimo.bookrack.mvp.ui.adapter.BookrackReadRecordAdapter;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.DialogUtil;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.BookData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@Route(path = "/bookrack/ReadRecord")
public class BookrackReadRecordFragment extends BaseFragment<BookrackReadRecordPresenter> implements View.OnClickListener, BookrackReadRecordContract.View, OnRefreshLoadMoreListener {
    private HeadFootRecyclerView listView;
    private BookrackReadRecordAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * The adapter is built over this list, which is only cleared and appended to before
     * notifyDataSetChanged.
     */
    private List<BookData> list = new ArrayList<>();
    private SmartRefreshLayout refresh;
    private TextView right;
    private int page = 1;
    private Dialog delDialog;
    private TextView delDialogTitle;
    private TextView delDialogContent;
    private TextView delDialogLeft, delDialogRight;

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
    }
    /**
     * The confirm dialog is created once. Its left button cancels, and its right button confirms
     * the irreversible deletion.
     */
    private void initDialog() {
        if (delDialog == null) {
            delDialog = DialogUtil.initDialogTips(getContext());
            delDialogTitle = delDialog.findViewById(R.id.dialog_title);
            delDialogContent = delDialog.findViewById(R.id.dialog_content);
            delDialogLeft = delDialog.findViewById(R.id.dialogLeft);
            delDialogRight = delDialog.findViewById(R.id.dialogRight);
            delDialogLeft.setOnClickListener(this);
            delDialogRight.setOnClickListener(this);
            delDialogLeft.setText("取消");
            delDialogRight.setText("确定");
            delDialogTitle.setText("提示");
            delDialogContent.setText("删除后不可恢复，确定要删除吗？");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new BookrackReadRecordPresenter(new BookrackReadRecordModel(), this);
        mPresenter.requestFromModel(page);
        initView();
        initRefresh();
        initDialog();
    }

    private void initRefresh() {
        refresh = getView(R.id.refresh);
        refresh.setOnRefreshLoadMoreListener(this);
    }

    private void initView() {
        initToolBar();
        listView = getView(R.id.list);
        initLinListView();
    }

    private void initLinListView() {
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        listView.setLayoutManager(gridLayoutManager);
        adapter = new BookrackReadRecordAdapter(getContext(), list);
        listView.setAdapter(adapter);
    }

    private void initToolBar() {
        TextView title = getView(R.id.title);
        title.setText("阅读足迹");
        right = getView(R.id.right);
        right.setText("清除足迹");
        right.setOnClickListener(this);
        right.setTextColor(getResources().getColor(R.color.g515767));
        right.setTextSize(15f);
        // The clear button starts hidden and is shown by readRecordNotify once rows arrive.
        right.setVisibility(View.GONE);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.bookrack_fragment_read_record;
    }


    @Override
    public void showMessage(@NonNull String message) {
        // Messages are only logged through Timber, not shown to the user.
        Timber.e(message);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The toolbar button opens the confirm dialog, and only its right button triggers
        // requestFromDel.
        if (id==R.id.right){
            delDialog.show();
        }else if (id==R.id.dialogLeft){
            delDialog.dismiss();
        }else if (id==R.id.dialogRight){
            delDialog.dismiss();
            mPresenter.requestFromDel();
        }
    }

    @Override
    public void readRecordNotify(List<BookData> list) {
        refresh.finishRefresh();
        // An empty page ends load-more with no more data, which stops further paging. Otherwise
        // load-more simply finishes.
        if (list.size() == 0)
            refresh.finishLoadMoreWithNoMoreData();
        else refresh.finishLoadMore();
        // Page 1 replaces the existing rows, and later pages are appended.
        if (page==1) this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
        if (this.list.size()>0){
            right.setVisibility(View.VISIBLE);
        }else {
            right.setVisibility(View.GONE);
        }
    }

    @Override
    public void delNotify() {
        ToastUtils.showToast(getContext(), "删除成功");
        // The list is cleared just before the size check, so this branch always hides the clear
        // button and shows the empty view.
        list.clear();
        adapter.notifyDataSetChanged();
        if (list.size()>0){
            right.setVisibility(View.VISIBLE);
        }else {
            right.setVisibility(View.GONE);
            showEmpty();
        }
    }

    @Override
    public String getEmptyText() {
        return getResources().getString(R.string.empty_read_record);
    }

    @Override
    public String getErrorText() {
        return getResources().getString(R.string.empty_network);
    }

    @Override
    public String getEmptyRetryText() {
        return getResources().getString(R.string.empty_network_retry);
    }

    @Override
    protected void retry() {
        super.retry();
        // Shows a loading dialog and reloads page 1 through onRefresh. showError hides that dialog
        // if the load fails.
        showDialogLoading();
        onRefresh(refresh);
    }

    @Override
    public void showError() {
        super.showError();
        hideDialogLoading();
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Page 1 makes readRecordNotify clear the old rows.
        page = 1;
        mPresenter.requestFromModel(page);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before the request and is not rolled back on failure.
        page++;
        mPresenter.requestFromModel(page);
    }
}
