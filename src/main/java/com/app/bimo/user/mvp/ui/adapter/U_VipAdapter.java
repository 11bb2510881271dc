/*
 * Lists VIP plans with title and price and passes a tapped plan to a Listener. The title prefix
 * depends on the user given through setUserData: members see renew, others see open.
 */
package com.app.bimo.user.mvp.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.db.UserData;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.model.entiy.VipData;

import java.util.List;

/**
 * The VIP plans, one row each: a tap hands the plan to the listener. A member sees the plans as
 * renewals.
 */
public class U_VipAdapter extends RecycleAdapterImpl<VipData> {

    public interface Listener {
        void onClick(VipData data);
    }

    /**
     * Stays null until setUserData is called, and null counts as not a member.
     */
    private UserData userData;
    /**
     * Optional; while none is set, taps do nothing.
     */
    private Listener listener;

    public U_VipAdapter(List<VipData> list, Context context) {
        super(list, context);
    }

    /**
     * Does not redraw, so rows already bound keep their old prefix until they are bound again.
     */
    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewId(int viewType) {
        return R.layout.u_adapter_vip;
    }

    @Override
    public RecyclerViewHolder getHold(int viewType) {
        return new Hold(viewType, context);
    }

    @Override
    public void initView(RecyclerViewHolder holder, int position) {
        Hold hold = (Hold) holder;
        VipData data = getItem(position);
        // Only getIsVip() == 1 counts as a member. For example, 0 or no user gives 开通 plus the
        // title, while 1 gives 续费 plus the title.
        boolean isVip = userData != null && userData.getIsVip() == 1;
        hold.title.setText((isVip ? "续费" : "开通") + data.getTitle());
        hold.price.setText("￥" + data.getPriceStr());
        // The click listener is set again on every bind, so a recycled row always reports the plan
        // it now shows.
        hold.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(data);
            }
        });
    }

    class Hold extends RecyclerViewHolder {

        TextView title, price;

        public Hold(int viewType, Context context) {
            super(viewType, context);
        }
    }
}
