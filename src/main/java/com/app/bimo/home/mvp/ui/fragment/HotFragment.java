package com.app.bimo.home.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.BookData;
import com.app.bimo.home.R;
import com.app.bimo.home.mvp.contract.HotListContract;
import com.app.bimo.home.mvp.model.entiy.BookStoreData;
import com.app.bimo.home.mvp.model.model.HotListModel;
import com.app.bimo.home.mvp.presenter.HotPresenter;
import com.app.bimo.home.mvp.ui.adapter.HotAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 热榜
 */
@SuppressLint("ValidFragment")
public class HotFragment extends BaseFragment<HotPresenter> implements View.OnClickListener, HotListContract.View, OnRefreshLoadMoreListener {

    private HotAdapter adapter;

    private View empty;
    private TextView emptyTv;
    private TextView emptyRetry;
    private List<BookData> list = new ArrayList<>();
    private List<BookStoreData> modules = new ArrayList<>();
    private int page = 1;
    private int pageSize = 50;
    private int channel = 1;

    private RadioGroup radioLay;
    private HeadFootRecyclerView listView;
    private GridLayoutManager gridLayoutManager;
    private String moduleid;
    private SmartRefreshLayout refresh;

    /**
     * The system uses this one when it recreates the page; channel then comes from the arguments
     * that the channel constructor set.
     */
    public HotFragment() {
    }

    @SuppressLint("ValidFragment")
    HotFragment(int channel) {
        this.channel = channel;
        Bundle args = new Bundle();
        args.putInt("channel", channel);
        setArguments(args);
    }

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
        channel = getArguments().getInt("channel", channel);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new HotPresenter(new HotListModel(), this);
        //初始化
        initEmptyLay();
        initListView();
        initRefresh();
        //获取栏目
        mPresenter.getModuleList(channel, 4);
        radioLay = getView(R.id.radioLay);
    }

    private void initEmptyLay() {
        empty = getView(R.id.empty);
        emptyTv = getView(R.id.emptyTv);
        emptyTv.setText("暂无数据");
        emptyRetry = getView(R.id.retryBtn);
        // The retry button is hidden, but its click still re-requests the module list.
        emptyRetry.setVisibility(View.GONE);//隐藏重试按钮

        emptyRetry.setOnClickListener(this);
    }

    private void initRadioBtn(List<BookStoreData> list) {
        // Buttons are rebuilt on every module list, with ids 0..n-1. The first button is checked
        // before its listener is attached, so that check does not trigger a request. The first
        // module's books come from the module response itself.
        radioLay.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            BookStoreData data = list.get(i);
            RadioButton button = (RadioButton) View.inflate(getContext(), R.layout.home_radiobtn, null);
            button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtil.dip2px(getContext(), 50)));
            button.setText(data.getModuleName());
            if (i == 0) button.setChecked(true);
            button.setId(i);
            button.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                // Only the newly checked button loads. Resetting page to 1 makes bookDataNotify
                // replace the list instead of appending.
                if (isChecked) {
                    page = 1;
                    moduleid = data.getModuleid();
                    mPresenter.getBookList(moduleid, channel, page, pageSize);
                }
            });

            radioLay.addView(button);
        }
    }

    private void initRefresh(){
        refresh = getView(R.id.refresh);

        refresh.setOnRefreshLoadMoreListener(this);
    }
    private void initLinearView() {
        //设置布局管理器
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        listView.setLayoutManager(gridLayoutManager);
        listView.setHasFixedSize(true);
    }

    private void initListView() {
        listView = getView(R.id.list);
        initLinearView();

        //初始化自定义的适配器
        adapter = new HotAdapter(list, getContext());
        listView.setAdapter(adapter);

    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.home_fragment_hot_list;
    }

    @Override
    protected int getViewLayoutToolbar() {
        return 0;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.retryBtn) {
            mPresenter.getModuleList(channel, 4);

        }
    }

    @Override
    public void bookDataNotify(List<BookData> bookList) {
        //获取数据结束
        empty.setVisibility(View.GONE);
        // A full page means more may exist. For example, 50 rows keeps load-more enabled, while 37
        // rows marks no more data.
        finishRefresh(bookList.size() >= pageSize);

        // Page 1 replaces the list; later pages append to it.
        if (page == 1) {//是否是刷新
            list.clear();
        }
        list.addAll(bookList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void channelDataNotify(List<BookStoreData> bookStoreData) {
        //获取数据结束
        finishRefresh(true);

        modules.clear();
        modules.addAll(bookStoreData);

        //设置栏目
        initRadioBtn(modules);
        //显示第一个栏目的数据
        moduleid = modules.get(0).getModuleid();
        // The first module's novels are shown directly, without a separate book request.
        list.addAll(modules.get(0).getNovelList());
        adapter.notifyDataSetChanged();


    }

    @Override
    public void showEmpty() {
        empty.setVisibility(View.VISIBLE);
    }
    /**
     * 提示
     */
    @Override
    public void showMessage(@NonNull String message) {
        super.showMessage(message);
        // A failed load-more gives its page back. Ends both refresh and load-more spinners and
        // leaves load-more enabled.
        if (page > 1) {
            page--;
        }
        finishRefresh(true);
    }

    /**
     * 设置刷新和加载状态
     * @param moredata 是否还有更多数据
     */
    private void finishRefresh(boolean moredata){
        refresh.finishRefresh();
        if(moredata){
            refresh.finishLoadMore();
        }else {
            refresh.finishLoadMoreWithNoMoreData();
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh and load more do nothing until the module list has set moduleid.
        page = 1;
        if (moduleid != null) {
            mPresenter.getBookList(moduleid, channel, page, pageSize);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page = page + 1;
        if (moduleid != null) {
            mPresenter.getBookList(moduleid, channel, page, pageSize);
        }
    }
}
