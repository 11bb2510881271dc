/*
 * Shows the user's bookshelf in a header-and-footer recycler list that switches between a
 * three-column grid and a single-column list, backed by BookrackPresenter. initView creates the
 * presenter and then builds the toolbar, list, refresh layout and popup menu. onResume starts an
 * automatic refresh, whose onRefresh asks the presenter for page 1 and the weekly read time, while
 * onLoadMore asks for the next page. The presenter answers through bookrackDataNotify, empty,
 * weekReadTimeNotify and showMessage, and all but weekReadTimeNotify end the refresh animations
 * and clear isRefreshing. The grid or list choice is stored in shared preferences under
 * "arangement_mode", 1 for grid and 0 for list.
 */
package com.app.bimo.bookrack.mvp.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.eventdata.FinishGetUserInfo;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.RxBus;
import com.app.bimo.base.util.RxLifecycleUtils;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.bookrack.R;
import com.app.bimo.bookrack.mvp.contract.BookrackContract;
import com.app.bimo.bookrack.mvp.model.entiy.OtherResult;
import com.app.bimo.bookrack.mvp.model.model.BookrackModel;
import com.app.bimo.bookrack.mvp.presenter.BookrackPresenter;
import com.app.bimo.bookrack.mvp.ui.adapter.BookrackAdapter;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.BookData;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/bookrack/BookrackActivity")
public class BookrackFragment extends BaseFragment<BookrackPresenter> implements View.OnClickListener, BookrackContract.View, OnRefreshListener, OnLoadMoreListener {
    private HeadFootRecyclerView listView;
    private BookrackAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * The same list object is handed to every new BookrackAdapter, and the fragment only clears
     * and appends to it before calling notifyDataSetChanged.
     */
    private List<BookData> list = new ArrayList<>();
    private View headView, footView;
    private RecyclerView.ItemDecoration gridDivider;
    private boolean isGrid = true;
    private SmartRefreshLayout refresh;
    /**
     * Running vertical scroll offset used to fade the toolbar. It is reset to 0 whenever the
     * layout manager is rebuilt or page 1 arrives.
     */
    private int mDistanceY = 0;
    private PopupWindow menuDialog;
    private TextView menuChangeListBtn;
    /**
     * Page number of the last request, where 1 means a full reload.
     */
    private int page = 1;
    /**
     * Reused by every call to settingUserPre, so keys put there persist between navigations.
     */
    private Bundle bundle = new Bundle();
    private Toolbar mtoolbar;
    private TextView weekReadTime;
    private TextView weekReadMin;
    private View emptyFoot;

    /**
     * Filled from the "arangement_mode" fragment argument when router injection runs.
     */
    @Autowired(name = "arangement_mode")
    String isDelBack;
    /**
     * Set in onResume before autoRefresh and cleared in finishRefresh, so a resume while a refresh
     * is still pending does not start another one.
     */
    private boolean isRefreshing = false;

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
    }

    /**
     * The popup is built only once and is 141dp wide. Its toggle label names the mode a tap
     * switches to, so in grid mode it reads list mode.
     */
    private void initMenuDialog() {
        if (menuDialog == null) {
            View view = View.inflate(getContext(), R.layout.bookrack_menu_home_edit, null);
            menuDialog = new PopupWindow(view, SystemUtil.dip2px(getContext(),141), ViewGroup.LayoutParams.WRAP_CONTENT);
            menuDialog.setContentView(view);
            menuDialog.setOutsideTouchable(true);
            view.findViewById(R.id.menu_setting).setOnClickListener(this);
            menuChangeListBtn = view.findViewById(R.id.menu_changeList);
            menuChangeListBtn.setOnClickListener(this);
            view.findViewById(R.id.menu_readRecord).setOnClickListener(this);
            menuChangeListBtn.setText(isGrid ? "列表模式" : "宫格模式");
            UiUtil.setImgToTextView(getContext(), !isGrid ? R.drawable.bookrack_list_gridicon : R.drawable.bookrack_list_linicon, menuChangeListBtn, 3);
            // Restores full window opacity, undoing the 0.8 dim applied when the menu is opened in
            // onClick.
            menuDialog.setOnDismissListener(() -> backgroundAlpha(1f));
        }
    }

    private void initGridDivider() {
        gridDivider = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                // position 0 is the header view
                int pos = layoutParams.getViewLayoutPosition() - 1;
                // The header sits at layout position 0, which gives -1 here, so it gets no offset.
                if (pos < 0) return;
                int left = 0, right = 12;
                // pos % 3 picks the column. Column 0 gets 8dp on the left, column 2 gets 8dp on
                // the right, and column 1 gets none. For example, layout position 5 gives pos 4,
                // and 4 % 3 = 1 is the middle column.
                switch (pos % 3) {
                    case 0:
                        left = SystemUtil.dip2px(getContext(), 8);
                        right = 0;
                        break;
                    case 1:
                        left = SystemUtil.dip2px(getContext(), 0);
                        right = SystemUtil.dip2px(getContext(), 0);
                        break;
                    case 2:
                        right = SystemUtil.dip2px(getContext(), 8);
                        break;
                }
                // The top inset of 12 is in raw pixels, while the bottom inset is 12dp converted
                // through dip2px.
                outRect.set(left, 12, right, SystemUtil.dip2px(getContext(), 12));
            }
        };
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new BookrackPresenter(new BookrackModel(), this);
        // With no saved preference the default 1 makes grid the starting mode.
        isGrid = SharedPreUtils.getInstance(getContext()).getInt("arangement_mode", 1) == 1;
        // Must run before initView, because setFootView removes and re-adds gridDivider.
        initGridDivider();
        initToolbar();
        initView();
        initRefresh();
        initMenuDialog();
        hideLoading();
        mPresenter.addObservable();

    }

    private void initRefresh() {
        refresh = getView(R.id.refresh);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // isRefreshing stays true until a presenter callback reaches finishRefresh, so resuming
        // during a slow request does not queue a second auto refresh.
        if (!isRefreshing) {
            isRefreshing = true;
            refresh.autoRefresh();
        }
        // Each resume subscribes a listener tied to the fragment lifecycle. When FinishGetUserInfo
        // arrives, preference setup runs only if "ClipboardIsEmpty" is true.
        RxBus.getInstance().toObservable(RxLifecycleUtils.bindLifecycle(getLifecycle()), FinishGetUserInfo.class, finishGetUserInfo -> {
            if (SharedPreUtils.getInstance(getContext()).getBoolean("ClipboardIsEmpty", false))
                settingUserPre();
        });
    }

    private void initToolbar() {
        mtoolbar = getView(R.id.mtoolbar);
        // The navigation icon is removed. "right" opens search and "right1" opens the popup menu,
        // and both are dispatched in onClick.
        mtoolbar.setNavigationIcon(null);
        TextView searchBtn = getView(R.id.right);
        TextView right1 = getView(R.id.right1);
        UiUtil.setImgToTextView(searchBtn, R.drawable.res_search_b, 4);
        UiUtil.setImgToTextView(right1, R.drawable.bookrack_head_edit, 4);
        right1.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
    }

    /**
     * Changes the alpha of the whole activity window. It is 0.8 while the menu shows and 1 after
     * it is dismissed.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    private void initView() {
        initHeadView();
        listView = getView(R.id.list);
        if (isGrid) {
            initGridListView();
        } else {
            initLinListView();
        }
        // The header height is the scroll distance over which the toolbar fades from transparent
        // to opaque.
        int bookrackHeadHeight = SystemUtil.getBookrackHeadHeight(getContext());
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // fade in the toolbar background while scrolling past the header
                mDistanceY += dy;
                if (mDistanceY <= bookrackHeadHeight) {
                    // The fade is linear. With a 200px header and 50px scrolled, 50 / 200 * 255 =
                    // 63.75, which is truncated to alpha 63.
                    float alpha = (float) mDistanceY / bookrackHeadHeight * 255;
                    // mutate() gives this toolbar its own drawable state, so the alpha change does
                    // not leak into other views sharing the same drawable.
                    mtoolbar.getBackground().mutate().setAlpha((int) alpha);
                } else {
                    mtoolbar.getBackground().mutate().setAlpha(255);
                }
            }
        });
    }

    /**
     * 偏好设置
     */
    private void settingUserPre() {
        // Decides whether to send the user to preference setup. It does nothing without a stored
        // user.
        boolean settingPreNotAllowBack = SharedPreUtils.getInstance(getContext()).getBoolean("settingPreNotAllowBack", false);
        boolean setSuccess = SharedPreUtils.getInstance(getContext()).getBoolean("settingPreSucess", false);
        UserData userData = UserHelper.getsInstance().findUser();
        if (userData == null) return;
        // If the "not allow back" flag is set, setup has already succeeded, or the user's channel
        // is non-zero, the else branch is skipped. Inside, only the case of not-allow-back set, no
        // success and channel 0 calls setAccountLike(1) on the account service.
        if (settingPreNotAllowBack || setSuccess || userData.getChannel() != 0) {
            if (settingPreNotAllowBack && !setSuccess && userData.getChannel() == 0) {
                LoginService service = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
                service.setAccountLike(1);
            }
        } else {
            // When no flag is set and the channel is 0, only users of type 1 are marked and routed
            // to PreferenceFragment with these extras.
            if (userData.getType() == 1 && userData.getChannel() == 0) {
                SharedPreUtils.getInstance(getContext()).putString("isFirstSettingPreferences", "isFirstSettingPreferences");
                bundle.putBoolean("PreferenceHaveTop", false);
                bundle.putInt("isRegister", 1);
                bundle.putString("LastPage", "LastPage");
                ARUtil.navigationFragment("/account/PreferenceFragment", getView(), bundle);
            }
        }

    }

    private void initHeadView() {
        headView = View.inflate(getContext(), R.layout.bookrack_home_head, null);
        weekReadTime = headView.findViewById(R.id.weekReadTime);
        weekReadMin = headView.findViewById(R.id.weekReadMin);
        footView = View.inflate(getContext(), R.layout.empty_lay, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The empty footer fills the space below the header: screen height minus header height
        // minus 50dp.
        layoutParams.height = SystemUtil.getHigh(getContext()) - SystemUtil.getBookrackHeadHeight(getContext()) - SystemUtil.dip2px(getContext(), 50);
        footView.setLayoutParams(layoutParams);
        footView.setVisibility(View.VISIBLE);
        // The retry button in the empty footer is handled in onClick and routes to the home
        // activity.
        footView.findViewById(R.id.retryBtn).setOnClickListener(this);
    }


    /**
     * Builds the single-column list. It differs from initGridListView only in span count, and both
     * build a fresh adapter over the same list and re-add the header.
     */
    private void initLinListView() {
        mDistanceY = 0;
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        listView.setLayoutManager(gridLayoutManager);
        adapter = new BookrackAdapter(getContext(), list, listView);
        listView.addHeaderView(headView);
        // The empty footer is attached only when there are no rows yet.
        setFootView(list.size() == 0);
    }

    private void initGridListView() {
        mDistanceY = 0;
        // Three spans give the grid layout, which is also what setFootView checks to decide on the
        // divider.
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        listView.setLayoutManager(gridLayoutManager);
        adapter = new BookrackAdapter(getContext(), list, listView);
        listView.addHeaderView(headView);
        setFootView(list.size() == 0);
    }

    private void setFootView(boolean isEmpty) {
        // The divider is removed first so repeated calls never stack it. It is re-added only in
        // grid mode and only when there is data.
        listView.removeItemDecoration(gridDivider);
        if (gridLayoutManager.getSpanCount() == 3) {
            if (!isEmpty) listView.addItemDecoration(gridDivider);
        }
        // The full-height placeholder is passed only when the list is empty; otherwise the footer
        // argument is null.
        listView.addFooterView(isEmpty ? footView : null);
        listView.setAdapter(adapter);
    }


    @Override
    protected int getViewLayoutId() {
        return R.layout.bookrack_home_fragment;
    }

    @Override
    protected int getViewLayoutToolbar() {
        return R.layout.layout_w_empty_toolbar;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right1) {
            // Opens the popup below the edit icon, shifted 106dp left and 13dp up, then dims the
            // window until it is dismissed.
            menuDialog.showAsDropDown(v, -SystemUtil.dip2px(getContext(), 106), -SystemUtil.dip2px(getContext(), 13));
            backgroundAlpha(0.8f);
        }
        if (id == R.id.menu_setting) {
            menuDialog.dismiss();
            ARUtil.navigationFragment("/bookrack/BookrackDelFragment", getView());
        }
        if (id == R.id.menu_readRecord) {
            menuDialog.dismiss();
            ARUtil.navigationFragment("/bookrack/ReadRecord", getView());
        }
        // Flips the mode, relabels the toggle, rebuilds the list with the matching span count and
        // saves 1 or 0 under "arangement_mode" for initView to read next time.
        if (id == R.id.menu_changeList) {
            menuDialog.dismiss();
            isGrid = !isGrid;
            menuChangeListBtn.setText(isGrid ? "列表模式" : "宫格模式");
            UiUtil.setImgToTextView(getContext(), !isGrid ? R.drawable.bookrack_list_gridicon : R.drawable.bookrack_list_linicon, menuChangeListBtn, 3);
            if (isGrid) {
                initGridListView();
                SharedPreUtils.getInstance(getContext()).putInt("arangement_mode", 1);
            } else {
                initLinListView();
                SharedPreUtils.getInstance(getContext()).putInt("arangement_mode", 0);
            }
        }
        if (id == R.id.right) {
            ARUtil.navigationFragment("/bookrack/BookrackSearchFragment", getView());
        }
        if (id == R.id.retryBtn) {
            ARUtil.navigationFragment("/home/HomeActivity", getView());
        }

    }

    @Override
    protected int getBaseViewLayout() {
        return R.layout.fragment_base_framelayout;
    }

    @Override
    public void bookrackDataNotify(List<BookData> list, int page) {
        // Both branches of finishRefresh behave the same, so this also clears isRefreshing.
        finishRefresh(list.size() != 0);
        // Page 1 replaces the shelf and resets the scroll offset. Later pages are appended.
        if (page == 1) {
            refresh.finishRefresh();
            mDistanceY = 0;
            this.list.clear();
        }
        this.list.addAll(list);
        if (this.list.size() > 0) {
            // The placeholder is removed only when page 1 brings rows. If page 1 is empty, the
            // rows are cleared here but no footer is shown, and the empty() callback handles that
            // case.
            if (page == 1) setFootView(false);
        }
        adapter.notifyDataSetChanged();
    }

    private void finishRefresh(boolean anyData) {
        // Clearing the flag lets the next onResume start an automatic refresh again.
        isRefreshing = false;
        refresh.finishRefresh(true);
        if (anyData) refresh.finishLoadMore();
        else refresh.finishLoadMore();
    }

    @Override
    public void bookrackErrorDataNotify(String msg) {
        showMessage(msg);
    }

    @Override
    public void weekReadTimeNotify(OtherResult result) {
        // The read time is divided by 60 to get minutes. Above 120 minutes whole hours are shown,
        // so 9000 becomes 150 minutes and displays "2" with the hour label.
        long min = result.getReadTime() / 60;
        if (min > 120) {
            weekReadTime.setText(min / 60 + "");
            weekReadMin.setText(getString(R.string.read_time_hour));
        } else {
            // A positive time under one minute (for example 30) displays "1" instead of 0. Exactly
            // 7200 gives 120 minutes, which is not above 120, so it still shows minutes.
            if (result.getReadTime() > 0 && min == 0) {
                weekReadTime.setText("1");
            } else {
                weekReadTime.setText(min + "");
            }


            weekReadMin.setText(getString(R.string.read_time_min));
        }

    }

    @Override
    public void empty() {
        // Ends the animations, drops all rows and shows the full-height placeholder. setFootView
        // also sets the adapter again.
        finishRefresh(false);
        list.clear();
        setFootView(true);
    }


    @Override
    public void showMessage(@NonNull String message) {
        super.showMessage(message);
        // An error message also ends the refresh and load-more animations and clears isRefreshing.
        finishRefresh(true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes bookrackDataNotify clear the old rows when the reply arrives.
        page = 1;
        mPresenter.getBooks(page);
        mPresenter.readTimeRequestFromModel();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before the request and is not rolled back if the load fails.
        page++;
        mPresenter.getBooks(page);
    }


    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar icons, which onResume also reapplies.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }
}
