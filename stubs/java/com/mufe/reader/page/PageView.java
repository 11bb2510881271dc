// Stand-in for the outside page engine com.mufe.reader: a small replacement. Shows the loader's current page and turns
// pages on taps and drags (the page follows the finger, except in PageMode.NONE).
package com.mufe.reader.page;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.mufe.reader.model.PageLoaderInterface;

public class PageView extends View {
    private PageLoader loader;
    private TouchListener touchListener;
    /** False from wiring (getPageLoader) until the view leaves its window. */
    private boolean detached = true;
    private final int slop;
    private float downX;
    private float downY;
    private boolean touchOn;
    private boolean moving;
    private float offset;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Asks the app for the loader of this view and keeps it. */
    public PageLoader getPageLoader(PageLoaderInterface pageLoaderInterface) {
        loader = pageLoaderInterface.getPageLoader(this);
        detached = false;
        if (getWidth() > 0 && getHeight() > 0) {
            loader.setSize(getWidth(), getHeight());
        }
        return loader;
    }

    /** True before the view is wired to a loader and again after it left its window. */
    public boolean isDetachedFromWindow() {
        return detached;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /** Draws the current page again. */
    public void drawCurPage(boolean isUpdate) {
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    /** Lays the current chapter out again after its data changed. */
    public void refreshContent() {
        if (loader != null) {
            loader.openChapter();
        }
    }

    /** Drops a turn in progress. */
    public void reSet() {
        moving = false;
        offset = 0;
        invalidate();
    }

    /** Catalogue position of the chapter of the page under the screen point, -1 if none. */
    public int getCurrentPage(int rawX, int rawY) {
        int[] at = new int[2];
        getLocationOnScreen(at);
        boolean inside = rawX >= at[0] && rawX < at[0] + getWidth() && rawY >= at[1] && rawY < at[1] + getHeight();
        return inside && loader != null ? loader.shownChapter() : -1;
    }

    /** Whether the screen point is inside the child's on-screen bounds. */
    public boolean isInClick(View child, int rawX, int rawY) {
        int[] at = new int[2];
        child.getLocationOnScreen(at);
        return rawX >= at[0] && rawX < at[0] + child.getWidth() && rawY >= at[1] && rawY < at[1] + child.getHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (loader != null) {
            loader.setSize(w, h);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loader == null) {
            return;
        }
        if (offset == 0) {
            loader.drawPage(canvas, 0);
            return;
        }
        boolean vertical = loader.getPageMode() == PageMode.SCROLL;
        float size = vertical ? getHeight() : getWidth();
        // Going on, the current page slides away over the next; going back, the previous slides in over it.
        loader.drawPage(canvas, offset < 0 ? 1 : 0);
        canvas.save();
        float shift = offset < 0 ? offset : offset - size;
        canvas.translate(vertical ? 0 : shift, vertical ? shift : 0);
        loader.drawPage(canvas, offset < 0 ? 0 : -1);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (loader == null || touchListener == null) {
            return true;
        }
        if (touchListener.isChildTouch(event)) {
            reSet();
            return true;
        }
        boolean vertical = loader.getPageMode() == PageMode.SCROLL;
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moving = false;
                offset = 0;
                touchOn = touchListener.onTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!touchOn) {
                    break;
                }
                moving |= Math.abs(dx) > slop || Math.abs(dy) > slop;
                if (moving && loader.getPageMode() != PageMode.NONE) {
                    offset = vertical ? dy : dx;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!touchOn) {
                    break;
                }
                if (moving) {
                    float d = vertical ? dy : dx;
                    reSet();
                    if (Math.abs(d) > slop) {
                        turn(d < 0);
                    } else {
                        touchListener.cancel();
                    }
                } else {
                    tap(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (moving) {
                    touchListener.cancel();
                }
                reSet();
                break;
            default:
                break;
        }
        return true;
    }

    /** Middle third: the menu; error page: retry; else left half back, right half on. */
    private void tap(float x, float y) {
        int w = getWidth();
        int h = getHeight();
        if (x > w / 3f && x < w * 2 / 3f && y > h / 3f && y < h * 2 / 3f) {
            touchListener.center();
        } else if (loader.getPageStatus() == PageLoader.STATUS_ERROR) {
            loader.openChapter();
        } else {
            turn(x >= w / 2f);
        }
    }

    /** Without pages to turn, the app is asked to change the chapter. */
    private void turn(boolean forward) {
        if (loader.getPageStatus() != PageLoader.STATUS_FINISH) {
            if (forward) {
                touchListener.nextPage();
            } else {
                touchListener.prePage();
            }
        } else if (!forward) {
            loader.prev();
        } else if (!loader.next()) {
            touchListener.end();
        }
    }

    public interface TouchListener {
        boolean onTouch();

        boolean isChildTouch(MotionEvent event);

        void center();

        void prePage();

        void nextPage();

        void end();

        void cancel();
    }
}
