package com.scwang.smartrefresh.layout.constant;

/** Stand-in for SmartRefreshLayout 1.x RefreshState: the header states the stand-in layout goes through. */
public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing
}
