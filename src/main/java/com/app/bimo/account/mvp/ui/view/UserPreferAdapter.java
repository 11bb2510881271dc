/*
 * Binds a list of PreferenceData items to toggle-style text rows, keeping each item's choose flag
 * and islike value in step with how the row looks. getView reuses rows through a Holder kept in
 * the view tag, installs a tap handler, then styles the row from islike. Both the bind and every
 * tap notify the listener, so its owner can recount selections. The list is held by reference, so
 * its owner changes it in place and then calls notifyDataSetChanged.
 */
package com.app.bimo.account.mvp.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.bimo.account.R;
import com.app.bimo.account.mvp.model.entiy.PreferenceData;
import com.app.bimo.account.mvp.ui.minterface.UserPreferAdapterClickListener;

import java.util.List;

public class UserPreferAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied: changes the caller makes to this list show up on the next
     * bind.
     */
    private List<PreferenceData> list;
    private Context context;

    /**
     * Must be set before rows are bound, because getView calls it on every bind and every tap.
     */
    private UserPreferAdapterClickListener listener;

    public void setListener(UserPreferAdapterClickListener listener) {
        this.listener = listener;
    }

    public UserPreferAdapter(Context context, List<PreferenceData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order rather than the item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        final PreferenceData preference = list.get(position);
        // Inflates only when there is no recycled row; the Holder stored in the tag avoids
        // repeating findViewById on reuse.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.account_adapter_user_prefer, null);
            holder.checkbox = convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Set on every bind so a recycled row toggles the item it now shows. A tap flips the
        // choose flag between chosen (white on green) and unchosen (grey) styles and keeps islike
        // in step, so a later bind keeps the pick, then notifies the listener.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!list.get(position).isChoose()) {
                    holder.checkbox.setTextColor(context.getResources().getColor(R.color.white));
                    holder.checkbox.setBackground(context.getResources().getDrawable(R.drawable.bg_green_00bc7e_r_22dp));
                    list.get(position).setChoose(true);
                    list.get(position).setIslike(1);
                } else {
                    holder.checkbox.setTextColor(context.getResources().getColor(R.color.g515767));
                    holder.checkbox.setBackground(context.getResources().getDrawable(R.drawable.bg_gf2f4f7_r_22px));
                    list.get(position).setChoose(false);
                    list.get(position).setIslike(0);
                }
                listener.click();
            }
        });
        // At bind time islike decides the state and choose is rewritten to match it, so counts
        // taken from choose agree with what is drawn. For example, islike 1 gives white text on
        // green with choose true, while islike 0 gives grey with choose false. The listener is
        // then notified in both branches.
        if (preference.getIslike() == 0) {
            holder.checkbox.setBackground(context.getResources().getDrawable(R.drawable.bg_gf2f4f7_r_22px));
            holder.checkbox.setTextColor(context.getResources().getColor(R.color.g515767));
            list.get(position).setChoose(false);
            listener.click();
        } else {
            holder.checkbox.setTextColor(context.getResources().getColor(R.color.white));
            holder.checkbox.setBackground(context.getResources().getDrawable(R.drawable.bg_green_00bc7e_r_22dp));
            list.get(position).setChoose(true);
            listener.click();
        }

        // The label is the category name; the tap handler above restyles this same TextView.
        holder.checkbox.setText(preference.getCategoryName());
        return convertView;
    }

    /**
     * Caches the row's single TextView, which also serves as the toggle.
     */
    class Holder {
        TextView checkbox;
    }

}
