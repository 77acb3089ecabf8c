/*
 * Static helpers for video lists: one rewrites an image URL into a resize-service URL sized from
 * the screen width, and the others format a duration in seconds as clock text, read a server
 * switch and map a quality flag to a scale factor.
 */
package com.netease.newsreader.common.biz.video;

import android.text.TextUtils;

import com.netease.newsreader.common.image.utils.ImageUrlUtils;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.app.SystemUtils;

import java.net.URLEncoder;

public class VideoUtils {

    public static final String resizeImageUrl(String url, float ratioW, float ratioH) {

        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // Width is the screen width times ratioH, and height is that width divided by ratioW; with
        // the defaults 5/8 and 3/4 on a 1080-pixel screen, width is 810 and height is 810 / 0.625
        // = 1296.
        int maxWidth = (int) (SystemUtils.getScreenWidthPixels(true) * ratioH);
        int maxHeight = (int) (maxWidth / ratioW);

        if (!ImageUrlUtils.canResize(url, maxWidth, maxHeight)) {
            return url;
        }

        String size = maxWidth + "x" + maxHeight;
        String quality = "75";

        final boolean isGif = url.endsWith(".gif");
        // GIFs keep their original URL unless the server config allows GIF resizing; every other
        // image is requested as webp.
        if (isGif && !ServerConfigManager2.getInstance().isGifResize()) {
            return url;
        }
        final String format = isGif ? "gif" : "webp";
        try {
            return String.format(
                    ImageUrlUtils.RESIZE_URL_FORMAT,
                    URLEncoder.encode(url.trim(), "utf-8"),
                    size,
                    quality,
                    format
            );
        } catch (Exception e) {
            e.printStackTrace();
            // If encoding or formatting throws, the trimmed original URL is returned, so the
            // caller still gets the unresized address.
            return url.trim();
        }


    }


    public static final String resizeImageUrl(String url) {
        return resizeImageUrl(url, 5.0f / 8.0f, 3.0f / 4.0f);
    }

    public static boolean isVideoAuthEnabled() {
        return ServerConfigManager2.getInstance().isPortraitVideoOnlySupport4NewsPage();
    }

    /**
     * 格式化视频播放时长
     * */
    public static String formatDuration(long duration){
        // Zero and negative durations give an empty string here, while formatDurationText turns
        // zero into 00:00.
        if (duration<=0){
            return "";
        }else {
            return formatDurationText(duration);
        }
    }

    public static String formatDurationText(long duration) {//输入单位 秒
        if (duration < 0) {
            return "";
        }
        // For 3725 seconds, s = 5, m = 2 and h = 1, giving 1:02:05; for 125 seconds h is 0 and the
        // result is 02:05, since hours appear only when nonzero.
        long s = duration % 60;
        long m = duration / 60 % 60;
        long h = duration / 60 / 60;
        if (h > 0) {
            return String.format("%d:%02d:%02d", h, m, s);
        } else {
            return String.format("%02d:%02d", m, s);
        }
    }

    public static int getScaleFactor(boolean highQuality) {
        return highQuality ? 2 : 1;
    }
}
