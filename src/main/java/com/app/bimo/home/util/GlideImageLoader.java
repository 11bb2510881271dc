/*
 * Lets the banner library draw each entry through the shared Glide helper, with corners rounded by
 * 4dp converted to pixels.
 */
package com.app.bimo.home.util;

import android.content.Context;
import android.widget.ImageView;

import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.home.mvp.model.entiy.ADData;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads a banner entry's (ADData) image.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path must be an ADData, since it is cast directly; any other item type throws
        // ClassCastException.
        GlideImagSetUtil.loadImgRoundedCornersCenterCrop(((ADData) path).getImage(), imageView, SystemUtil.dip2px(context, 4));
    }
}
