/*
 * Unlike the library, this stub has no load-more footer, so loading more shows nothing on screen.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a vertical
 * layout holding a header and one content view. Pulling the content down past the header height (while
 * it is at its top) starts a refresh; scrolling or pulling up at the content's end starts a load-more.
 * The header is a RefreshHeader child of the XML, else the one made by the default header creator.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator headerCreator;

    private RefreshHeader header;
    private View content;
    private View scrollTarget;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.None;
    private boolean loading;
    private boolean noMoreData;
    private float downY;
    private int dragDirection;
    private final int touchSlop;
    private final int headerHeight;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = DensityUtil.dp2px(60);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                header = (RefreshHeader) child;
            } else if (content == null) {
                content = child;
            }
        }
        if (header == null && headerCreator != null) {
            header = headerCreator.createRefreshHeader(getContext(), this);
            addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        }
        if (header != null) {
            header.getView().setVisibility(GONE);
            header.onInitialized(() -> this, headerHeight, headerHeight * 2);
        }
        scrollTarget = findScrollTarget(content);
        if (scrollTarget != null) {
            // Loading more starts whenever the scroll target scrolls to its end with room to
            // scroll back up. The library calls this auto load-more.
            scrollTarget.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (!v.canScrollVertically(1) && v.canScrollVertically(-1)) startLoadMore();
            });
        }
    }

    private static View findScrollTarget(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findScrollTarget(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        return setOnRefreshLoadMoreListener(listener);
    }

    /** Starts a refresh as if the user had pulled, on the next main-loop turn. */
    public boolean autoRefresh() {
        post(this::startRefresh);
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /** Ends a refresh; the list starts over, so a "no more data" state of the last one is cleared. */
    public SmartRefreshLayout finishRefresh(boolean success) {
        noMoreData = false;
        if (state != RefreshState.Refreshing) return this;
        int delay = header != null ? header.onFinish(this, success) : 0;
        postDelayed(() -> {
            if (state == RefreshState.Refreshing) resetHeader();
        }, delay);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        // Only the flag is cleared. The library would also close its footer, which this stub does
        // not have.
        loading = false;
        return this;
    }

    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }

    private void startRefresh() {
        if (state == RefreshState.Refreshing || refreshListener == null) return;
        noMoreData = false;
        showHeader(headerHeight);
        setState(RefreshState.Refreshing);
        if (header != null) {
            header.onReleased(this, headerHeight, headerHeight * 2);
            header.onStartAnimator(this, headerHeight, headerHeight * 2);
        }
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (loading || noMoreData || loadMoreListener == null || state == RefreshState.Refreshing) return;
        loading = true;
        loadMoreListener.onLoadMore(this);
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        state = newState;
        if (header != null && old != newState) header.onStateChanged(this, old, newState);
    }

    private void showHeader(int height) {
        if (header == null) return;
        View view = header.getView();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
        view.setVisibility(VISIBLE);
    }

    private void resetHeader() {
        setState(RefreshState.None);
        if (header != null) header.getView().setVisibility(GONE);
    }

    private boolean canScroll(int direction) {
        View target = scrollTarget != null ? scrollTarget : content;
        return target != null && target.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state != RefreshState.Refreshing) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && !canScroll(-1) && refreshListener != null) dragDirection = 1;
            else if (dy < -touchSlop && !canScroll(1) && loadMoreListener != null) dragDirection = -1;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) onInterceptTouchEvent(ev);
                if (dragDirection == 1) {
                    int offset = (int) Math.max(0, Math.min(dy / 2, headerHeight * 2));
                    showHeader(offset);
                    if (header != null) header.onMoving(true, offset / (float) headerHeight, offset, headerHeight, headerHeight * 2);
                    setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection == 1) {
                    if (state == RefreshState.ReleaseToRefresh) startRefresh();
                    else resetHeader();
                } else if (dragDirection == -1) {
                    startLoadMore();
                }
                dragDirection = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
