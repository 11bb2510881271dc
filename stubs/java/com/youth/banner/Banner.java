package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for youth banner 1.x (com.youth.banner.Banner): a frame showing one of its images at a
 * time, each loaded through the given ImageLoader. With auto-play it turns to the next image every
 * delay time, passing each page through the chosen transformer (its position relative to the shown
 * one); a tap reports the shown image's 0-based position to the OnBannerListener. No indicator is
 * drawn.
 */
public class Banner extends FrameLayout {
    private ImageLoader imageLoader;
    private ViewPager.PageTransformer transformer;
    private OnBannerListener listener;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private List<Object> images = new ArrayList<>();
    private int current;
    private final Runnable turn = this::turnNext;

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            this.transformer = transformer.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** Accepted for the indicator's place; this stand-in draws no indicator. */
    public Banner setIndicatorGravity(int gravity) {
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** New images; they show from the next start(). */
    public void update(List<?> images) {
        this.images = new ArrayList<>(images);
    }

    /** Builds one page per image, shows the first and starts auto-play. */
    public Banner start() {
        stopAutoPlay();
        removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            ImageView page = imageLoader.createImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(getContext(), images.get(i), page);
            int position = i;
            page.setOnClickListener(v -> {
                if (listener != null) listener.OnBannerClick(position);
            });
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        show(0);
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        removeCallbacks(turn);
        if (autoPlay && getChildCount() > 1) postDelayed(turn, delayTime);
    }

    public void stopAutoPlay() {
        removeCallbacks(turn);
    }

    private void turnNext() {
        show((current + 1) % getChildCount());
        postDelayed(turn, delayTime);
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            if (transformer != null) transformer.transformPage(page, i - position);
            page.setVisibility(i == position ? VISIBLE : GONE);
        }
    }
}
