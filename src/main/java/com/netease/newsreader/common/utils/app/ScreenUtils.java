package com.netease.newsreader.common.utils.app;

/**
 * Screen size, read through SystemUtils.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return SystemUtils.getScreenWidth();
    }

    public static int getScreenWidthPixels(boolean forceRefresh) {
        return SystemUtils.getScreenWidthPixels(forceRefresh);
    }
}
