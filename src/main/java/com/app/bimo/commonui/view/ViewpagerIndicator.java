/*
 * Shows a horizontally scrolling row of TextView tabs, one per page title of a ViewPager, all
 * inside a single LinearLayout child, and paints an optional underline, optional dividers and a
 * selection bar in onDraw. setViewPager builds the tabs and routes page changes to select. select
 * restyles every tab, scrolls the chosen one into view and stores its index for onDraw. The style
 * setters only store values: tab padding, width mode and background are read when setViewPager
 * builds the tabs, text styles at the next select, and colours and bar sizes at the next draw, so
 * setters belong before setViewPager.
 */
package com.app.bimo.commonui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip for a ViewPager: one tab per page title, a bar under the selected tab, and a click on
 * a tab selects its page. Sizes are dp, text sizes sp.
 */
public class ViewpagerIndicator extends HorizontalScrollView {
    /**
     * The only child of the scroll view. Its children are the tabs in page order, so a child index
     * equals a page index.
     */
    private final LinearLayout tabsLay;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * Page index of the styled tab, which onDraw reads to place the bar. An index with no tab
     * draws no bar.
     */
    private int selected;
    private boolean expand;
    private boolean indicatorWrapText;
    private int indicatorColor = 0xFF00BC7E;
    /**
     * In dp and converted when drawn. By contrast, underlineHeight, dividerWidth and
     * dividerPadding are used as pixels exactly as given.
     */
    private int indicatorHeight = 3;
    private boolean showUnderline;
    private int underlineColor;
    private int underlineHeight;
    private boolean showDivider;
    private int dividerColor;
    private int dividerWidth;
    private int dividerPadding;
    private int tabTextSize = 16;
    private int tabTextColor = 0xFF515767;
    private Typeface tabTypeface;
    private int tabTypefaceStyle = Typeface.NORMAL;
    private int tabBackgroundResId;
    private int tabPadding = 12;
    private int selectedTabTextSize = 16;
    private int selectedTabTextColor = 0xFF00BC7E;
    private Typeface selectedTabTypeface;
    private int selectedTabTypefaceStyle = Typeface.BOLD;
    private int scrollOffset;

    public ViewpagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to the full width when the tabs are narrower than the view, which
        // lets expand mode's equal weights fill it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default; without this the underline, dividers and bar are
        // never painted.
        setWillNotDraw(false);
        tabsLay = new LinearLayout(context);
        addView(tabsLay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(int value) {
        // The int cast truncates toward zero: 12 dp at density 2.75 gives 33 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public ViewpagerIndicator setExpand(boolean expand) { this.expand = expand; return this; }

    public ViewpagerIndicator setIndicatorWrapText(boolean wrap) { indicatorWrapText = wrap; return this; }

    public ViewpagerIndicator setIndicatorColor(int color) { indicatorColor = color; return this; }

    public ViewpagerIndicator setIndicatorHeight(int height) { indicatorHeight = height; return this; }

    public ViewpagerIndicator setShowUnderline(boolean show, int color, int height) {
        showUnderline = show;
        underlineColor = color;
        underlineHeight = height;
        return this;
    }

    public ViewpagerIndicator setShowDivider(boolean show, int color, int width, int padding) {
        showDivider = show;
        dividerColor = color;
        dividerWidth = width;
        dividerPadding = padding;
        return this;
    }

    public ViewpagerIndicator setTabTextSize(int sp) { tabTextSize = sp; return this; }

    public ViewpagerIndicator setTabTextColor(int color) { tabTextColor = color; return this; }

    public ViewpagerIndicator setTabTypeface(Typeface typeface) { tabTypeface = typeface; return this; }

    public ViewpagerIndicator setTabTypefaceStyle(int style) { tabTypefaceStyle = style; return this; }

    public ViewpagerIndicator setTabBackgroundResId(int resId) { tabBackgroundResId = resId; return this; }

    public ViewpagerIndicator setTabPadding(int padding) { tabPadding = padding; return this; }

    public ViewpagerIndicator setSelectedTabTextSize(int sp) { selectedTabTextSize = sp; return this; }

    public ViewpagerIndicator setSelectedTabTextColor(int color) { selectedTabTextColor = color; return this; }

    public ViewpagerIndicator setSelectedTabTypeface(Typeface typeface) { selectedTabTypeface = typeface; return this; }

    public ViewpagerIndicator setSelectedTabTypefaceStyle(int style) { selectedTabTypefaceStyle = style; return this; }

    public ViewpagerIndicator setScrollOffset(int offset) { scrollOffset = offset; return this; }

    /** Builds the tabs from the pager's page titles (call after the pager has its adapter). */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Clearing first lets a second call rebuild the tabs instead of appending to them.
        tabsLay.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter yields no tabs, and select then only records the index.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Copied to a final local so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(dp(tabPadding), 0, dp(tabPadding), 0);
            if (tabBackgroundResId != 0) tab.setBackgroundResource(tabBackgroundResId);
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            // With expand, width 0 and weight 1 split the row equally. Otherwise each tab is as
            // wide as its text plus padding.
            tabsLay.addView(tab, expand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Each call registers one more listener, and listeners from earlier calls stay registered
        // and also call select.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Styles the tabs for the page already showing, since no page-selected event fires for it.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < tabsLay.getChildCount(); i++) {
            TextView tab = (TextView) tabsLay.getChildAt(i);
            boolean isSelected = i == position;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelected ? selectedTabTextSize : tabTextSize);
            tab.setTextColor(isSelected ? selectedTabTextColor : tabTextColor);
            // With a null typeface and a style, TextView uses the default family in that style.
            tab.setTypeface(isSelected ? selectedTabTypeface : tabTypeface, isSelected ? selectedTabTypefaceStyle : tabTypefaceStyle);
        }
        View tab = tabsLay.getChildAt(position);
        // Scrolls so the tab's left edge sits scrollOffset dp from the view's left edge, clamped
        // at 0: a tab at 400 px with an offset of 20 dp at density 2 scrolls to 360.
        if (tab != null) smoothScrollTo(Math.max(0, tab.getLeft() - dp(scrollOffset)), 0);
        // Requests a redraw so onDraw moves the bar under the new tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        if (showUnderline) {
            paint.setColor(underlineColor);
            // Spans the whole tab row, not just the visible part, because the scroll view draws
            // itself in scrolled content coordinates.
            canvas.drawRect(0, height - underlineHeight, tabsLay.getWidth(), height, paint);
        }
        if (showDivider) {
            paint.setColor(dividerColor);
            // Stops one short so no divider follows the last tab. Each divider starts at a tab's
            // right edge and is inset dividerPadding from the top and bottom.
            for (int i = 0; i < tabsLay.getChildCount() - 1; i++) {
                View tab = tabsLay.getChildAt(i);
                canvas.drawRect(tab.getRight(), dividerPadding, tab.getRight() + dividerWidth, height - dividerPadding, paint);
            }
        }
        View tab = tabsLay.getChildAt(selected);
        if (tab == null) return;
        float left = tab.getLeft();
        float right = tab.getRight();
        if (indicatorWrapText && tab instanceof TextView) {
            // Measured with the tab's own paint, which select has already set to the selected size
            // and typeface.
            float textWidth = ((TextView) tab).getPaint().measureText(((TextView) tab).getText().toString());
            // Centres a bar of text width inside the tab: left 100, right 300 and text 120 wide
            // give a bar from 140 to 260.
            left = (left + right - textWidth) / 2;
            right = left + textWidth;
        }
        paint.setColor(indicatorColor);
        // indicatorHeight is in dp: 3 at density 3 gives a 9 px bar along the bottom.
        canvas.drawRect(left, height - dp(indicatorHeight), right, height, paint);
    }
}
