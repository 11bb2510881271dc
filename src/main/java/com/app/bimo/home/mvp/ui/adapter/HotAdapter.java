package com.app.bimo.home.mvp.ui.adapter;

import android.content.Context;

import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.db.BookData;
import com.app.bimo.home.R;

import java.util.List;

/**
 * Book rows (cover, name, summary, author) of the hot lists and the lists the store opens; a row
 * opens the book's detail page.
 */
public class HotAdapter extends RecycleAdapterImpl<BookData> {

    public HotAdapter(List<BookData> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int viewType) {
        return R.layout.home_bookstor_list_adapter_line;
    }

    @Override
    public RecyclerViewHolder getHold(int viewType) {
        return new BookStoreListAdapter.Hold(viewType, context);
    }

    @Override
    public void initView(RecyclerViewHolder holder, int position) {
        BookStoreListAdapter.Hold hold = (BookStoreListAdapter.Hold) holder;
        BookData data = list.get(position);
        BookStoreListAdapter.bindBook(hold, data);
        hold.summary.setText(data.getSummary());
    }
}
