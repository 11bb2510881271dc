/*
 * Shows one channel's paged discovery list under a header with share, membership and free-book
 * entries, and runs the share-reward flow. initView builds the presenter and views; the
 * presenter's answers arrive through findDataNotify or showError, which both end the refresh state
 * via finishRefresh and share the page counter with onRefresh and onLoadMore. Loading starts only
 * once the view exists and the page is visible, from initView or onVisible. A finished share
 * either opens a login-prompt dialog for type 1 users or asks the presenter for the reward with
 * the stored shareType, which loginNotify also does after a login.
 */
package com.app.bimo.bookrack.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.base.util.TimeUnit;
import com.app.bimo.bookrack.R;
import com.app.bimo.bookrack.mvp.contract.Bookrack_FindContract;
import com.app.bimo.bookrack.mvp.model.entiy.FindData;
import com.app.bimo.bookrack.mvp.model.entiy.OtherResult;
import com.app.bimo.bookrack.mvp.model.model.Bookrack_FindModel;
import com.app.bimo.bookrack.mvp.presenter.Bookrack_FindPresenter;
import com.app.bimo.bookrack.mvp.ui.adapter.Bookrack_FindAdapter;
import com.app.bimo.bookrack.util.ShareUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.DialogUtil;
import com.app.bimo.commonui.view.ShareDialog;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class Bookrack_FindFragment extends BaseFragment<Bookrack_FindPresenter> implements View.OnClickListener, Bookrack_FindContract.View, OnRefreshLoadMoreListener, PlatformActionListener {

    private SmartRefreshLayout refresh;//分页刷新加载
    private HeadFootRecyclerView listView;//相关内容展示列表
    private Bookrack_FindAdapter adapter;
    /**
     * headView sits above the rows; footView is the network-error view that showError adds only
     * when there are no rows.
     */
    private View headView, footView;
    /**
     * Rows backing the adapter; cleared only when page 1 arrives, so later pages are appended.
     */
    private List<FindData> list = new ArrayList<>();
    /**
     * Sent with every page request; it comes from the channel constructor or is injected from the
     * "channel" argument.
     */
    @Autowired(name = "channel")
    int channel;//男女生线
    /**
     * 1-based number of the page last requested, reset to 1 by lazyLoad and onRefresh.
     */
    private int page = 1;
    /**
     * One bundle is reused for every navigation, so keys put earlier (goToPageStyle,
     * ChangeUserData) are still in it on later navigations.
     */
    private Bundle bundle = new Bundle();
    private GridLayoutManager gridLayoutManager;
    /**
     * Built on first use and reused; its title and login link are set again on every show.
     */
    private Dialog shareSuccDialog;
    private ShareDialog shareDialog;
    /**
     * Set just before a share starts and read later by onComplete and loginNotify for the reward
     * request.
     */
    private int shareType;//分享类型 1 朋友圈 2 微信 3 qq 4 空间 5 微薄
    private boolean isFirstLogin = false;
    private boolean isFirstRxBus = true;
    /**
     * True from initView until onDestroyView, so isCanLoadData never requests data while the views
     * are missing.
     */
    protected boolean isInit = false;

    @Autowired(name = "ChangeUserData")
    String changeUserData;

    /**
     * The system uses this one when it recreates the page; channel then comes from the arguments
     * that the channel constructor set.
     */
    public Bookrack_FindFragment() {
    }

    /**
     * Sets the field now and also stores channel under "channel", the key the injector reads back
     * into a recreated fragment.
     */
    @SuppressLint("ValidFragment")
    public Bookrack_FindFragment(int channel) {
        this.channel = channel;
        Bundle args = new Bundle();
        args.putInt("channel", channel);
        setArguments(args);
    }

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Set first so that isCanLoadData at the end of this method is allowed to load.
        isInit = true;
        mPresenter = new Bookrack_FindPresenter(new Bookrack_FindModel(), this);
        initRefresh();
        // Must run before initListView, which adds headView. It also builds footView, which
        // showError needs.
        initHeadView();
        initListView();
        initShare();
        isCanLoadData();
    }

    /**
     * Requests page 1 only when the view is built and the page is visible; called from initView
     * and onVisible, so it loads each time onVisible runs after the view exists.
     */
    private void isCanLoadData() {
        if (!isInit) {
            return;
        }
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        isCanLoadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops loads until initView runs again for a new view.
        isInit = false;
    }

    /**
     * Starts over at page 1, so a page shown again replaces its rows instead of appending the
     * last page once more. onLoadMore advances it.
     */
    void lazyLoad() {
        page = 1;
        mPresenter.requestFromModel(channel, page);
    }

    /**
     * Creates the share dialog only once; every platform button records shareType before sharing
     * and passes this fragment as the listener, so onComplete later receives the outcome.
     */
    private void initShare() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getContext());
            shareDialog.setShareTitleTv("");
            shareDialog.setListener(id -> {
                if (id == R.id.cancel) {
                    shareDialog.dismiss();
                    return;
                }
                // Loading is shown for every id except cancel, and no share callback hides it;
                // onResume closes it when the page comes back.
                showDialogLoading();
                if (id == R.id.friends) {
                    shareType = 1;
                    new ShareUtil().shareApp(getContext(), WechatMoments.NAME, Bookrack_FindFragment.this);
                } else if (id == R.id.wechat) {
                    shareType = 2;
                    new ShareUtil().shareApp(getContext(), Wechat.NAME, Bookrack_FindFragment.this);
                } else if (id == R.id.qq) {
                    shareType = 3;
                    new ShareUtil().shareApp(getContext(), QQ.NAME, Bookrack_FindFragment.this);
                } else if (id == R.id.qzone) {
                    shareType = 4;
                    new ShareUtil().shareApp(getContext(), QZone.NAME, Bookrack_FindFragment.this);
                } else if (id == R.id.weibo) {
                    shareType = 5;
                    new ShareUtil().shareApp(getContext(), SinaWeibo.NAME, Bookrack_FindFragment.this);
                }
            });
        }
    }

    /**
     * 刷新初始化
     */
    private void initRefresh() {
        refresh = getView(R.id.refresh);
        // This fragment handles both pull-to-refresh and load-more from the same layout.
        refresh.setOnRefreshLoadMoreListener(this);
    }

    private void initLinearView() {
        // A one-column grid lays the rows out like a vertical list.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        listView.setLayoutManager(gridLayoutManager);
        listView.setHasFixedSize(true);
    }

    //初始化相关内容展示列表
    private void initListView() {
        listView = getView(R.id.list);
        initLinearView();
        // The header is added before the adapter is set, so it is in place on first layout.
        listView.addHeaderView(headView);
        adapter = new Bookrack_FindAdapter(getContext(), list);
        listView.setAdapter(adapter);
    }

    /**
     * 头部 分享、会员、限免入口
     */
    private void initHeadView() {
        headView = View.inflate(getContext(), R.layout.bookrack_view_findhead, null);
        headView.findViewById(R.id.shareBtn).setOnClickListener(this);//分享&邀请
        headView.findViewById(R.id.vipBtn).setOnClickListener(this);//会员
        headView.findViewById(R.id.freeBookBtn).setOnClickListener(this);//限免
        initFootView();
    }

    //初始化错误提示UI
    private void initFootView() {
        footView = View.inflate(getContext(), R.layout.empty_lay, null);
        TextView retryBtn = footView.findViewById(R.id.retryBtn);//重试按钮
        TextView emptyTv = footView.findViewById(R.id.emptyTv);//数据描述
        ImageView emptyImg = footView.findViewById(R.id.emptyImg);//提示图片
        retryBtn.setText(getResources().getString(R.string.empty_network_retry));
        emptyTv.setText(getResources().getString(R.string.empty_network));
        emptyImg.setImageDrawable(getResources().getDrawable(R.drawable.error_wifi));
        // The error view is sized to SystemUtil.getHigh minus 193 dp converted to pixels, so it
        // fills the space under the header.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtil.getHigh(getContext()) - SystemUtil.dip2px(getContext(), 193));
        footView.setLayoutParams(params);
        footView.setVisibility(View.VISIBLE);
        // Retry takes the pull-to-refresh path at page 1; findDataNotify or showError then hides
        // the loading dialog.
        retryBtn.setOnClickListener(v -> {
            showDialogLoading();
            onRefresh(refresh);
        });
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.bookrack_fragment_find;
    }

    @Override
    public void onClick(View view) {
        // The ids differ, so at most one of these branches runs per click.
        int id = view.getId();
        //分享按钮
        if (id == R.id.shareBtn) {
            shareDialog.show();
        }
        //会员
        if (id == R.id.vipBtn) {
            ARUtil.navigationFragment("/user/vipFragment", view);
        }
        //限免
        if (id == R.id.freeBookBtn) {
            // goToPageStyle "free" stays in the shared bundle, which also carries any
            // ChangeUserData put there earlier.
            bundle.putString("goToPageStyle", "free");
            ARUtil.navigationFragment("/home/HomeActivity", view, bundle);
        }

    }

    //发现列表数据
    @Override
    public void findDataNotify(List<FindData> findDataList) {
        // Closes the loading dialog that the footer's retry opened.
        hideDialogLoading();
        // Refresh and load-more are ended even when the result is empty; an empty page ends paging.
        finishRefresh(findDataList.size() > 0);
        if (page == 1) {
            list.clear();
        }
        list.addAll(findDataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void shareSuccessNotify(OtherResult otherResult) {
        // A positive coin count opens the reward dialog without the login link; zero or less shows
        // a message; a null result shows nothing.
        if (otherResult != null) {
            if (otherResult.getBookCoin() > 0) {
                initShareSucDialog("" + otherResult.getBookCoin(), true);
            } else {
                showMessage("分享成功");
            }
        }
    }

    /**
     * Claims the reward for the last shareType, sending the device IMEI and the current time in
     * seconds formatted as yyyyMMddHHmmss.
     */
    public void loginNotify() {
        String time = TimeUnit.TimeStamp2Date((System.currentTimeMillis() / 1000) + "", "yyyyMMddHHmmss");
        mPresenter.shareReward(shareType, SystemUtil.getIMEI(getContext()), time);
    }

    /**
     * When a footer is present it is passed null and the adapter is set again so the list redraws,
     * letting showError's null check add the error view later; then both refresh and load-more
     * states end.
     */
    private void finishRefresh(boolean hasMoreData) {
        if (listView.getFooterView() != null) {
            listView.addFooterView(null);
            listView.setAdapter(adapter);
        }
        refresh.finishRefresh();
        if (hasMoreData) {
            refresh.finishLoadMore();
        } else {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the loading dialog opened by the share dialog, which no share callback closes.
        hideDialogLoading();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // page is advanced before the request; showError takes it back if that request fails.
        page++;
        mPresenter.requestFromModel(channel, page);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Shared by pull-to-refresh and the error footer's retry button.
        page = 1;
        mPresenter.requestFromModel(channel, page);

    }

    @Override
    public void showError() {
        hideDialogLoading();
        // A failed load-more gives its page back, and paging stays open so it can be asked again.
        if (page > 1) {
            page--;
        }
        finishRefresh(true);
        // The error footer appears only when there are no rows and none is shown yet; for example,
        // a failed page 3 drops page back to 2 and keeps the rows already loaded.
        if (list.size() == 0 && listView.getFooterView() == null) {
            listView.addFooterView(footView);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public boolean isBaiduMobStatEnable() {
        return false;
    }

    //分享成功回调
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        UserData userData = UserHelper.getsInstance().findUser();
        if (userData != null) {
            if (userData.getType() == 1) {
                //显示提示分享成功 并跳转到登录页面
                initShareSucDialog("10", false);
            } else {
                //不是游客 成功 不显示登录
                String time = TimeUnit.TimeStamp2Date((System.currentTimeMillis() / 1000) + "", "yyyyMMddHHmmss");
                mPresenter.shareReward(shareType, SystemUtil.getIMEI(getContext()), time);
            }
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int action) {

    }

    //初始化分享成功Dialog
    private void initShareSucDialog(String coin, boolean isLogin) {
        if (shareSuccDialog == null) {
            shareSuccDialog = DialogUtil.initShareGifts(getContext());
        }
        TextView shareTitle = shareSuccDialog.findViewById(R.id.shareTitle);
        TextView loginAndGet = shareSuccDialog.findViewById(R.id.loginAndGet);
        loginAndGet.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        loginAndGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSuccDialog.dismiss();
                //跳转到登录页面
                bundle.putString("ChangeUserData", "/bookrack/BookrackFindFragment");
                ARUtil.navigationFragment("/account/LoginActivity", getView(), bundle);
            }
        });
        // Only the amount is coloured; coin "10" shows 奖励您 followed by 10墨点 in #FFC43D.
        shareTitle.setText(Html.fromHtml("奖励您<font color='#FFC43D'>" + coin + "墨点</font>"));
        shareSuccDialog.show();
    }
}
