/*
 * Binds reading-footprint rows in the shelf's list layout. Each row shows the name, author, last
 * chapter title and cover, and a tap routes to the reader with the book id.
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
import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.db.BookData;

import java.util.List;

/**
 * Footprint rows; a tap reopens the book in the reader.
 */
public class BookrackReadRecordAdapter extends RecycleAdapterImpl<BookData> {

    public BookrackReadRecordAdapter(Context context, List<BookData> list) {
        super(list, context);
    }

    @Override
    public int getViewId(int viewType) {
        // Uses the shelf adapter's list row layout.
        return R.layout.bookrack_adapter_list;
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
        // The author view is not null-checked here, so the list layout must provide it.
        hold.author.setText(data.getAuthorName());
        // Unlike the shelf adapter, this row always shows the last chapter title and never an
        // update count.
        hold.update.setText(data.getLastChapterTitle());
        if (!DataUtil.isEmpty(data.getCover())) {
            // Corners are rounded by 4 dp, turned into pixels; with no cover URL the load is
            // skipped.
            GlideImagSetUtil.loadImgRoundedCornersCenterCrop(data.getCover(), hold.cover, SystemUtil.dip2px(context, 4));
        }
        hold.itemView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("Novelid", data.getNovelid());
            // Same route and "Novelid" key as the shelf, so the reader opens the book the same
            // way.
            ARUtil.navigationFragment("/read/readFragment", v, bundle);
        });
    }

    class Hold extends RecyclerViewHolder {

        ImageView cover;
        TextView bookName, author, update;

        public Hold(int viewType, Context context) {
            super(viewType, context);
        }
    }
}
