package com.app.bimo.home.mvp.ui.fragment;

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
import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.ViewpagerIndicator;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.home.R;
import com.app.bimo.base.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 热榜
 */

@Route(path = "/home/bookhot")
public class HotViewPageFragment extends BaseFragment<BasePresenter> implements View.OnClickListener {
    private ViewPager viewPager;
    private ViewpagerIndicator tabs;

    private List<BaseFragment> fragments = new ArrayList<>();
    private TextView title;
    private TextView right;
    private FragmentStatePagerAdapter adapter;

    private List<String> titles = new ArrayList<>();
    private UserData userData;
    private boolean isMen = true;


    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
        userData = UserHelper.getsInstance().findUser();
        if (userData != null) {
            // Channel 2 puts female first. Any other value, including 1, 0 or no stored user, puts
            // male first.
            isMen = userData.getChannel() == 1 || userData.getChannel() == 2 ? userData.getChannel() == 1 : true;
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Titles and fragments are added in the same order so tab i shows fragment i. The user's
        // own channel is tab 0.
        titles.add(isMen ? "男生" : "女生");
        titles.add(isMen ? "女生" : "男生");
        // HotFragment channel 1 is male and 2 is female, matching the titles above.
        fragments.add(new HotFragment(isMen ? 1 : 2));
        fragments.add(new HotFragment(isMen ? 2 : 1));
        initToolbar();
        initTabs();
        initView();
        hideLoading();
    }

    private void initToolbar() {
        //设置标题栏
        title = getView(R.id.title);
        title.setText("热榜");
        right = getView(R.id.right);
        right.setOnClickListener(this);
        UiUtil.setImgToTextView(getContext(), R.drawable.res_search_b, right, 4);//搜索
    }

    private void initTabs() {
        tabs = getView(R.id.tabs);
        tabs.setExpand(false)//自适应宽度
                .setIndicatorWrapText(true)//设置下面绿色的滚动条与字体同宽
                .setIndicatorColor(getResources().getColor(R.color.green_00BC7E))
                .setIndicatorHeight(3)
                .setShowUnderline(false, Color.parseColor("#dddddd"), 200)
                .setShowDivider(false, Color.parseColor("#000000"), 10, 10)
                .setTabTextSize(16)
                .setTabTextColor(getResources().getColor(R.color.g0F132D))
                .setTabTypeface(null)
                .setTabTypefaceStyle(Typeface.NORMAL)
                .setTabBackgroundResId(0)
                .setTabPadding(24)
                .setSelectedTabTextSize(18)
                .setSelectedTabTextColor(getResources().getColor(R.color.green_00BC7E))
                .setSelectedTabTypeface(null)
                .setSelectedTabTypefaceStyle(Typeface.BOLD)
                .setScrollOffset(120);
    }

    private void initView() {
        viewPager = getView(R.id.pager);
        // Pages live in this fragment's child manager, so they go with this page.
        adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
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

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages.
                return POSITION_NONE;
            }
        };

        viewPager.setAdapter(adapter);

        tabs.setViewPager(viewPager);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.home_fragment_hot;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.right) {
            // Search opens with no bundle, so no preset search key is passed.
            ARUtil.navigationFragment("/bookrack/BookrackSearchFragment", getView());
        }
    }
}
