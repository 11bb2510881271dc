/*
 * Binds shelf rows with a check box for the edit page. The adapter keeps the chosen books in its
 * own list, and taps toggle membership in it. Each bind redraws the check state from that list,
 * and getSelected hands the list out for deletion.
 */
package com.app.bimo.bookrack.mvp.ui.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.bimo.bookrack.R;
import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.db.BookData;

import java.util.ArrayList;
import java.util.List;

/**
 * Shelf rows with a check box; a tap selects or unselects the book.
 */
public class BookrackDelAdapter extends RecycleAdapterImpl<BookData> {

    /**
     * Selection lives here rather than in the rows, so a recycled row gets its check state back
     * from this list.
     */
    private List<BookData> selected = new ArrayList<>();

    public BookrackDelAdapter(Context context, List<BookData> list) {
        super(list, context);
    }

    /**
     * Returns the live list, not a copy, so the caller's changes alter the adapter's selection.
     */
    public List<BookData> getSelected() {
        return selected;
    }

    @Override
    public int getViewId(int viewType) {
        return R.layout.bookrack_adapter_del;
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
        // contains uses BookData.equals, so the check state depends on how BookData defines
        // equality.
        hold.check.setChecked(selected.contains(data));
        hold.itemView.setOnClickListener(v -> {
            // remove returns false when the book was not selected, so one tap adds an unselected
            // book and removes a selected one.
            if (!selected.remove(data)) {
                selected.add(data);
            }
            // The check box is redrawn from the list, so it always matches the selection after a
            // tap.
            hold.check.setChecked(selected.contains(data));
        });
    }

    class Hold extends RecyclerViewHolder {

        TextView bookName;
        CheckBox check;

        public Hold(int viewType, Context context) {
            super(viewType, context);
        }
    }
}
