package com.app.bimo.home.mvp.ui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.eventdata.FinishGetUserInfo;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.RxBus;
import com.app.bimo.base.util.RxLifecycleUtils;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.ViewpagerIndicator;
import com.app.bimo.db.SearchData;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.home.R;
import com.app.bimo.home.mvp.contract.HomeContract;
import com.app.bimo.home.mvp.model.entiy.ADData;
import com.app.bimo.home.mvp.model.entiy.BookStoreData;
import com.app.bimo.home.mvp.model.entiy.FreeData;
import com.app.bimo.home.mvp.model.model.HomeModel;
import com.app.bimo.home.mvp.presenter.HomePresenter;
import com.app.bimo.home.mvp.ui.adapter.BookViewPagerAdapter;
import com.app.bimo.base.util.UiUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城
 */

@Route(path = "/home/HomeActivity")
public class BookStorViewPageFragment extends BaseFragment<HomePresenter> implements View.OnClickListener, HomeContract.View {
    private ViewPager viewPager;
    private ViewpagerIndicator tabs;

    private List<BookStorListFragment> fragments;
    private TextView title;
    private TextView right;
    private FragmentStatePagerAdapter adapter;

    private List<String> titles = new ArrayList<>();
    private int channel = 1;//用户选择的渠道
    private int defaultchannel = 1;//切换渠道之后，对比是否变化

    Bundle bundle = new Bundle();
    private String searchKey;

    /**
     * 是否可以跳转，指定页面
     */
    @Autowired(name = "goToPageStyle")
    String goToPageStyle;
    private boolean haveResume = false;

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
        // The account service's channel is read before any page exists. It is copied into
        // defaultchannel so that resumeData can later tell whether the user switched channel while
        // away.
        channel = ((LoginService) ARouter.getInstance()
                .build("/account/Account")
                .navigation()).getChannel();
        defaultchannel = channel;

        // The title order fixes the page indices used in resumeData: 0 recommend, 1 male, 2
        // female, 3 free, 4 VIP. The VIP refresh there relies on VIP being the last page.
        titles.add("推荐");
        titles.add("男生");
        titles.add("女生");
        titles.add("免费");
        titles.add("VIP");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new HomePresenter(new HomeModel(), this);
        mPresenter.getHotSearchFromModel();
        initToolbar();
        initTabs();
        initView();
        // With an async layout, onResume can run before the views exist, so it only sets
        // haveResume. The deferred resumeData runs here once the pager is built, and the flag is
        // cleared so it runs only once.
        if (haveResume) {
            resumeData();
            haveResume = false;
        }
        hideLoading();
    }

    private void initToolbar() {
        toolbar = getView(R.id.toolbar);
        //设置标题栏
        toolbar.setNavigationIcon(null);//去除返回键
        title = getView(R.id.title);
        right = getView(R.id.right);
        title.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    private void initTabs() {
        tabs = getView(R.id.tabs);
        tabs.setExpand(true)//自适应宽度
                .setIndicatorWrapText(true)//设置下面绿色的滚动条与字体同宽
                .setIndicatorColor(getResources().getColor(R.color.green_00BC7E))
                .setIndicatorHeight(3)
                .setShowUnderline(false, Color.parseColor("#dddddd"), 200)
                .setShowDivider(false, Color.parseColor("#000000"), 10, 10)
                .setTabTextSize(16)
                .setTabTextColor(getResources().getColor(R.color.g515767))
                .setTabTypeface(null)
                .setTabTypefaceStyle(Typeface.NORMAL)
                .setTabBackgroundResId(0)
                .setTabPadding(13)
                .setSelectedTabTextSize(18)
                .setSelectedTabTextColor(getResources().getColor(R.color.green_00BC7E))
                .setSelectedTabTypeface(null)
                .setSelectedTabTypefaceStyle(Typeface.BOLD)
                .setScrollOffset(120);
    }

    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // While isAsyn is true the pager and tab views may not be inflated yet, so touching them
        // here is postponed to initView.
        if (!isAsyn) {
            resumeData();
        } else {
            haveResume = true;
        }

        // A new subscription is registered on every onResume and tied to this fragment's
        // lifecycle. The preference check runs only when the stored "ClipboardIsEmpty" flag is
        // true.
        RxBus.getInstance().toObservable(RxLifecycleUtils.bindLifecycle(getLifecycle()),
                FinishGetUserInfo.class, finishGetUserInfo -> {
                    boolean clipboardIsEmpty = SharedPreUtils.getInstance(getContext()).getBoolean("ClipboardIsEmpty", false);//剪切板为空
                    if (clipboardIsEmpty)
                        settingUserPre();
                });
    }

    /**
     * Does nothing without a stored user. A type 1 user with channel 0 who has neither finished
     * nor been blocked from preferences is sent to the preference page. If blocked but not
     * finished, the account like value is set to 1 instead.
     */
    private void settingUserPre() {
        boolean settingPreNotAllowBack = SharedPreUtils.getInstance(getContext()).getBoolean("settingPreNotAllowBack", false);
        boolean settingPreSucess = SharedPreUtils.getInstance(getContext()).getBoolean("settingPreSucess", false);

        UserData findUser = UserHelper.getsInstance().findUser();
        if (findUser == null) {
            return;
        }
        if (!settingPreNotAllowBack && !settingPreSucess && findUser.getChannel() == 0) {
            if (findUser.getType() == 1 && findUser.getChannel() == 0) {
                SharedPreUtils.getInstance(getContext()).putString("isFirstSettingPreferences", "isFirstSettingPreferences");
                // The same bundle field is reused by onClick, so keys put here stay set for later
                // navigations from this fragment.
                bundle.putBoolean("PreferenceHaveTop", false);
                bundle.putInt("isRegister", 1);
                bundle.putString("LastPage", "LastPage");
                ARUtil.navigationFragment("/account/PreferenceFragment", getView(), bundle);
            }

        } else if (settingPreNotAllowBack && !settingPreSucess && findUser.getChannel() == 0) {
            ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).setAccountLike(1);
        }
    }

    private void resumeData() {
        //更换渠道之后
        channel = ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).getChannel();
        // Child pages are told about the channel only when it actually changed. This avoids
        // reloading every page on each resume.
        if (channel != defaultchannel) {
            defaultchannel = channel;
            mPresenter.changeFragmentsChannel(fragments, channel);
        }
        // Icon by channel: 1 gives the male icon, 2 the female icon, any other value the neutral
        // one.
        UiUtil.setImgToTextView(getContext(),
                defaultchannel == 1 ? R.drawable.bookstor_men_b
                        : defaultchannel == 2 ? R.drawable.bookstore_women_r : R.drawable.home_channel_nomal,
                right, 4);

        if (!DataUtil.isEmpty(goToPageStyle)) {
            // The arguments entry and the injected field are both cleared, so later resumes keep
            // the user's page. Unknown style strings leave the current page unchanged.
            getArguments().remove("goToPageStyle");
            String goToPageStyle = this.goToPageStyle;
            this.goToPageStyle = null;
            if (goToPageStyle.equals("free")) {
                viewPager.setCurrentItem(3);//免费

            } else if (goToPageStyle.equals("men")) {
                viewPager.setCurrentItem(1);//男生

            } else if (goToPageStyle.equals("women")) {
                viewPager.setCurrentItem(2);//女生

            } else if (goToPageStyle.equals("vip")) {
                viewPager.setCurrentItem(4);//vip

            } else if (goToPageStyle.equals("recommen")) {
                viewPager.setCurrentItem(0);//推荐

            }
        }

        // The last page is VIP. It is refreshed whenever it is the current page on resume.
        if (viewPager.getCurrentItem() == fragments.size() - 1) {//切换到vip页面刷新
            fragments.get(fragments.size() - 1).setRefresh();
        }
    }

    private void initView() {
        fragments = mPresenter.getFragments(channel);
        viewPager = getView(R.id.pager);
        adapter = new BookViewPagerAdapter(fragments, titles, getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // With five pages, a limit of 5 keeps every page alive once created instead of destroying
        // off-screen ones.
        viewPager.setOffscreenPageLimit(5);
        tabs.setViewPager(viewPager);

        ImmersionBar.with(getActivity()).
                statusBarDarkFont(true).statusBarView(View.inflate(getContext(), R.layout.layout_w_empty_toolbar, null))
                .init();
    }

    @Override
    protected int getViewLayoutId() {
        // Returning 0 here means the content comes from getAsycViewLayoutId, which is why the
        // isAsyn path exists.
        return 0;
    }

    @Override
    protected int getAsycViewLayoutId() {
        return R.layout.home_fragment_stor;
    }

    @Override
    protected int getViewLayoutToolbar() {
        return R.layout.layout_w_empty_toolbar;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title) {
            // searchKey stays null until hotSearchDataNotify delivers a hot search entry.
            bundle.putString("searchKey", searchKey);
            ARUtil.navigationFragment("/bookrack/BookrackSearchFragment", getView(), bundle);

        }
        if (id == R.id.right) {
            // Logged-in users go to the preference page with its top bar. Others go to login with
            // ChangeUserData pointing back to this route.
            if (((LoginService) ARouter.getInstance().build("/account/Account").navigation()).isLogin()) {
                //true:修改偏好需要加上"PreferenceHaveTop",true
                SharedPreUtils.getInstance(getContext()).putString("isGotoPreference", "goto");
                bundle.putBoolean("PreferenceHaveTop", true);
                ARUtil.navigationFragment("/account/PreferenceFragment", view, bundle);

            } else {
                bundle.putString("ChangeUserData", "/home/HomeActivity");
                ARUtil.navigationFragment("/account/LoginActivity", view, bundle);
            }

        }
    }


    @Override
    public void hotSearchDataNotify(SearchData searchData) {
        // A null result keeps the layout's default title text.
        if (searchData != null) {
            searchKey = searchData.getNovelName();
            title.setText(searchData.getNovelName());
        }
    }

    @Override
    public void channelDataNotify(List<BookStoreData> bookStoreData) {
    }

    @Override
    public void bannerDataNotify(List<ADData> adData) {
    }

    @Override
    public void freeNotify(FreeData freeData) {

    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }
}
