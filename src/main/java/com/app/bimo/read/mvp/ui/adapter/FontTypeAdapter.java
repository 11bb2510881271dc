/*
 * Lists fonts, each with an action button and a size line that follow the font's status. Status 1
 * shows cancel and the progress, 2 shows use, 3 shows only the chosen icon, and any other value
 * shows download and the file size. initView draws the whole row. refreshFontTypeData triggers a
 * partial rebind that rewrites only the size line from the item passed as payload. Button clicks
 * hand the item to the listener when one is set.
 */
package com.app.bimo.read.mvp.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.bimo.base.util.UiUtil;
import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.db.FontTypeData;
import com.app.bimo.read.R;
import com.app.bimo.read.minterface.FontTypeClick;

import java.util.List;

public class FontTypeAdapter extends RecycleAdapterImpl<FontTypeData> {

    private FontTypeClick listener;

    public FontTypeAdapter(List<FontTypeData> list, Context context) {
        super(list, context);
    }
    @Override
    public int getViewId(int viewType) {
        return R.layout.r_adapter_dialog_fonttype;
    }

    /**
     * The item itself travels as the payload, so the partial bind can read its current status and
     * progress. For example, status 1 with progress 40 shows 正在下载40%.
     */
    public void refreshFontTypeData(FontTypeData data) {
        notifyItemChanged(list.indexOf(data),data);
    }

    public void setListener(FontTypeClick listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        Hold hold = (Hold) holder;
        // With a payload only the size line changes, and the button keeps whatever initView last
        // drew. Only the first payload is read.
        if (payloads.size() > 0) {
            FontTypeData data = (FontTypeData) payloads.get(0);
            if (data.getStatus() == 1) {
                hold.fontSize.setText("正在下载" + data.getProgress() + "%");
            }else if (data.getStatus() == 2 || data.getStatus() == 3) {
                hold.fontSize.setText("");
            }else {
                hold.fontSize.setText(data.getFileSize());
            }
        }
    }

    @Override
    public void initView(RecyclerViewHolder holders, int position) {
        Hold hold = (Hold) holders;

        FontTypeData data = getItem(position);
        // Every branch sets text, icon and background, because a recycled holder may still show
        // another font's state.
        if (data.getStatus() == 1) {
            hold.btn.setText("取消");
            UiUtil.setImgToTextView(context, 0, hold.btn,1);
            hold.fontSize.setText("正在下载" + data.getProgress() + "%");
            hold.btn.setBackground(context.getResources().getDrawable(R.drawable.bg_green_00bc7e_r_12dp));
        }else if (data.getStatus() == 2){
            hold.btn.setText("使用");
            hold.fontSize.setText("");
            UiUtil.setImgToTextView(context, 0, hold.btn,1);
            hold.btn.setBackground(context.getResources().getDrawable(R.drawable.bg_green_00bc7e_r_12dp));
        }else if (data.getStatus() == 3) {
            hold.btn.setText("");
            hold.fontSize.setText("");
            hold.btn.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            UiUtil.setImgToTextView(context, R.drawable.r_font_choose, hold.btn,1);
        }else {
            hold.btn.setText("下载");
            hold.fontSize.setText(data.getFileSize());
            UiUtil.setImgToTextView(context, 0, hold.btn,1);
            hold.btn.setBackground(context.getResources().getDrawable(R.drawable.bg_green_00bc7e_r_12dp));
        }


        // The listener is read at click time, so a listener set after binding is still used.
        hold.btn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onclick(data);
            }
        });

    }

    @Override
    public RecyclerViewHolder getHold(int viewType) {
        return new Hold(viewType,context);
    }

    class Hold extends RecyclerViewHolder {

        TextView fontSize;
        TextView btn;
        ImageView typeNameImg;
        public Hold(int viewType, Context context) {
            super(viewType, context);
        }
    }

}
