package com.youth.banner.listener;

/**
 * Stand-in for youth banner 1.x (com.youth.banner.listener.OnBannerListener): the tapped image's
 * 0-based position.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
