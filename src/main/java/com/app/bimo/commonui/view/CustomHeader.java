/*
 * Pull-to-refresh header for the SmartRefreshLayout library, built as a vertical LinearLayout
 * around an inflated layout that holds a label, an arrow image and a progress image. The refresh
 * layout drives it through the RefreshHeader callbacks. onStateChanged swaps the label and chooses
 * which of the two images is visible. onStartAnimator spins the progress image with the one
 * RotateAnimation built in the constructor. onFinish writes the result text and asks for a short
 * hold before the header closes.
 */
package com.app.bimo.commonui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.bimo.commonui.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class CustomHeader extends LinearLayout implements RefreshHeader {

    private ImageView mArrowView;
    private ImageView mProgressView;
    private TextView mHeaderText;
    /**
     * Built once and reused for every refresh, so each start replays the same animation object.
     */
    private RotateAnimation rotate;


    public CustomHeader(Context context) {
        this(context,null);
    }


    public CustomHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.view_custom_head_reflash, this);
        mHeaderText = findViewById(R.id.tv);
        mArrowView = findViewById(R.id.img);
        mProgressView = findViewById(R.id.progress);
        // This padding is in raw pixels, unlike the minimum height below, which is converted from
        // 60 dp.
        setPadding(0,20,0,0);
        mProgressView.setImageDrawable(getResources().getDrawable(R.drawable.reflashing));
        mArrowView.setImageDrawable(getResources().getDrawable(R.drawable.reflash_nomal));
        setMinimumHeight(DensityUtil.dp2px(60));
        // The 0.5f pivots relative to self turn the image about its own centre, and the linear
        // interpolator with 800 ms gives one constant-speed turn every 0.8 s.
        rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(800);
        // The spin repeats until it is cancelled.
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setFillAfter(true);
        rotate.setStartOffset(0);
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        // Starts the spin when the layout begins its refresh animation, and it runs until it is
        // cancelled.
        mProgressView.startAnimation(rotate);
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        // Stops the shared spin and hides the progress image once the view's own animation ends.
        rotate.cancel();
        mProgressView.setVisibility(GONE);
        mProgressView.getAnimation().cancel();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (success) {
            mHeaderText.setText("刷新完成");
        } else {
            mHeaderText.setText("刷新失败");
        }
        // The return value is the delay in milliseconds before the layout closes the header, so
        // the result text stays on screen for 500 ms.
        return 500;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States with no case here, such as the finish state, leave the label and images
        // untouched, so the text set by onFinish stays visible.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mHeaderText.setText("下拉刷新");
                mArrowView.setVisibility(View.VISIBLE);
                mProgressView.setVisibility(View.GONE);
                break;
            case Refreshing:
                mHeaderText.setText("刷新中");
                mProgressView.setVisibility(View.VISIBLE);
                mArrowView.setVisibility(View.GONE);
                break;
            case ReleaseToRefresh:
                mHeaderText.setText("松手刷新");
                mArrowView.setVisibility(View.VISIBLE);
                mProgressView.setVisibility(View.GONE);
                break;
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }


    @Override
    public boolean isSupportHorizontalDrag() {
        // No horizontal drag is supported, and the empty callbacks below mean drag progress,
        // release and theme colours leave this header unchanged.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }
}
