/*
 * Turns a BuyView into a bitmap and draws it into pages of chapters whose getCanRead() is 0,
 * reporting the drawn position to an EndListener. init links the view to this object and sets a
 * 120dp offset. refreshView takes the first snapshot after layout and later ones immediately.
 * chapterDataList is indexed by chapter index, and both canBuy and drawContent read it that way.
 */
package com.app.bimo.read.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewTreeObserver;

import com.app.bimo.db.ChapterData;
import com.app.bimo.read.view.BuyView;
import com.mufe.reader.model.ViewDrawInterface;
import com.mufe.reader.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewDrawUtil implements ViewDrawInterface {
    private Bitmap bitmap;
    private List<ChapterData> chapterDataList = new ArrayList<>();
    private EndListener endListener;
    /**
     * Pixels for 120dp, subtracted from the content height before centring the bitmap.
     */
    private int offset = 0;

    public void init(BuyView buyView, EndListener endListener) {
        buyView.setViewDrawUtil(this);
        offset = ScreenUtils.dpToPx(120, buyView.getContext());
        this.endListener = endListener;
    }

    public void refreshView(final View view) {
        refreshView(view, false);
    }

    public void refreshView(final View view, final boolean isExit) {
        if (bitmap == null) {
            // On the first call the view may not be measured yet, so the snapshot waits for
            // layout; the listener removes itself so it runs once.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    bitmap = convertViewToBitmap(view, view.getMeasuredWidth(), view.getMeasuredHeight());
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (endListener != null) {
                        endListener.end();
                    }
                }
            });
        } else {
            // Once a bitmap exists, each call re-snapshots at once, and end is called only when
            // isExit is true.
            bitmap = convertViewToBitmap(view, view.getMeasuredWidth(), view.getMeasuredHeight());
            if (isExit) {
                if (endListener != null) {
                    endListener.end();
                }
            }
        }
    }

    /**
     * Does nothing before a first snapshot, and calls endListener without a null check, so init
     * must have run.
     */
    public void refreshAuto(View view) {
        if (bitmap != null) {
            bitmap = convertViewToBitmap(view, view.getMeasuredWidth(), view.getMeasuredHeight());
            endListener.refreshAuto();
        }
    }

    public void setChapterDataList(List<ChapterData> chapterDataList) {
        this.chapterDataList = chapterDataList;
    }

    /**
     * Replaces the element equal to chapterData and returns its index, or -1 when the list has no
     * such element and nothing changes.
     */
    public int setChapterData(ChapterData chapterData) {
        int index = chapterDataList.indexOf(chapterData);
        if (index != -1) {
            chapterDataList.set(index, chapterData);
        }
        return index;
    }

    /**
     * True only for an index inside the list whose chapter has getCanRead() == 0; -1 from
     * setChapterData gives false.
     */
    public boolean canBuy(int chapterIndex) {
        if (chapterIndex == -1) {
            return false;
        }
        return chapterDataList.size() > chapterIndex && chapterDataList.get(chapterIndex).getCanRead() == 0;
    }

    @Override
    public void drawContent(Canvas canvas, int chapterIndex, int contentHeight, int marginBottom) {
        if (bitmap != null && chapterDataList.size() > chapterIndex && chapterDataList.get(chapterIndex).getCanRead() == 0) {
            // For contentHeight 1600 and offset 360, y = 620; a 700px bitmap does not fit, so y =
            // 1600 - 700 - marginBottom(50) = 850, and setLayout gets 900.
            int y = (contentHeight - offset) / 2;
            if (y < bitmap.getHeight()) {
                y = contentHeight - bitmap.getHeight() - marginBottom;
            }
            if (endListener != null) {
                endListener.setLayout(y + marginBottom);
            }
            canvas.drawBitmap(bitmap, 0, y, null);
        }
    }


    /**
     * Returns null when either size is 0 or less, for example before measurement, which leaves
     * drawContent drawing nothing.
     */
    private Bitmap convertViewToBitmap(View view, int width, int height) {
        view.buildDrawingCache();
        if (width > 0 && height > 0) {
            Bitmap mCacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mCacheBitmap);
            view.draw(canvas);
            return mCacheBitmap;
        }
        return null;
    }

    /**
     * end follows a completed snapshot from refreshView, refreshAuto follows an automatic
     * re-snapshot, and setLayout reports the bitmap's y plus the bottom margin on each draw.
     */
    public interface EndListener {
        void end();

        void refreshAuto();

        void setLayout(int y);
    }
}
