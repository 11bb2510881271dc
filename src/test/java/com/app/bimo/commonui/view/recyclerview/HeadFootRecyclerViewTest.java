/*
 * Checks that HeadFootRecyclerView wraps an adapter with one header and one footer, places them
 * first and last, gives them a full row in a grid, and that the holders get their view fields
 * filled from matching view id names.
 */
package com.app.bimo.commonui.view.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.app.bimo.commonui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeadFootRecyclerViewTest {

    /**
     * Minimal adapter: every row inflates dialog_tips and puts the item string into its title
     * view.
     */
    static class TipsAdapter extends RecycleAdapterImpl<String> {
        TipsAdapter(List<String> list, Context context) {
            super(list, context);
        }

        @Override
        public int getViewId(int viewType) {
            return R.layout.dialog_tips;
        }

        @Override
        public RecyclerViewHolder getHold(int viewType) {
            return new Hold(viewType, context);
        }

        @Override
        public void initView(RecyclerViewHolder holder, int position) {
            ((Hold) holder).dialog_title.setText(getItem(position));
        }

        class Hold extends RecyclerViewHolder {
            /**
             * Nothing here assigns these fields; the test expects the RecyclerViewHolder base to
             * set each one from the view whose id name equals the field name.
             */
            TextView dialog_title, dialogRight;

            Hold(int viewType, Context context) {
                super(viewType, context);
            }
        }
    }

    @Test
    public void headerFirstFooterLastItemsBoundByIdName() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HeadFootRecyclerView list = new HeadFootRecyclerView(activity);
        GridLayoutManager grid = new GridLayoutManager(activity, 3);
        list.setLayoutManager(grid);
        TextView header = new TextView(activity);
        TextView footer = new TextView(activity);
        list.addHeaderView(header);
        list.addFooterView(footer);
        list.setAdapter(new TipsAdapter(Arrays.asList("a", "b"), activity));
        // The exact 1080 by 4000 pixel measure and layout are run by hand, so all four rows become
        // children without waiting for a frame.
        activity.setContentView(list, new ViewGroup.LayoutParams(1080, 4000));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        // Two items plus the header and the footer: the positions run header 0, "a" 1, "b" 2,
        // footer 3.
        assertEquals(4, list.getAdapter().getItemCount());
        // Header and footer are each expected inside a wrapping ViewGroup, hence the extra
        // getChildAt(0).
        assertSame(header, ((ViewGroup) list.getChildAt(0)).getChildAt(0));
        assertSame(footer, ((ViewGroup) list.getChildAt(3)).getChildAt(0));
        // In a 3-span grid the header takes all 3 spans, while an item takes 1.
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));

        TipsAdapter.Hold first = (TipsAdapter.Hold) list.getChildViewHolder(list.getChildAt(1));
        assertEquals("a", first.dialog_title.getText().toString());
        assertSame(first.itemView.findViewById(R.id.dialogRight), first.dialogRight);
        assertEquals("b", ((TextView) list.getChildAt(2).findViewById(R.id.dialog_title)).getText().toString());
    }
}
