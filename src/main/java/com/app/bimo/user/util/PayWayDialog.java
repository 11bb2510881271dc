/*
 * Builds the rows of the pay-way dialog from a list and reports the tapped way to a
 * PayWayDialogClick. The Dialog comes ready-made from DialogUtil, either through the public
 * constructor or from a subclass. initView rebuilds the rows, and show and dismiss pass straight
 * to the dialog. initView has to run before show for any rows to exist.
 */
package com.app.bimo.user.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.commonui.view.DialogUtil;
import com.app.bimo.user.R;
import com.app.bimo.user.minterface.PayWayDialogClick;
import com.app.bimo.user.mvp.model.entiy.PayWayData;

import java.util.List;

/**
 * Bottom dialog listing the pay ways, one row each (the first two carry the ids payWay1 and
 * payWay2). A tap closes it and hands the way to the listener.
 */
public class PayWayDialog {

    private final Dialog dialog;
    private PayWayDialogClick listener;

    public PayWayDialog(Context context) {
        this(DialogUtil.initPayDialog(context));
    }

    protected PayWayDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setListener(PayWayDialogClick listener) {
        this.listener = listener;
    }

    public void initView(List<PayWayData> list) {
        // The cast requires the first child of the dialog's content frame to be a ViewGroup; the
        // rows are added to it.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Cleared first, so calling initView again replaces the rows instead of adding more.
        root.removeAllViews();
        Context context = dialog.getContext();
        for (int i = 0; i < list.size(); i++) {
            PayWayData data = list.get(i);
            TextView row = new TextView(context);
            row.setText(data.getPayName());
            row.setGravity(Gravity.CENTER);
            row.setTextSize(16);
            row.setTextColor(0xFF333333);
            if (i < 2) {
                row.setId(i == 0 ? R.id.payWay1 : R.id.payWay2);
            }
            // The dialog closes before the listener runs; with no listener set, a tap only closes
            // it.
            row.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onClick(data);
                }
            });
            // Each row is full width and 52 dp tall, converted to pixels for this context.
            root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtil.dip2px(context, 52)));
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
