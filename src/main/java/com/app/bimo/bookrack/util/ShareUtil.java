/*
 * Builds ShareSDK share parameters for the app invitation from string resources and sends them to
 * the platform named by the caller. Results go to the given PlatformActionListener.
 */
package com.app.bimo.bookrack.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.app.bimo.bookrack.R;

/**
 * Shares the app invitation page (web page type; Weibo carries the link in its text).
 */
public class ShareUtil {

    public static final String BASE_SHARE_LOCALHOST = "https://h5.reader.example/";

    public void shareApp(Context context, String platform, PlatformActionListener platformActionListener) {
        String title = context.getString(R.string.bookrack_share_title);
        String text = context.getString(R.string.bookrack_share_text);
        // The URL resource is a format string whose placeholder is filled by BASE_SHARE_LOCALHOST.
        String url = String.format(context.getString(R.string.bookrack_share_url), BASE_SHARE_LOCALHOST);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // platform is compared by value with SinaWeibo.NAME, so it must be a ShareSDK platform
        // name. A null platform throws here.
        if (platform.equals(SinaWeibo.NAME)) {
            shareParams.setText(text + url);
        } else {
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            shareParams.setTitle(title);
            shareParams.setText(text);
            shareParams.setTitleUrl(url);
            shareParams.setUrl(url);
        }
        // The platform is looked up by the same name. The listener is attached before share is
        // called, so the result callbacks of this share reach it.
        Platform target = ShareSDK.getPlatform(platform);
        target.SSOSetting(false);
        target.setPlatformActionListener(platformActionListener);
        target.share(shareParams);
    }
}
