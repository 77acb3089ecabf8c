/*
 * Formats a millisecond timestamp, given as a string, with the given pattern in the Chinese
 * locale. Null or empty input returns an empty string, and any exception thrown while parsing or
 * formatting is printed and also gives an empty string.
 */
package com.netease.nr.biz.pc.favorit.newarch;

import android.text.TextUtils;

import com.netease.newsreader.support.utils.date.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {
    public static String formatTime(String time, String format) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String result = "";
        try {
            long timestamp = StringUtils.parseLongOrZero(time);
            Date date = new Date(timestamp);
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
            result = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
