/*
 * Lists downloaded books by name and author and keeps a set of books selected for deletion. A tap
 * toggles a book in checked and updates that row's selected state at once. takeChecked hands the
 * selection to the caller and empties it.
 */
package com.app.bimo.user.mvp.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.db.BookData;
import com.app.bimo.user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded books; a tap selects or unselects a book for deletion.
 */
public class U_DownAdapter extends RecycleAdapterImpl<BookData> {

    /**
     * Membership relies on BookData's equals through contains and remove. Rows are re-marked from
     * this list on every bind.
     */
    private final List<BookData> checked = new ArrayList<>();

    public U_DownAdapter(List<BookData> list, Context context) {
        super(list, context);
    }

    /** The selected books, cleared for the next selection. */
    public List<BookData> takeChecked() {
        // Copying first means clearing the field does not empty the list handed back.
        List<BookData> taken = new ArrayList<>(checked);
        checked.clear();
        return taken;
    }

    @Override
    public int getViewId(int viewType) {
        return R.layout.u_adapter_download;
    }

    @Override
    public RecyclerViewHolder getHold(int viewType) {
        return new Hold(viewType, context);
    }

    @Override
    public void initView(RecyclerViewHolder holder, int position) {
        Hold hold = (Hold) holder;
        BookData data = getItem(position);
        hold.name.setText(data.getNovelName());
        hold.author.setText(data.getAuthorName());
        // Set on every bind because holders are reused; without this a recycled row would keep
        // another book's highlight.
        hold.itemView.setSelected(checked.contains(data));
        hold.itemView.setOnClickListener(v -> {
            // remove returns false when the book is absent, so one call both unselects a selected
            // book and signals when to add one. Two taps return the row to where it started.
            if (!checked.remove(data)) {
                checked.add(data);
            }
            v.setSelected(checked.contains(data));
        });
    }

    class Hold extends RecyclerViewHolder {

        TextView name, author;

        public Hold(int viewType, Context context) {
            super(viewType, context);
        }
    }
}
