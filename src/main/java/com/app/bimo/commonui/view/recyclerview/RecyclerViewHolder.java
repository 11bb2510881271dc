package com.app.bimo.commonui.view.recyclerview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

/**
 * Holder whose subclass declares one View field per view it uses, named like the view's id: the
 * constructor fills each such field with the view of that id in the row, so adapters never assign
 * them. The row is the layout RecycleAdapterImpl has just inflated.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    /** The row RecycleAdapterImpl inflated for the holder being created. */
    static View pendingItemView;

    public RecyclerViewHolder(int viewType, Context context) {
        super(takeItemView(context));
        bindViews(context);
    }

    private static View takeItemView(Context context) {
        View view = pendingItemView;
        pendingItemView = null;
        return view != null ? view : new FrameLayout(context);
    }

    private void bindViews(Context context) {
        for (Class<?> c = getClass(); c != RecyclerViewHolder.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!View.class.isAssignableFrom(field.getType())) continue;
                int id = context.getResources().getIdentifier(field.getName(), "id", context.getPackageName());
                View view = id == 0 ? null : itemView.findViewById(id);
                if (view == null || !field.getType().isInstance(view)) continue;
                try {
                    field.setAccessible(true);
                    field.set(this, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
