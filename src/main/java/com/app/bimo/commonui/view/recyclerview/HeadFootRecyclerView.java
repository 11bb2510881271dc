/*
 * Wraps the caller's adapter in one that adds a header row before its items and a footer row after
 * them, mapping positions and view types between the two. setAdapter captures the current header
 * and footer into a new Wrapper. The Wrapper hosts each in an empty FrameLayout created for its
 * reserved view type and moves the view into whichever frame is being bound. While attached, it
 * relays the inner adapter's change events and, for a GridLayoutManager, installs a span lookup
 * that gives the header and footer a full row.
 */
package com.app.bimo.commonui.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView with one optional header (position 0) and one optional footer (last position) around
 * the adapter given to setAdapter. Set header and footer before setAdapter; setAdapter again after
 * changing them. The inner adapter is asked with positions that exclude the header; its change
 * notifications are passed on as they are, in this list's positions (callers add 1 for the header).
 * In a grid, header and footer take the full row.
 */
public class HeadFootRecyclerView extends RecyclerView {
    /**
     * Reserved view types at the bottom of the int range. An inner adapter that returns either
     * value would have its items treated as header or footer.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private View headerView;
    private View footerView;

    public HeadFootRecyclerView(@NonNull Context context) {
        super(context);
    }

    public HeadFootRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** The one header; a later call replaces it. */
    public void addHeaderView(View view) {
        // Only stored here; the Wrapper reads it when setAdapter next runs.
        headerView = view;
    }

    /** The one footer; null removes it. */
    public void addFooterView(View view) {
        footerView = view;
    }

    public View getFooterView() {
        return footerView;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // A null adapter is passed through unwrapped, so no header or footer shows.
        super.setAdapter(adapter == null ? null : new Wrapper(adapter, headerView, footerView));
    }

    private static class Wrapper extends Adapter<ViewHolder> {
        private final Adapter inner;
        private final View header;
        private final View footer;
        /**
         * Relays each inner event as the same event on this adapter with the same positions,
         * except that a move becomes a full data-set refresh.
         */
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        Wrapper(Adapter inner, View header, View footer) {
            this.inner = inner;
            this.header = header;
            this.footer = footer;
        }

        private int headerCount() {
            return header == null ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            // With a header, 10 items and a footer, the count is 12; with neither, it equals the
            // inner count.
            return headerCount() + inner.getItemCount() + (footer == null ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) return TYPE_HEADER;
            if (position >= headerCount() + inner.getItemCount()) return TYPE_FOOTER;
            // With a header and 10 inner items, position 0 is the header, 1 to 10 map to inner 0
            // to 9, and 11 is the footer.
            return inner.getItemViewType(position - headerCount());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                // An empty full-width holder; the header or footer view itself is added to it at
                // bind time.
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new ViewHolder(frame) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            int type = holder.getItemViewType();
            if (type == TYPE_HEADER || type == TYPE_FOOTER) {
                // The view moves into the frame being bound, so a second holder of the header or
                // footer (change animation, a new adapter) never finds it attached elsewhere.
                View view = type == TYPE_HEADER ? header : footer;
                if (view.getParent() != holder.itemView) {
                    // addView throws if the view still has a parent, so it is detached from its
                    // previous frame first.
                    if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
                    ((FrameLayout) holder.itemView).addView(view);
                }
                return;
            }
            // Shifted back past the header: position 3 binds inner item 2 when a header exists.
            inner.onBindViewHolder(holder, position - headerCount(), payloads);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            // Pairs with the unregister on detach, so a detached wrapper stops relaying the inner
            // adapter's events.
            inner.registerAdapterDataObserver(observer);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                GridLayoutManager grid = (GridLayoutManager) manager;
                GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
                // Unwraps a lookup left by an earlier wrapper so that a repeated setAdapter does
                // not nest them.
                if (lookup instanceof FullRowLookup) lookup = ((FullRowLookup) lookup).original;
                // Only a GridLayoutManager present at attach time gets this lookup; a grid set
                // afterwards keeps its own spans.
                grid.setSpanSizeLookup(new FullRowLookup(this, grid, lookup));
            }
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.unregisterAdapterDataObserver(observer);
        }
    }

    /** Gives header and footer the full row and asks the caller's lookup for the other rows. */
    private static class FullRowLookup extends GridLayoutManager.SpanSizeLookup {
        private final Wrapper wrapper;
        private final GridLayoutManager grid;
        final GridLayoutManager.SpanSizeLookup original;

        FullRowLookup(Wrapper wrapper, GridLayoutManager grid, GridLayoutManager.SpanSizeLookup original) {
            this.wrapper = wrapper;
            this.grid = grid;
            this.original = original;
        }

        @Override
        public int getSpanSize(int position) {
            int type = wrapper.getItemViewType(position);
            // With a span count of 3, the header and footer take 3. Other positions go to the
            // original lookup with this list's position, header included.
            return type == TYPE_HEADER || type == TYPE_FOOTER ? grid.getSpanCount() : original.getSpanSize(position);
        }
    }
}
