/*
 * Binds recharge-record entries to list rows: each row gets the description, the price after a
 * yuan sign, the creation time and the pay name, and the firstRechargeTv label is visible only
 * when the order type equals 3.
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

public class U_RecordRechargeAdapter extends RecycleAdapterImpl<RechargeRecordData> {

    public U_RecordRechargeAdapter(List<RechargeRecordData> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int viewType) {
        return R.layout.u_adapter_record_recharge;
    }

    @Override
    public RecyclerViewHolder getHold(int viewType) {
        return new Hold(viewType, context);
    }

    @Override
    public void initView(RecyclerViewHolder holder, int position) {
        // The cast relies on getHold having built every holder, so each one is a Hold.
        Hold hold = (Hold) holder;
        RechargeRecordData data = getItem(position);
        // A null item leaves the recycled row showing whatever the previous item wrote into it.
        if (data != null){
            hold.name.setText(data.getDescription());
            hold.money.setText("￥" + data.getOrderPriceStr());
            // Concatenation turns the creation time into its text form; for an int value this also
            // avoids setText(int), which would treat the number as a string resource id.
            hold.time.setText(data.getCreateTime() + "");
            hold.payStatus.setText(data.getPayName());
            // Both branches set visibility because rows are reused, so a row that once showed the
            // label must hide it again.
            if (data.getOrderType() == 3) {
                hold.firstRechargeTv.setVisibility(View.VISIBLE);
            } else {
                hold.firstRechargeTv.setVisibility(View.GONE);
            }
        }
    }

    class Hold extends RecyclerViewHolder {

        TextView name, time, payStatus, money, firstRechargeTv;

        public Hold(int viewType, Context context) {
            super(viewType, context);
        }

    }

}
