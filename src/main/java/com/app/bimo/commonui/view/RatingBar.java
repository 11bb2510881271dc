/*
 * A View that draws five grey squares and fills each one in amber by its share of the star value.
 * setStar clamps the value to 0..5 and redraws. onMeasure asks for squares 14 dp high with
 * half-size gaps.
 */
package com.app.bimo.commonui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars drawn as squares: filled up to the star value (halves allowed), grey after it.
 */
public class RatingBar extends View {
    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float star;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStar(float star) {
        // Clamped so onDraw never fills past the fifth square or below zero: 7 becomes 5 and -1
        // becomes 0.
        this.star = Math.max(0, Math.min(STARS, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (14 * getResources().getDisplayMetrics().density);
        // Width is five squares plus four half-square gaps: at density 2, size 28 gives 140 + 56 =
        // 196 px.
        setMeasuredDimension(resolveSize(size * STARS + size / 2 * (STARS - 1), widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Square size comes from the actual height; the width is not consulted.
        float size = getHeight();
        float gap = size / 2;
        for (int i = 0; i < STARS; i++) {
            float left = i * (size + gap);
            paint.setColor(0xFFDDDDDD);
            canvas.drawRect(left, 0, left + size, size, paint);
            // Fraction of square i to fill: star 3.5 gives 1 for i 0 to 2, 0.5 for i 3 and 0 for i
            // 4.
            float filled = Math.max(0, Math.min(1, star - i));
            if (filled > 0) {
                paint.setColor(0xFFFFB300);
                canvas.drawRect(left, 0, left + size * filled, size, paint);
            }
        }
    }
}
