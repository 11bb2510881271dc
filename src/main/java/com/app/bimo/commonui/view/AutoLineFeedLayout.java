/*
 * A ViewGroup that lays out TextView tags in rows, starting a new row when the next tag would pass
 * the inner width. setTags rebuilds the children. onMeasure finds the height by walking the tags
 * with the same wrapping rule that onLayout uses to place them, so the two passes must stay in
 * step. spacing is both the gap between tags and rows and the base of each tag's padding.
 */
package com.app.bimo.commonui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.bimo.commonui.R;

import java.util.List;

/**
 * Tags laid out left to right, wrapping to a new line when a row is full. A highlighted tag has a
 * green text colour.
 */
public class AutoLineFeedLayout extends ViewGroup {
    private OnTagClickListener onTagClickListener;
    private final int spacing;

    public AutoLineFeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10 dp in pixels, truncated: at density 2.75 this is 27 px.
        spacing = (int) (10 * getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setTags(List<AutoTextData> tags) {
        // Old tags are removed first, so each call replaces the whole set; an empty list leaves
        // the layout empty.
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            // Each listener keeps its tag's index in the list passed here, which is the position
            // onTagClick receives.
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setText(tags.get(i).text);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // A tag with top set uses commonui_green; all others use commonui_text.
            tv.setTextColor(getResources().getColor(tags.get(i).top ? R.color.commonui_green : R.color.commonui_text));
            tv.setBackgroundResource(R.drawable.commonui_tag_bg);
            // Horizontal padding is spacing and vertical padding is half of it: with spacing 27
            // px, that is 27 px left and right and 13 px top and bottom.
            tv.setPadding(spacing, spacing / 2, spacing, spacing / 2);
            tv.setOnClickListener(v -> {
                if (onTagClickListener != null) onTagClickListener.onTagClick(v, position);
            });
            addView(tv);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A row breaks only when it already holds a tag (x > 0), so a tag wider than the row
            // still sits alone on its own row. Example: maxWidth 300, spacing 20, three tags of
            // 120: x becomes 140, then 280, and the third wraps because 280 + 120 > 300.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // x carries the trailing spacing, so the next tag's test already includes its gap.
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Height is the row heights plus one spacing between rows, plus vertical padding.
        // resolveSize keeps it within an AT_MOST or EXACTLY limit, while the width always takes
        // the full spec size.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the same wrapping as onMeasure but with the laid-out width and the measured child
        // sizes. The two widths must agree, or the rows will not fit the measured height.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    public interface OnTagClickListener {
        void onTagClick(View view, int position);
    }

    public static class AutoTextData {
        final String text;
        final boolean top;

        public AutoTextData(String text, boolean top) {
            this.text = text;
            this.top = top;
        }
    }
}
