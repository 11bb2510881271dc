/*
 * Builds ShareSDK parameters to share a novel on one of five platforms, then starts the share.
 * WeChat and WeChat Moments share a webpage through setUrl, while QZone and QQ put the link in the
 * title URL. Weibo shares an image, with the link written into its text. Any other platform name
 * reaches share with empty parameters.
 */
package com.app.bimo.read.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.app.bimo.read.R;

public class ShareUtil {

    /**
     * Joined with the novel id through the novel_share_url format string to form the shared link.
     */
    public static final String BASE_SHARE_LOCALHOST = "https://h5.reader.example/novel/";

    // platform ---> sharesdk 标识符
    public void shareNovel(Context context, String platform, String name, String id, String content, String imgUrl,
                           PlatformActionListener platformActionListener) {

        Platform.ShareParams shareParams = new Platform.ShareParams();
        // platform is dereferenced by the equals checks below, so a null name is not accepted.
        Platform sharePlatform = ShareSDK.getPlatform(platform);

        if (platform.equals(Wechat.NAME) || platform.equals(WechatMoments.NAME)) {
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            shareParams.setTitle(String.format(context.getResources().getString(R.string.novel_share_title), name));
            shareParams.setText(content);
            shareParams.setImageUrl(imgUrl);
            shareParams.setUrl(String.format(context.getResources().getString(R.string.novel_share_url), BASE_SHARE_LOCALHOST, id));
        }

        if (platform.equals(QZone.NAME)) {
            shareParams.setTitle(String.format(context.getResources().getString(R.string.novel_share_title), name));
            shareParams.setTitleUrl(String.format(context.getResources().getString(R.string.novel_share_url), BASE_SHARE_LOCALHOST, id));
            shareParams.setText(content);
            shareParams.setImageUrl(imgUrl);
        }

        if (platform.equals(QQ.NAME)) {
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            shareParams.setTitle(String.format(context.getResources().getString(R.string.novel_share_title), name));
            shareParams.setTitleUrl(String.format(context.getResources().getString(R.string.novel_share_url), BASE_SHARE_LOCALHOST, id));
            shareParams.setText(content);
            shareParams.setImageUrl(imgUrl);

        }

        // One format string fills in the name, the base URL and the id, because this platform
        // carries the link inside its text.
        if (platform.equals(SinaWeibo.NAME)) {
            shareParams.setShareType(Platform.SHARE_IMAGE);
            shareParams.setImageUrl(imgUrl);
            shareParams.setText(String.format(context.getResources().getString(R.string.novel_share_sina_title), name, BASE_SHARE_LOCALHOST, id));
        }

        sharePlatform.SSOSetting(false);
        // The listener is attached before share so the caller's callbacks get this share's result.
        sharePlatform.setPlatformActionListener(platformActionListener);
        sharePlatform.share(shareParams);
    }
}
