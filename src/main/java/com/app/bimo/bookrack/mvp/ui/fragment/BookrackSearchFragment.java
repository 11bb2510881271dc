/*
 * Drives a bookshelf search screen made of a toolbar edit box, a panel of hot-search tags and
 * saved history, and a paged result list with pull-to-refresh and load-more. A search can start
 * from the right toolbar button, the keyboard search action, a history row or the refresh layout.
 * Each one passes a key and the shared page counter to the presenter. The presenter answers
 * through hotSearchNotify, searchNotify and showSearchEmptyView, which switch between the normal
 * panel, the result list and the empty view. History is stored through SearchHistoryHelper under
 * the user's uuid, and the rows are rebuilt from it after each save or delete.
 */
package com.app.bimo.bookrack.mvp.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.HideUtil;
import com.app.bimo.bookrack.R;
import com.app.bimo.bookrack.mvp.contract.BookrackSearchContract;
import com.app.bimo.bookrack.mvp.model.model.BookrackSearchModel;
import com.app.bimo.bookrack.mvp.presenter.BookrackSearchPresenter;
import com.app.bimo.bookrack.mvp.ui.adapter.BookrackSearchBookAdapter;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.AutoLineFeedLayout;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.SearchData;
import com.app.bimo.db.SearchHistory;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.SearchHistoryHelper;
import com.app.bimo.db.helper.UserHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, and its searchKey extra is injected into
 * bundleSearchKey.
 */
@Route(path = "/bookrack/BookrackSearchFragment")
public class BookrackSearchFragment extends BaseFragment<BookrackSearchPresenter> implements View.OnClickListener, BookrackSearchContract.View, AutoLineFeedLayout.OnTagClickListener {

    private AutoLineFeedLayout feedLayout;
    /**
     * Tag objects handed to feedLayout, rebuilt from hotList whenever a non-empty hot list
     * arrives.
     */
    private List<AutoLineFeedLayout.AutoTextData> tags = new ArrayList<>();
    private List<SearchData> hotList = new ArrayList<>();
    /**
     * Reused for every hot-tag navigation, so each tap overwrites the same "Novelid" entry before
     * navigating.
     */
    private Bundle bundle = new Bundle();
    private List<SearchHistory> searchHistorys;
    private EditText searchEdit;
    private LinearLayout historyLay;
    private TextView right;
    private ImageView editCleanBtn;
    private TextView searchHistoryTitle;

    @Autowired(name = "searchKey")
    String bundleSearchKey;

    private UserData userData;


    /**
     * Tracks the edit box text through afterTextChanged, so refresh and load-more search with
     * whatever is typed now.
     */
    private String searchKey;
    private HeadFootRecyclerView listView;
    private BookrackSearchBookAdapter adapter;
    /**
     * The same list instance is passed to the adapter, so it is changed in place and then followed
     * by notifyDataSetChanged.
     */
    private List<SearchData> searchList = new ArrayList<>();
    /**
     * 1-based page counter shared by all search paths, where 1 means a fresh search that replaces
     * the results.
     */
    private int page = 1;
    private SmartRefreshLayout refresh;
    private View empty;
    private View searchNormal;

    // Saves the typed key to the history and starts a new search
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            String key = searchEdit.getText().toString();
            if (!DataUtil.isEmpty(key)) {
                // Stores the time in whole seconds, so 1700000000123 ms is saved as 1700000000.
                SearchHistoryHelper.getsInstance().saveHistory(new SearchHistory(key, System.currentTimeMillis() / 1000, userData.getUuid()));
                page = 1;
                mPresenter.requestSearchFromModel(key,page);
                initHistoryData();
            }
        }
    };

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        HideUtil.init(getActivity());
        // The presenter is built here and requests hot searches before userData is read, and the
        // hot-search callback then rebuilds history with that user.
        mPresenter = new BookrackSearchPresenter(new BookrackSearchModel(), this);
        mPresenter.requestHotSearchFromModel(false);
        userData = UserHelper.getsInstance().findUser();
        initToolbar();
        initFeedView();

        searchNormal = getView(R.id.nomal);
        historyLay = getView(R.id.historyLay);
        searchHistoryTitle = getView(R.id.searchHistoryTitle);
        initHistoryData();
        initSearchResult();
        initRefresh();
        // An empty or null key leaves the layout's default hint in place.
        if (!DataUtil.isEmpty(bundleSearchKey)){
            searchEdit.setHint(bundleSearchKey);
        }

        initEmpty();

    }

    private void initEmpty() {
        empty =  getView(R.id.empty);
        TextView emptyTv = getView(R.id.emptyTv);
        emptyTv.setText(getString(R.string.search_empty_tv));
        View retryBtn = getView(R.id.retryBtn);
        // The retry button is hidden because the empty view here only means no results.
        retryBtn.setVisibility(View.GONE);
    }

    private void initSearchResult() {
        listView = getView(R.id.list);
        // A grid with one column, so results are laid out as a single vertical list.
        listView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        adapter = new BookrackSearchBookAdapter(getContext(),searchList);
        listView.setAdapter(adapter);
        setResultListVisible(false);

    }

    private void initHistoryData() {

        // With no logged-in user, history is read and saved under an empty uid.
        String uid = "";
        if (userData != null){
            uid = userData.getUuid();
        }
        searchHistorys = SearchHistoryHelper.getsInstance().findAll(uid);
        if (searchHistorys != null && searchHistorys.size() > 0){
            searchHistoryTitle.setVisibility(View.VISIBLE);
            historyLay.setVisibility(View.VISIBLE);
            // Clearing first keeps a rebuild from adding rows on top of the old ones.
            historyLay.removeAllViews();
            for (int i = 0; i < searchHistorys.size(); i++) {
                View itemView = View.inflate(getContext(), R.layout.bookrack_view_search_history, null);
                TextView key = itemView.findViewById(R.id.key);
                key.setText(searchHistorys.get(i).getName());
                // The index is captured per row, and it stays valid because each delete rebuilds
                // every row from the database.
                final int index = i;
                itemView.findViewById(R.id.del).setOnClickListener(v->{
                    if (searchHistorys.size() >0){
                        SearchHistoryHelper.getsInstance().delHistory(searchHistorys.get(index));
                        initHistoryData();
                    }
                });
                // Tapping a history key searches with it but does not save it to history again.
                // setText also fires afterTextChanged, which sets searchKey to this name.
                key.setOnClickListener(v->{
                    String name = searchHistorys.get(index).getName();
                    searchEdit.setText(name);
                    searchEdit.setSelection(name.length());
                    page = 1;
                    mPresenter.requestSearchFromModel(name,page);
                });
                historyLay.addView(itemView);
            }
        }else {
            historyLay.removeAllViews();
            searchHistoryTitle.setVisibility(View.GONE);
            historyLay.setVisibility(View.GONE);
        }
    }


    private void initRefresh() {
        refresh = getView(R.id.refresh);
        refresh.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                mPresenter.requestSearchFromModel(searchKey,page);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request, so a second page is requested as 2 and
                // searchNotify appends it because it is not 1.
                ++page;
                mPresenter.requestSearchFromModel(searchKey,page);
            }
        });
    }

    private void initFeedView() {
        feedLayout = getView(R.id.al);
        feedLayout.setOnTagClickListener(this);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.bookeack_fragment_search_home;
    }

    @Override
    protected int getViewLayoutToolbar() {
        return R.layout.bookrack_layout_search_toolbar;
    }


    private void initToolbar() {
        // Back navigation comes from the custom back view wired below, not from the toolbar icon.
        toolbar.setNavigationIcon(null);
        searchEdit = getView(R.id.searchEd);
        editCleanBtn = getView(R.id.editCleanBtn);
        editCleanBtn.setOnClickListener(this);
        getView(R.id.back).setOnClickListener(this);
        right = getView(R.id.right);
        right.setOnClickListener(this);
        editCleanBtn.setVisibility(View.GONE);
        // The keyboard search runs without saving to history, and returning true consumes every
        // editor action, not only search.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchKey = v.getText().toString();
                page = 1;
                mPresenter.requestSearchFromModel(searchKey,page);
            }
            return true;
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchKey = s.toString();

                // Clearing the text hides the empty view and brings back the hot/history panel.
                // The result list is hidden only when that panel had been hidden.
                if (DataUtil.isEmpty(s.toString())) {
                    if (empty.getVisibility() == View.VISIBLE){
                        empty.setVisibility(View.GONE);
                    }
                    if (searchNormal.getVisibility() == View.GONE){
                        searchNormal.setVisibility(View.VISIBLE);
                        setResultListVisible(false);
                    }
                    editCleanBtn.setVisibility(View.GONE);
                } else {
                    editCleanBtn.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right) {

            // Unlike delayRun, this path checks userData for null and saves under an empty uuid
            // when there is no user.
            String key = searchEdit.getText().toString();
            if (!DataUtil.isEmpty(key)) {
                String uuid = "";
                if (userData != null){
                    uuid = userData.getUuid();
                }
                SearchHistoryHelper.getsInstance().saveHistory(new SearchHistory(key, System.currentTimeMillis() / 1000, uuid));
                page = 1;
                mPresenter.requestSearchFromModel(key,page);
                // History rows are rebuilt after the save so the new key shows up right away.
                initHistoryData();
            }
        }
        if (id == R.id.back) {
            ARUtil.navigationUp(getView());
        }
        if (id == R.id.editCleanBtn) {
            // Clearing through setText triggers afterTextChanged, which restores the normal panel
            // and hides this button.
            searchEdit.setText("");
        }

    }


    @Override
    public void hotSearchNotify(List<SearchData> searchHotDataList) {
        setFeedData(searchHotDataList);
        initHistoryData();
    }

    @Override
    public void searchNotify(List<SearchData> searchList) {
        empty.setVisibility(View.GONE);
        // Both loading indicators are stopped, since the response may answer either a refresh or a
        // load-more.
        refresh.finishLoadMore();
        refresh.finishRefresh();
        setResultListVisible(true);
        searchNormal.setVisibility(View.GONE);
        // Page 1 replaces the shown results, and any later page is appended, for example 20
        // results then 20 more giving 40.
        if (page == 1){
            this.searchList.clear();
        }
        this.searchList.addAll(searchList);
        // Passes the current key to the adapter before redrawing.
        adapter.setSearchKey(searchKey);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void historyNotify(List<SearchHistory> searchHistoryList) {
    }

    @Override
    public void showSearchEmptyView() {

        // Only shows the empty view, leaving the result list and the refresh indicators as they
        // are.
        empty.setVisibility(View.VISIBLE);
    }


    private void setFeedData(List<SearchData> searchHotDataList) {
        hotList.clear();
        hotList.addAll(searchHotDataList);
        // An empty hot list leaves the tags already shown on screen in place.
        if (hotList.size() > 0) {
            tags.clear();
            for (int i = 0; i < hotList.size(); i++) {
                // Each tag shows the novel name and gets true as its flag when isTop equals 1.
                AutoLineFeedLayout.AutoTextData data = new AutoLineFeedLayout.AutoTextData(hotList.get(i).getNovelName(), hotList.get(i).getIsTop() == 1);
                tags.add(data);
            }
            feedLayout.setTags(tags);
            // This listener opens the book detail for the tapped hot novel, registered after the
            // one set in initFeedView.
            feedLayout.setOnTagClickListener((v, position) -> {
                if (hotList.get(position) != null) {
                    bundle.putSerializable("Novelid", hotList.get(position).getNovelid());
                    ARUtil.navigationFragment("/read/bookDetailFragment", getView(), bundle);
                }
            });
        }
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
    public void onTagClick(View view, int position) {

    }

    @Override
    protected void retry() {
        // After the base retry, the dialog shows while hot searches are requested again with the
        // flag set to true.
        super.retry();
        showDialogLoading();
        mPresenter.requestHotSearchFromModel(true);
    }

    // Shows or hides the search result list
    private void setResultListVisible(boolean visible) {
        if (visible){
            listView.setVisibility(View.VISIBLE);
        }else {
            listView.setVisibility(View.GONE);
        }

    }
}
