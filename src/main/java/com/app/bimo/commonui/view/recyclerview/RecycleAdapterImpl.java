package com.app.bimo.commonui.view.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter over a list the caller keeps and changes in place: the row layout comes from
 * getViewId, the holder from getHold (its view fields bound by id name), the binding from initView.
 */
public abstract class RecycleAdapterImpl<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected List<T> list;
    protected Context context;

    public RecycleAdapterImpl(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public abstract int getViewId(int viewType);

    public abstract RecyclerViewHolder getHold(int viewType);

    public abstract void initView(RecyclerViewHolder holder, int position);

    /** @return the item at position, or null outside the list */
    public T getItem(int position) {
        return list != null && position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerViewHolder.pendingItemView = LayoutInflater.from(context).inflate(getViewId(viewType), parent, false);
        try {
            return getHold(viewType);
        } finally {
            RecyclerViewHolder.pendingItemView = null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        initView(holder, position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
