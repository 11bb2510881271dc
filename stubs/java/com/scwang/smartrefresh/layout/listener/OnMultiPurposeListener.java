package com.scwang.smartrefresh.layout.listener;

/** Stand-in for SmartRefreshLayout 1.x OnMultiPurposeListener: refresh and load-more (the stand-in reports no drag details). */
public interface OnMultiPurposeListener extends OnRefreshLoadMoreListener {
}
