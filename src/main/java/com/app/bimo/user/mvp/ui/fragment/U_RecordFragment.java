/*
 * Shows a paged list of either recharge records or purchases, switched by two tabs. showTab resets
 * the list, attaches the adapter for that tab and requests page 1. recordNotify appends each page,
 * stores its number and decides from the page size whether more exist. The load-more listener asks
 * for page + 1 only while more is true; otherwise it just ends the spinner.
 */
package com.app.bimo.user.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.contract.U_RecordContract;
import com.app.bimo.user.mvp.model.entiy.RechargeRecordData;
import com.app.bimo.user.mvp.model.model.U_RecordModel;
import com.app.bimo.user.mvp.presenter.U_RecordPresenter;
import com.app.bimo.user.mvp.ui.adapter.U_RecordBuyAdapter;
import com.app.bimo.user.mvp.ui.adapter.U_RecordRechargeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录: two tabs, the recharge log and the purchases; scrolling to the end loads the next page.
 */
@Route(path = "/user/recordFragment")
public class U_RecordFragment extends BaseFragment<U_RecordPresenter> implements U_RecordContract.View {

    private final List<RechargeRecordData> list = new ArrayList<>();
    private RecyclerView listView;
    private SmartRefreshLayout refreshLay;
    private View tabRecharge, tabBuy;
    /**
     * Which tab is showing; it is also the tab that a retry reloads.
     */
    private boolean buy;
    /**
     * Number of the last page appended, taken from the answer rather than from the request.
     */
    private int page;
    /** False once a page came back short: the tab has no more records. */
    private boolean more;

    @Override
    protected int getViewLayoutId() {
        return R.layout.u_fragment_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) toolbar.findViewById(R.id.title)).setText("记录");
        mPresenter = new U_RecordPresenter(new U_RecordModel(), this);
        listView = getView(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLay = getView(R.id.refreshLay);
        refreshLay.setOnLoadMoreListener(layout -> {
            if (more) {
                mPresenter.getRecords(buy, page + 1);
            } else {
                refreshLay.finishLoadMore();
            }
        });
        tabRecharge = getView(R.id.tabRecharge);
        tabBuy = getView(R.id.tabBuy);
        tabRecharge.setOnClickListener(v -> showTab(false));
        tabBuy.setOnClickListener(v -> showTab(true));
        showTab(false);
    }

    private void showTab(boolean buy) {
        this.buy = buy;
        tabRecharge.setSelected(!buy);
        tabBuy.setSelected(buy);
        list.clear();
        // A new adapter on each switch gives the rows the layout of that tab; both adapters read
        // the same list.
        listView.setAdapter(buy ? new U_RecordBuyAdapter(list, getContext()) : new U_RecordRechargeAdapter(list, getContext()));
        mPresenter.getRecords(buy, 1);
    }

    @Override
    public void recordNotify(List<RechargeRecordData> records, int page) {
        hideLoading();
        this.page = page;
        // Appended, not replaced, because showTab cleared the list before page 1. Example: a page
        // of PAGE_SIZE rows sets more to true, so the next scroll asks for page 2; a shorter page
        // stops further loads.
        list.addAll(records);
        listView.getAdapter().notifyDataSetChanged();
        more = records.size() == U_RecordPresenter.PAGE_SIZE;
        refreshLay.finishLoadMore();
    }

    @Override
    protected void retry() {
        // A retry restarts the current tab from page 1 rather than repeating the failed page.
        showTab(buy);
    }
}
