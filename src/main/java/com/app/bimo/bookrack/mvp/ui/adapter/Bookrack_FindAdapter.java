/*
 * Binds each FindData item into a bookrack_adapter_find row: the book name, the content text and,
 * when the item has one, a rounded cover image. RecycleAdapterImpl builds a row through getViewId
 * and getHold, then fills it through initView. A tap on a row sends the item's novel id to the
 * book detail route.
 */
package com.app.bimo.bookrack.mvp.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.bookrack.R;
import com.app.bimo.bookrack.mvp.model.entiy.FindData;
import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * Discover feed rows; a tap opens the book's detail page.
 */
public class Bookrack_FindAdapter extends RecycleAdapterImpl<FindData> {

    public Bookrack_FindAdapter(Context context, List<FindData> list) {
        super(list, context);
    }

    @Override
    public int getViewId(int viewType) {
        return R.layout.bookrack_adapter_find;
    }

    @Override
    public RecyclerViewHolder getHold(int viewType) {
        return new Hold(viewType, context);
    }

    @Override
    public void initView(RecyclerViewHolder holder, int position) {
        Hold hold = (Hold) holder;
        FindData data = getItem(position);
        hold.bookName.setText(data.getNovelName());
        hold.content.setText(data.getContent());
        // An empty cover skips the image load entirely and leaves the ImageView as it is.
        if (!DataUtil.isEmpty(data.getCover())) {
            GlideImagSetUtil.loadImgRoundedCornersCenterCrop(data.getCover(), hold.cover, SystemUtil.dip2px(context, 4));
        }
        // The listener captures this position's data, so rebinding a recycled row replaces it with
        // a listener for the new item.
        hold.itemView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The id travels in the Bundle under the key "Novelid" to the route
            // "/read/bookDetailFragment", navigated from the clicked view.
            bundle.putString("Novelid", data.getNovelid());
            ARUtil.navigationFragment("/read/bookDetailFragment", v, bundle);
        });
    }

    /**
     * Holds the row views that initView fills; it is built from the view type and context by
     * RecyclerViewHolder.
     */
    class Hold extends RecyclerViewHolder {

        ImageView cover;
        TextView bookName, content;

        public Hold(int viewType, Context context) {
            super(viewType, context);
        }
    }
}
