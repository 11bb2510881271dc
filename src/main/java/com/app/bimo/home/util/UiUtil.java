package com.app.bimo.home.util;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

public class UiUtil {

    /** The drawable beside the text (side 1 top, 2 bottom, 3 left, 4 right), as base.util.UiUtil. */
    public static void setImgToTextView(Context context, @DrawableRes int res, TextView textView, int side) {
        com.app.bimo.base.util.UiUtil.setImgToTextView(context, res, textView, side);
    }
}
