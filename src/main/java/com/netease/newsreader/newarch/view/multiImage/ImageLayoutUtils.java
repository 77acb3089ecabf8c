/*
 * Sorts an image into a layout code of 0, 2 or 3 by comparing its pixel size with the screen and
 * its aspect ratio. The boolean helpers are all built on that code, except isGif, which checks a
 * type string.
 */
package com.netease.newsreader.newarch.view.multiImage;

import android.text.TextUtils;

import com.netease.util.crypto.SystemUtils;

public class ImageLayoutUtils {

    //获取图片样式类型
    public static int getLayoutType(int imageWidth, int imageHeight) {
        // The screen check comes first, so any image that fits the screen gets 0 whatever its
        // shape. On a 1080x1920 screen, a 100x1000 image gives 0, not 3.
        if (imageWidth <= SystemUtils.getScreenWidth() && imageHeight <= SystemUtils.getScreenHeight()) {
            return 0;
        }
        //长图
        if (imageHeight > imageWidth * 2) {
            // The height must be strictly more than twice the width. On a 1080x1920 screen,
            // 1000x2001 gives 3, but 1000x2000 falls through to 0.
            return 3;
        }
        //宽图
        if (imageWidth > imageHeight * 2) {
            // The width must be strictly more than twice the height, and the image must already be
            // larger than the screen in some dimension.
            return 2;
        }
        // An image larger than the screen but within a 2:1 ratio either way also gets 0.
        return 0;
    }

    /**
     * Returns exactly the layout code; there is no separate ratio logic.
     */
    public static int getRatioType(int imageWidth, int imageHeight) {
        return getLayoutType(imageWidth, imageHeight);
    }

    //是否为长图
    public static boolean isLongImage(int imageWidth, int imageHeight) {
        return getLayoutType(imageWidth, imageHeight) == 3;
    }

    public static boolean isGif(String type) {
        // Matches only a lowercase .gif ending, so a type ending in .GIF is false; null or empty
        // is also false.
        return !TextUtils.isEmpty(type) && type.endsWith(".gif");
    }

    //是否为极端比例图
    public static boolean isExtremeRatio(int imageWidth, int imageHeight) {
        // True only for an image larger than the screen whose one side is more than twice the
        // other.
        return getLayoutType(imageWidth, imageHeight) == 3 ||
                getLayoutType(imageWidth, imageHeight) == 2;
    }
}
