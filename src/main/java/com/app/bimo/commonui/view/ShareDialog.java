/*
 * A Dialog shown as a bottom sheet that lists the share targets plus cancel. Every button, cancel
 * included, closes the dialog and then reports its view id, so callers switch on the id to pick
 * the target.
 */
package com.app.bimo.commonui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.bimo.commonui.R;

/**
 * Bottom sheet with the share targets (friends, wechat, qq, qzone, weibo) and cancel; a click
 * closes it and hands the clicked view's id to the listener.
 */
public class ShareDialog extends Dialog {
    private OnShareClickListener listener;

    public ShareDialog(Context context) {
        super(context, R.style.MyDialogStyle_bg);
        setContentView(R.layout.dialog_share_platforms);
        // Every id here must exist in dialog_share_platforms, because the result of findViewById
        // is used directly.
        int[] ids = {R.id.friends, R.id.wechat, R.id.qq, R.id.qzone, R.id.weibo, R.id.cancel};
        for (int id : ids) {
            findViewById(id).setOnClickListener(v -> {
                // dismiss comes first, so the dialog is already closing when the listener runs;
                // with no listener a click only closes it.
                dismiss();
                if (listener != null) listener.onClick(v.getId());
            });
        }
        // Window attributes are set after setContentView: the sheet is anchored to the bottom,
        // full width, with its height fitting the content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    public void setShareTitleTv(String title) {
        TextView titleTv = findViewById(R.id.shareTitleTv);
        titleTv.setText(title);
        // A null or empty title hides the title view instead of leaving a blank line.
        titleTv.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setListener(OnShareClickListener listener) {
        this.listener = listener;
    }

    public interface OnShareClickListener {
        void onClick(int viewId);
    }
}
