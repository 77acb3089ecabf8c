package com.netease.vopen.pay.util;

import android.content.Context;

public class PayCourseUtil {

    /**
     * Purchase count text: "N人已购买", counts from 10000 on in 万 with one decimal.
     */
    public static String getPurchaseCount(Context context, int count) {
        if (count < 10000) {
            return count + "人已购买";
        }
        float wan = count / 10000f;
        String text = String.format(java.util.Locale.CHINA, "%.1f", wan);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + "万人已购买";
    }
}
