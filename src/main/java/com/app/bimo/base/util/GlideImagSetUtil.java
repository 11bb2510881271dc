/*
 * Loads a URL into an ImageView through Glide. Every variant center-crops first and then masks the
 * image to a circle or to rounded corners, and Glide.with(imageView) ties each request to that
 * view.
 */
package com.app.bimo.base.util;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class GlideImagSetUtil {

    /** A round image (avatars), the placeholder while loading and when there is none. */
    public static void loadCircleCenterCrop(String url, ImageView imageView, @DrawableRes int placeholder) {
        // CenterCrop runs before CircleCrop, so the image first fills the square and only then is
        // cut round.
        Glide.with(imageView).load(url).transform(new CenterCrop(), new CircleCrop())
                .placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadCircleCenterCrop(String url, ImageView imageView) {
        // With no placeholder, the view stays blank while loading and when the load fails.
        Glide.with(imageView).load(url).transform(new CenterCrop(), new CircleCrop()).into(imageView);
    }

    /** A cover with rounded corners of radius px. */
    public static void loadImgRoundedCornersCenterCrop(String url, ImageView imageView, int radius) {
        // The radius is in pixels, so callers working in dp convert first, for example with
        // SystemUtil.dip2px.
        Glide.with(imageView).load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }
}
