/*
 * Reuses the recharge-record rows and holder to show purchases, overriding only how each row is
 * filled.
 */
package com.app.bimo.user.mvp.ui.adapter;

import android.content.Context;
import android.view.View;

import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.user.mvp.model.entiy.RechargeRecordData;

import java.util.List;

/**
 * The purchases, in the rows of the recharge log: book, chapters bought, coins paid and time.
 */
public class U_RecordBuyAdapter extends U_RecordRechargeAdapter {

    public U_RecordBuyAdapter(List<RechargeRecordData> list, Context context) {
        super(list, context);
    }

    @Override
    public void initView(RecyclerViewHolder holder, int position) {
        Hold hold = (Hold) holder;
        RechargeRecordData data = getItem(position);
        hold.name.setText(data.getNovelName());
        // The buy order price is shown with the 墨点 unit rather than a currency sign.
        hold.money.setText(data.getBuyOrderPriceStr() + "墨点");
        hold.time.setText(data.getCreateTime());
        // The status field is reused for the chapter count; for example, buyNum 12 reads 共12章.
        hold.payStatus.setText("共" + data.getBuyNum() + "章");
        // Hidden on every bind so a recycled row never shows the first-recharge tag.
        hold.firstRechargeTv.setVisibility(View.GONE);
    }
}
