/*
 * A static pass-through that forwards all share arguments, the original bundle included, to
 * ShareBundleBuilder.buildPlatformShareBundle and returns its bundle.
 */
package com.netease.newsreader.support.sns.login.platform.qq;

import android.content.Context;
import android.os.Bundle;

/**
 * 按分享平台构建 QQ 分享参数，见 {@link ShareBundleBuilder#buildPlatformShareBundle}。
 */
public class QqShareUtils {

    public static Bundle buildShareBundle(Context context, String type, String title, String summary, String imageUrl, String targetUrl, Bundle originBundle) {
        return ShareBundleBuilder.buildPlatformShareBundle(context, type, title, summary, imageUrl, targetUrl, originBundle);
    }
}
