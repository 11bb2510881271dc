/*
 * Shows one bookstore page for a channel and page type. A banner and a header sit above a
 * three-column grid of books, and the header layout is chosen by type. A refresh sends up to three
 * presenter requests: channel modules, banner ads, and, on type 2 only, free books. Each answer
 * comes back through its own callback: channelDataNotify, bannerDataNotify or freeNotify. The
 * presenter flattens modules into the shared list, which both the adapter and the span lookup
 * read. Loading runs only after initView has set isInit and while the fragment is visible, and a
 * countdown timer shows how much free time is left.
 */
package com.app.bimo.home.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.VerificationCountDownTimer;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.BookData;
import com.app.bimo.db.SearchData;
import com.app.bimo.home.R;
import com.app.bimo.home.mvp.contract.HomeContract;
import com.app.bimo.home.mvp.model.entiy.ADData;
import com.app.bimo.home.mvp.model.entiy.BookStoreData;
import com.app.bimo.home.mvp.model.entiy.FreeData;
import com.app.bimo.home.mvp.model.model.HomeModel;
import com.app.bimo.home.mvp.presenter.HomePresenter;
import com.app.bimo.home.mvp.ui.adapter.BookStoreListAdapter;
import com.app.bimo.home.util.GlideImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint check that flags fragments built through a constructor with arguments
 * instead of a no-argument one.
 */
@SuppressLint("ValidFragment")
public class BookStorListFragment extends BaseFragment<HomePresenter> implements View.OnClickListener, HomeContract.View, OnRefreshListener {

    private SmartRefreshLayout refresh;
    private HeadFootRecyclerView listView;

    private TextView freeTitle;
    private TextView freeTime;
    private LinearLayout freeLayout;
    private Banner banner;
    private View headView;
    private BookStoreListAdapter adapter;
    private GridLayoutManager gridLayoutManager;

    /**
     * type picks the header layout, is passed to the adapter and decides whether free books are
     * requested; bannerType is derived from it by the presenter before each load.
     */
    private int channel = 1;
    private int type = 1;
    private int bannerType = 1;

    /**
     * Flattened rows shared by reference with the adapter; presenter.initList fills it, and the
     * span lookup indexes it at position minus one.
     */
    private List<BookData> list = new ArrayList<>();
    /**
     * Last module list received from the server, kept so onResume can rebuild list without a new
     * request.
     */
    private List<BookStoreData> modules = new ArrayList<>();
    /**
     * Banner items in display order; a banner click indexes this list with the clicked position.
     */
    private List<ADData> ads = new ArrayList<>();

    /**
     * Epoch seconds at which the free period ends, or 0 when there is none.
     */
    private long endTime = 0;

    /**
     * True from initView until onDestroyView; visibility changes outside that window do not load.
     */
    private boolean isInit = false;
    /**
     * One bundle is reused for banner and free-book navigation, so keys set by an earlier click
     * stay in it.
     */
    private Bundle bundle = new Bundle();

    private ImageView vipBtn;

    private boolean ishaveAds = true;
    private boolean ishaveFrees = true;
    private boolean isHaveBooks = true;

    private VerificationCountDownTimer timer;

    /**
     * Only type 2 requests free books, so only that page starts with ishaveFrees true; on other
     * pages the empty check does not wait for free books.
     */
    public BookStorListFragment(int channel, int type) {
        this.channel = channel;
        this.type = type;
        this.ishaveFrees = type == 2;
    }

    @Override
    public boolean isBaiduMobStatEnable() {
        return false;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.home_fragment_bookstore_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // changeChannel runs before initRefresh, so refresh is still null when it is passed on;
        // onRefresh does not read its argument.
        mPresenter = new HomePresenter(new HomeModel(), this);
        isInit = true;
        changeChannel(channel);
        initRefresh();
        initHeadView();
        initListView();
        // If the fragment is already visible, this sends the requests again after the ones sent by
        // changeChannel.
        isCanLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This callback can arrive before initView; isCanLoadData ignores it until the views
        // exist.
        isCanLoadData();
    }

    private void isCanLoadData() {
        if (!isInit) {
            return;
        }
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    void lazyLoad() {
        bannerType = mPresenter.getBannerType(type);
        onRefresh(refresh);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that later visibility changes do not request data through views that are
        // gone.
        isInit = false;
    }

    public void changeChannel(int channel) {
        this.channel = channel;
        bannerType = mPresenter.getBannerType(type);
        onRefresh(refresh);
    }

    private void initBanner() {
        banner = headView.findViewById(R.id.banner);   //banner设置
        banner.setImageLoader(new GlideImageLoader());//设置图片加载器
        banner.setBannerAnimation(Transformer.Default);//设置轮播样式
        banner.isAutoPlay(true);//设置是否自动轮播
        banner.setDelayTime(3000);//设置轮播时间
        banner.setIndicatorGravity(6);//设置指示器位置
        // Redirect type 2 opens the path as a web URL. Any other type takes the book id after the
        // first "=": "a?id=42" gives "42". A path without "=" gives -1 + 1 = 0, so the whole path
        // is used.
        banner.setOnBannerListener((position) -> {
            ADData data = ads.get(position);
            if (data.getRedirectType() == 2) {
                bundle.putString("url", data.getRedirectPath());
                ARUtil.navigationFragment("/home/web", getView(), bundle);
            } else {
                String id = data.getRedirectPath();
                bundle.putString("Novelid", id.substring(id.indexOf("=") + 1, id.length()));
                ARUtil.navigationFragment("/read/bookDetailFragment", getView(), bundle);
            }

        });
    }

    private void initHeadView() {
        // Type 1 gets four navigation buttons, types 5 and 6 get a plain header, type 2 gets the
        // free-book strip and every other type gets the VIP header. Views not inflated for a type
        // stay null.
        if (type == 1) {
            headView = View.inflate(getContext(), R.layout.home_view_store_head, null);
            headView.findViewById(R.id.hotClass).setOnClickListener(this);
            headView.findViewById(R.id.bookClass).setOnClickListener(this);
            headView.findViewById(R.id.bookFinish).setOnClickListener(this);
            headView.findViewById(R.id.bookSelect).setOnClickListener(this);
        } else if (type == 5 || type == 6) {
            headView = View.inflate(getContext(), R.layout.home_view_store_head_nobutton, null);
        } else if (type == 2) {
            headView = View.inflate(getContext(), R.layout.home_view_store_head_free_nobutton, null);
            freeLayout = headView.findViewById(R.id.freeBookLay);
            freeTitle = headView.findViewById(R.id.freeTitle);
            freeTime = headView.findViewById(R.id.freeTime);
        } else {
            headView = View.inflate(getContext(), R.layout.home_view_store_head_vip, null);
            vipBtn = headView.findViewById(R.id.vipBtn);
            vipBtn.setOnClickListener(this);
            // The login service is looked up by route path, so the VIP state is read when the
            // header is built.
            LoginService loginService = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
            // The VIP button shows only for users who are not VIP; setRefresh repeats this check
            // after a refresh.
            if (loginService.isVip()) {
                vipBtn.setVisibility(View.GONE);
            } else {
                vipBtn.setVisibility(View.VISIBLE);
            }
        }
        initBanner();
    }

    private void initRefresh() {
        refresh = getView(R.id.refresh);
        refresh.setOnRefreshListener(this);
    }

    private void initLinearView() {
        // Three columns. Entries with id "setting" or "head", entries with mType 2, and positions
        // past the end of list take the full row; other books take one cell. Position 0 is the
        // header, so list entries start at position 1.
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position >= 1 && position - 1 < list.size()) {
                    BookData bookData = list.get(position - 1);
                    if (bookData.getNovelid().equals("setting") || bookData.getNovelid().equals("head")) {
                        return gridLayoutManager.getSpanCount();
                    } else if (bookData.getmType() == 2) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                } else {
                    return gridLayoutManager.getSpanCount();
                }
            }
        });
        // Each book in list takes one of the three cells unless the existing rules above give it
        // the full row.
        listView.setLayoutManager(gridLayoutManager);
        listView.setHasFixedSize(true);
    }

    private void initListView() {
        listView = getView(R.id.list);
        initLinearView();
        // The header is attached before the adapter so it occupies position 0, which the span
        // lookup assumes.
        listView.addHeaderView(headView);
        // The adapter holds the same list instance, so rows written by presenter.initList show up
        // after notifyDataSetChanged.
        adapter = new BookStoreListAdapter(list, getContext(), type);
        listView.setAdapter(adapter);
    }

    @Override
    protected int getViewLayoutToolbar() {
        return 0;
    }

    @Override
    protected void retry() {
        showDialogLoading();
        onRefresh(refresh);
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
    public void onClick(View v) {
        int id = v.getId();
        // The ids differ, so at most one branch runs for a click.
        if (id == R.id.bookFinish) {
            ARUtil.navigationFragment("/home/bookfinish", getView());
        }
        if (id == R.id.hotClass) {
            ARUtil.navigationFragment("/home/bookhot", getView());
        }
        if (id == R.id.bookClass) {
            ARUtil.navigationFragment("/home/class", getView());
        }
        if (id == R.id.bookSelect) {
            // A new bundle is used here, so keys from the shared bundle are not passed to the
            // selected list.
            Bundle bundle = new Bundle();
            bundle.putString("moduleName", "精选");
            bundle.putInt("type", 2);
            ARUtil.navigationFragment("/home/otherListFragment", getView(), bundle);
        }
        if (id == R.id.vipBtn) {
            ARUtil.navigationFragment("/user/vipFragment", v);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen stores "goto" under isGotoPreference when preferences may have changed;
        // the list is rebuilt locally from modules.
        String goTo = SharedPreUtils.getInstance(getContext()).getString("isGotoPreference");
        // "goto" is changed to "reflash" first, so the list is rebuilt from modules only once per
        // preference visit.
        if (!DataUtil.isEmpty(goTo) && goTo.equals("goto")) {
            SharedPreUtils.getInstance(getContext()).putString("isGotoPreference", "reflash");
            mPresenter.initList(getContext(), list, modules);
            adapter.notifyDataSetChanged();
        }
        // If nothing has arrived yet while the base fragment still reports loading, the load is
        // sent again on return.
        if (modules.size()==0&&isLoading()){
            onRefresh(refresh);
        }
    }

    /**
     * Reloads all data and reapplies the VIP button rule; vipBtn is null on every page except the
     * VIP header one, so the check is skipped there.
     */
    public void setRefresh() {
        onRefresh(refresh);
        if (vipBtn != null) {
            LoginService loginService = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
            if (loginService.isVip()) {
                vipBtn.setVisibility(View.GONE);
            } else {
                vipBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // The timer is not restarted on becoming visible; only a later freeNotify starts a new
        // one.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Fills the free strip with up to three books and prepares a countdown to endTime. Null data
     * or a null novel list hides the strip, title and time.
     */
    public void changeFreeLay(LinearLayout layout, TextView freeTitle, TextView freeTime, FreeData data) {
        if (data != null) {
            if (data.getNovelList() == null) {
                layout.setVisibility(View.GONE);
                freeTitle.setVisibility(View.GONE);
                freeTime.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
                freeTitle.setVisibility(View.VISIBLE);
                freeTime.setVisibility(View.VISIBLE);
                int size = data.getNovelList().size();
                if (size > 3) {
                    size = 3;
                }
                // Cleared first so that repeated refreshes replace the books rather than adding
                // more.
                layout.removeAllViews();
                for (int i = 0; i < size; i++) {
                    BookData bookData = data.getNovelList().get(i);
                    View bookView = View.inflate(getContext(), R.layout.home_bookstor_list_adapter_grid, null);
                    ImageView book = bookView.findViewById(R.id.book);
                    TextView bookName = bookView.findViewById(R.id.bookName);
                    TextView auther = bookView.findViewById(R.id.auther);
                    TextView bookTop = bookView.findViewById(R.id.bookTop);

                    ConstraintLayout.LayoutParams layoutParams =
                            (ConstraintLayout.LayoutParams) book.getLayoutParams();
                    // Each cover gets the fixed width from SystemUtil.getImgW122 instead of its
                    // layout width.
                    layoutParams.width = SystemUtil.getImgW122(getContext());
                    book.setLayoutParams(layoutParams);

                    bookName.setText(bookData.getNovelName());
                    auther.setText(bookData.getAuthorName());
                    GlideImagSetUtil.loadImgRoundedCornersCenterCrop(bookData.getCover(), book, SystemUtil.dip2px(getContext(), 2));
                    // Promotion type 1 shows the free badge; any other type hides it, since
                    // inflated views start fresh.
                    if (bookData.getPromotionType() == 1) {
                        bookTop.setText("限免");
                        bookTop.setVisibility(View.VISIBLE);
                        bookTop.setBackground(getResources().getDrawable(R.drawable.bg_red5e58_r_3dp));
                    } else {
                        bookTop.setVisibility(View.GONE);
                    }

                    bookView.setOnClickListener((v) -> {
                        bundle.putSerializable("Novelid", bookData.getNovelid());
                        ARUtil.navigationFragment("/read/bookDetailFragment", getView(), bundle);
                    });
                    layout.addView(bookView);
                }
                // Converts the remaining seconds to milliseconds, e.g. endTime 90 s after now
                // gives 90 * 1000 = 90000 ms; a past or zero endTime gives no timer.
                long leftTime = 0;
                if (endTime > 0) {
                    leftTime = (endTime - (System.currentTimeMillis() / 1000)) * 1000;
                }
                // The old timer is cancelled before it is replaced, so two timers never write
                // freeTime at once.
                if (timer != null) {
                    timer.cancel();
                }
                if (leftTime > 0) {
                    // The timer is only built here; freeNotify decides whether to start it.
                    timer = new VerificationCountDownTimer(leftTime, 1000);
                    timer.setListener(new VerificationCountDownTimer.Listener() {
                        @Override
                        public void listener(int secondsLeft) {
                            // Each tick gets the remaining seconds, formatted by DataUtil.getTime.
                            freeTime.setText(DataUtil.getTime(secondsLeft));
                        }

                        @Override
                        public void finish() {
                            freeTime.setText("00  :  00  :  00");
                        }
                    });
                }
            }
        } else {
            layout.setVisibility(View.GONE);
            freeTitle.setVisibility(View.GONE);
            freeTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void hotSearchDataNotify(SearchData data) {

    }

    @Override
    public void channelDataNotify(List<BookStoreData> list) {
        // Each of the three callbacks sets its own flag. The flags start true (free books only on
        // the free page), so the empty view shows only after all sources have come back empty.
        isHaveBooks = list.size() > 0;
        if (!isHaveBooks && !ishaveFrees && !ishaveAds) {
            showEmpty();
            return;
        }
        // modules is copied before the placeholder is added, so it never holds the placeholder.
        modules.clear();
        modules.addAll(list);
        // Only the non-empty path stops the pull-to-refresh indicator here.
        refresh.finishRefresh();
        // While preferences are unset on type 1, an empty module is inserted into the received
        // list as a placeholder row. It goes after the first module when there is one module,
        // otherwise after the second: [A,B,C] becomes [A,B,empty,C].
        if (havePreference() && list != null && list.size() > 0) {
            BookStoreData bookStoreData = new BookStoreData();
            if (list.size() == 1) {
                list.add(1, bookStoreData);
            } else {
                list.add(2, bookStoreData);
            }
        }
        // Rebuilds the shared row list from the modules, including any placeholder, then redraws
        // the grid.
        mPresenter.initList(getContext(), this.list, list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void bannerDataNotify(List<ADData> list) {
        // A response with no ads counts as empty for the shared empty check.
        ishaveAds = list.size() > 0;
        if (!isHaveBooks && !ishaveFrees && !ishaveAds) {
            showEmpty();
            return;
        }
        ads.clear();
        ads.addAll(list);
        // The banner is given the new list and restarted, so click positions match ads.
        banner.update(ads);
        banner.start();
    }

    @Override
    public void freeNotify(FreeData data) {
        // A response without a novel list counts as no free books; changeFreeLay hides the block.
        ishaveFrees = data.getNovelList() != null && data.getNovelList().size() > 0;
        if (!isHaveBooks && !ishaveFrees && !ishaveAds) {
            showEmpty();
            return;
        }
        // The rest time in seconds is added to the current epoch seconds: 3600 becomes now + 3600.
        // A value of zero or below gives 0, so no countdown is built.
        endTime = data.getRestTime() <= 0 ? 0 : data.getRestTime() + (System.currentTimeMillis() / 1000);
        changeFreeLay(freeLayout, freeTitle, freeTime, data);
        // The timer starts only when changeFreeLay built one, time is left and
        // VerificationCountDownTimer.FLAG_FIRST_IN is set.
        if (timer != null && endTime > 0 && VerificationCountDownTimer.FLAG_FIRST_IN) {
            timer.timerStart(true);
        }
    }

    @Override
    public void showError() {
        super.showError();
        // Also hides the loading dialog that retry shows.
        hideDialogLoading();
    }

    /**
     * Says whether the preference placeholder row should be inserted.
     */
    private boolean havePreference() {
        if (type != 1) {
            return false;
        }
        // True only for type 1 and only until settingPreSucess is stored as true.
        boolean preferenceDone = SharedPreUtils.getInstance(getContext()).getBoolean("settingPreSucess", false);
        return !preferenceDone;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The presenter is null before initView, and then nothing is requested. The three requests
        // go out together, and their callbacks arrive in any order.
        if (mPresenter != null) {
            mPresenter.requestFromModel(channel, type);
            mPresenter.getBannerFromModel(ads, bannerType);
            if (type == 2) {
                mPresenter.getFree();
            }
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        // The message text is not shown; this only stops the refresh indicator.
        refresh.finishRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The banner exists only after initView, so starts before that are skipped.
        if (banner != null) {
            banner.startAutoPlay(); //开始轮播
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stopAutoPlay(); //结束轮播
        }
    }

}
