package com.netease.nr.biz.video;

import android.text.TextUtils;

import com.netease.newsreader.common.sns.util.SetStack;
import com.netease.newsreader.common.biz.support.SupportItem;
import com.netease.newsreader.support.utils.date.StringUtils;

import java.util.List;

/**
 * Video list helpers: counts as shown (万/亿), tags, praise and the share channel stack.
 */
public class VideoHelper {

    /**
     * A count sent as text (play or reply count) formatted for display; "" when it is not a number.
     */
    public static String formatCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return "";
        }
        try {
            return StringUtils.formatCount(Integer.parseInt(count.trim()));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static List<String> filterItemsByLength(List<String> rawItems, int maxLen, int maxCount) {
        return VideoUtils.filterItemsByLength(rawItems, maxLen, maxCount);
    }

    public static boolean supportNews(SupportItem item, String extra) {
        return VideoUtils.supportNews(item, extra);
    }

    public static SetStack<String> getSharedStack() {
        return VideoUtils.getSharedStack();
    }
}
