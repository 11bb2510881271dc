/*
 * Hosts two Bookrack_FindFragment pages, one per channel value 1 and 2, in a ViewPager with a
 * styled tab strip and a search button in the toolbar. The stored user's channel decides which
 * page comes first, so onLazyBeforeView has to run before initView, which reads isMen to order
 * titles and pages. initToolbar must also run before the tab setup, since it assigns tabs. On
 * resume after a login flag has been set, the flag is cleared and the page on screen is told to
 * claim its share reward.
 */
package com.app.bimo.bookrack.mvp.ui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.bookrack.R;
import com.app.bimo.bookrack.mvp.presenter.Bookrack_FindPresenter;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.ViewpagerIndicator;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

//书架-发现
@Route(path = "/bookrack/BookrackFindFragment")
public class Bookrack_FindViewPageFragment extends BaseFragment<Bookrack_FindPresenter> implements View.OnClickListener {

    private ViewpagerIndicator tabs;
    /**
     * Filled once in initView with pages made by the channel constructor; the pager adapter serves
     * these same instances.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ViewPager viewPager;
    private UserData userData;
    /**
     * Starts true, so with no stored user channel 1 comes first.
     */
    private boolean isMen = true;
    private TextView right;

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
        userData = UserHelper.getsInstance().findUser();
        if (userData != null) {

            // Channel 1 puts the 男生 page first and channel 2 the 女生 page; any other value falls
            // back to 男生 first.
            if ((userData.getChannel() == 1 || userData.getChannel() == 2)) {
                isMen = userData.getChannel() == 1;

            } else {
                isMen = true;
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Runs first because it assigns tabs, which the end of this method uses.
        initToolbar();
        viewPager = getView(R.id.viewPager);
        // Titles and pages follow one order: with isMen false, titles are [女生, 男生] and pages have
        // channels [2, 1].
        titles.add(isMen ? "男生" : "女生");
        titles.add(!isMen ? "男生" : "女生");
        fragments.add(new Bookrack_FindFragment(isMen ? 1 : 2));
        fragments.add(new Bookrack_FindFragment(!isMen ? 1 : 2));
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the pre-built instance, so the page on screen is the same object that
                // onResume casts and calls.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        tabs.setExpand(false)
                .setIndicatorWrapText(true)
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
        // Called after the adapter is set, which supplies the page titles shown on the tabs.
        tabs.setViewPager(viewPager);
        hideLoading();
    }

    private void initToolbar() {
        toolbar.setNavigationIcon(null);
        tabs = getView(R.id.tabs);
        right = getView(R.id.right);
        right.setOnClickListener(this);
        UiUtil.setImgToTextView(getContext(), R.drawable.res_search_b, right, 4);
    }

    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // The flag is cleared before the claim, so one login leads to at most one loginNotify.
        if (SharedPreUtils.getInstance(getContext()).getBoolean("isLoginSucess", false)) {//登陆成功
            SharedPreUtils.getInstance(getContext()).putBoolean("isLoginSucess", false);
            // The page shown, where the share was made, claims the reward with its share type.
            // fragments needs initView to have filled the list, or it throws
            // IndexOutOfBoundsException.
            if (fragments.get(viewPager.getCurrentItem()) != null) {
                ((Bookrack_FindFragment) fragments.get(viewPager.getCurrentItem())).loginNotify();
            }
        }
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.bookrack_fragment_find_viewpage;
    }

    @Override
    protected int getViewLayoutToolbar() {
        return R.layout.layout_w_tabs_toolbar;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The search icon set in initToolbar sits on this same view.
        if (id == R.id.right) {
            ARUtil.navigationFragment("/bookrack/BookrackSearchFragment", getView());
        }
    }
}
