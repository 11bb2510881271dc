/*
 * Shows one pay way's recharge amounts, each with a title, price and optional subtitle, and keeps
 * a single selected amount. A tap stores that row's data and redraws all rows so only it is
 * marked. changeWay drops the selection. getCheckData returns the selection, or null when nothing
 * is picked.
 */
package com.app.bimo.user.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.model.entiy.RechargeRecordData;

import java.util.List;

/**
 * The recharge amounts of one pay way; a tap selects one. The selection is cleared when the pay
 * way changes, since the amounts are reloaded.
 */
public class U_RechargeAdapter extends RecycleAdapterImpl<RechargeRecordData> {

    /**
     * Compared by reference in initView, so a reloaded list with new objects shows nothing
     * selected.
     */
    private RechargeRecordData checkData;

    public U_RechargeAdapter(List<RechargeRecordData> list, Context context) {
        super(list, context);
    }

    /**
     * Called when the pay way changes. notifyDataSetChanged makes every visible row drop its mark.
     */
    public void changeWay() {
        checkData = null;
        notifyDataSetChanged();
    }

    public RechargeRecordData getCheckData() {
        return checkData;
    }

    @Override
    public int getViewId(int viewType) {
        return R.layout.u_adapter_recharge;
    }

    @Override
    public RecyclerViewHolder getHold(int viewType) {
        return new Hold(viewType, context);
    }

    @Override
    public void initView(RecyclerViewHolder holder, int position) {
        Hold hold = (Hold) holder;
        RechargeRecordData data = getItem(position);
        hold.title.setText(data.getTitle());
        hold.price.setText("￥" + data.getPriceStr());
        hold.subtitle.setText(data.getSubtitle());
        // A null subtitle hides the line, but an empty string still shows it.
        hold.subtitle.setVisibility(data.getSubtitle() == null ? View.GONE : View.VISIBLE);
        // Set on every bind, because recycled holders would otherwise keep an old mark.
        hold.itemView.setSelected(data == checkData);
        hold.itemView.setOnClickListener(v -> {
            checkData = data;
            // A full redraw is needed so the row selected before loses its mark.
            notifyDataSetChanged();
        });
    }

    class Hold extends RecyclerViewHolder {

        TextView title, price, subtitle;

        public Hold(int viewType, Context context) {
            super(viewType, context);
        }
    }
}
