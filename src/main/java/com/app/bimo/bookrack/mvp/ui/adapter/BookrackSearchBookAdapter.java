/*
 * Binds search results as book names with every match of the current key coloured. setSearchKey
 * stores the key that highlight reads on each bind, and a tap routes to the book detail page with
 * the id. Only the name view is filled.
 */
package com.app.bimo.bookrack.mvp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.bookrack.R;
import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.db.SearchData;

import java.util.List;

/**
 * Search results with every occurrence of the key shown in green; a tap opens the detail page.
 */
public class BookrackSearchBookAdapter extends RecycleAdapterImpl<SearchData> {

    /**
     * Null until setSearchKey runs, and while it stays null nothing is coloured.
     */
    private String searchKey;

    public BookrackSearchBookAdapter(Context context, List<SearchData> list) {
        super(list, context);
    }

    /**
     * Rows already bound keep their old colouring until they are bound again.
     */
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    public int getViewId(int viewType) {
        return R.layout.bookrack_adapter_search;
    }

    @Override
    public RecyclerViewHolder getHold(int viewType) {
        return new Hold(viewType, context);
    }

    @Override
    public void initView(RecyclerViewHolder holder, int position) {
        Hold hold = (Hold) holder;
        SearchData data = getItem(position);
        hold.bookName.setText(highlight(data.getNovelName()));
        hold.itemView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("Novelid", data.getNovelid());
            // Opens the book detail page, not the reader as the shelf does.
            ARUtil.navigationFragment("/read/bookDetailFragment", v, bundle);
        });
    }

    private CharSequence highlight(String text) {
        // Null or empty text or key returns the text unchanged. An empty key would also match at
        // every index, and the loop below would never advance.
        if (DataUtil.isEmpty(text) || DataUtil.isEmpty(searchKey)) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        // The scan resumes after each match, so matches never overlap: key "aa" colours 0-2 and
        // 2-4 in "aaaa", but only 0-2 in "aaa".
        for (int i = text.indexOf(searchKey); i >= 0; i = text.indexOf(searchKey, i + searchKey.length())) {
            // Matching is case sensitive and the end is exclusive, so key "ab" found at 3 colours
            // characters 3 and 4.
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#00BC7E")), i, i + searchKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Holds only the name view.
     */
    class Hold extends RecyclerViewHolder {

        TextView bookName;

        public Hold(int viewType, Context context) {
            super(viewType, context);
        }
    }
}
