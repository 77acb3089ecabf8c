/*
 * Holds no state; its only method returns exactly what DetailPageUtils reports, the same result
 * DetailPageConfig gives.
 */
package com.netease.nr.biz.news.detailpage;

/**
 * 正文页的字体开关，判断见 DetailPageUtils
 */
public class DetailPageHelper {

    /**
     * 服务器开关与用户的特殊字体设置都打开时为 true
     */
    public static boolean isSpecialFontEnabled() {
        return DetailPageUtils.isSpecialFontEnabled();
    }
}
