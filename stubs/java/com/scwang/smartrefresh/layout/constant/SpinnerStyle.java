package com.scwang.smartrefresh.layout.constant;

/** Stand-in for SmartRefreshLayout 1.x SpinnerStyle: how a header moves (the stand-in always translates it with the content). */
public enum SpinnerStyle {
    Translate
}
