/*
 * Binds shelf books into either a grid cell or a list row. The layout is chosen by asking the
 * list's GridLayoutManager for its span count. Each bind fills the name, optional author, update
 * line and cover, and sets a tap that routes to the reader with the book id.
 */
package com.app.bimo.bookrack.mvp.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.bookrack.R;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.db.BookData;

import java.util.List;

/**
 * Shelf books as grid cells when the list has 3 columns, else as rows. A tap opens the reader.
 */
public class BookrackAdapter extends RecycleAdapterImpl<BookData> {

    /**
     * Kept only to read the grid's span count when a layout is chosen.
     */
    private HeadFootRecyclerView listView;

    public BookrackAdapter(Context context, List<BookData> list, HeadFootRecyclerView listView) {
        super(list, context);
        this.listView = listView;
    }

    @Override
    public int getViewId(int viewType) {
        // A span count of 3 picks the grid layout and any other count picks the list layout. A
        // LayoutManager that is not a GridLayoutManager throws ClassCastException here.
        return ((GridLayoutManager) listView.getLayoutManager()).getSpanCount() == 3
                ? R.layout.bookrack_adapter_grid : R.layout.bookrack_adapter_list;
    }

    @Override
    public RecyclerViewHolder getHold(int viewType) {
        return new Hold(viewType, context);
    }

    @Override
    public void initView(RecyclerViewHolder holder, int position) {
        Hold hold = (Hold) holder;
        BookData data = getItem(position);
        hold.bookName.setText(data.getNovelName());
        // The author view is guarded as possibly null, unlike the other views.
        if (hold.author != null) {
            hold.author.setText(data.getAuthorName());
        }
        // A positive update count shows, for example, "3章更新"; zero or less falls back to the last
        // chapter title.
        hold.update.setText(data.getUpdateChapterNum() > 0 ? data.getUpdateChapterNum() + "章更新" : data.getLastChapterTitle());
        if (!DataUtil.isEmpty(data.getCover())) {
            // Corners are rounded by 4 dp, turned into pixels for this context.
            GlideImagSetUtil.loadImgRoundedCornersCenterCrop(data.getCover(), hold.cover, SystemUtil.dip2px(context, 4));
        }
        hold.itemView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("Novelid", data.getNovelid());
            // The reader route gets the book id under the key "Novelid".
            ARUtil.navigationFragment("/read/readFragment", v, bundle);
        });
    }

    /**
     * Holds the cell's views for both layouts.
     */
    class Hold extends RecyclerViewHolder {

        ImageView cover;
        TextView bookName, author, update;

        public Hold(int viewType, Context context) {
            super(viewType, context);
        }
    }
}
