/*
 * Small view helpers: one places a single compound drawable on a chosen side of a TextView, and
 * the other shows or hides the soft keyboard for an EditText through the input method service.
 */
package com.app.bimo.base.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

public class UiUtil {

    /** Sets the drawable beside the text: side 1 top, 2 bottom, 3 left, 4 right; res 0 clears. */
    public static void setImgToTextView(Context context, @DrawableRes int res, TextView textView, int side) {
        // Res 0 skips the resource lookup, so d stays null and every side of the text is cleared.
        Drawable d = res == 0 ? null : ContextCompat.getDrawable(context, res);
        if (d != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size first.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
        // The argument order is left, top, right, bottom, so side 3 goes to the first slot; a side
        // outside 1 to 4 clears all four.
        textView.setCompoundDrawables(side == 3 ? d : null, side == 1 ? d : null, side == 4 ? d : null, side == 2 ? d : null);
    }

    public static void setImgToTextView(TextView textView, @DrawableRes int res, int side) {
        setImgToTextView(textView.getContext(), res, textView, side);
    }

    /** Hides the keyboard, or with hide false focuses the field and shows it. */
    public static void setInputHidden(EditText editText, boolean hide) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hide) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } else {
            // Focus comes first so the keyboard has a focused field to attach to.
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
