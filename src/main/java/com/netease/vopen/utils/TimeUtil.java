/*
 * Formats epoch-millisecond timestamps as strings in the device's default locale and time zone,
 * including a relative label for publish times. Each call builds its own SimpleDateFormat, since
 * SimpleDateFormat is not thread-safe to share.
 */
package com.netease.vopen.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Spans in milliseconds held as int; DAY is 86,400,000, which fits in an int.
     */
    public static int MINUTE = 1000 * 60;
    public static int THREE_MINUTES = MINUTE * 3;
    public static int HOUR = MINUTE * 60;
    public static int DAY = HOUR * 24;


    /**
     * yyyyMMdd字符串时间
     */
    public static String getyyyyMMdd(long time) {
        return formatTime(time, "yyyy-MM-dd");
    }

    /**
     * MMdd字符串时间
     */
    public static String getMMdd(long time) {
        return formatTime(time, "MM-dd");
    }

    /**
     * 按format格式返回时间
     */
    public static String formatTime(long time, String format) {
        Date date = new Date(time);
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static String getTimeStrForPublish(long time) {
        long now = System.currentTimeMillis();
        long dis = now - time;

        // A future time gives a negative dis, which also lands in this first branch.
        if (dis < THREE_MINUTES) {
            return "刚刚更新";
        } else if (dis < HOUR) {
            // Whole minutes, rounded down: 45.9 minutes ago gives "45分钟前更新".
            return (dis / MINUTE) + "分钟前更新";
        } else {
            // Builds local midnight of today; dividing and multiplying by 1000 drops the
            // milliseconds left over from now.
            Date today = new Date(now);
            today.setHours(0);
            today.setMinutes(0);
            today.setSeconds(0);
            long todayTime = today.getTime() / 1000 * 1000;
            // Times older than an hour are put in buckets by calendar day: today shows HH:mm, then
            // yesterday and the day before, and anything older shows the full date. For example,
            // 23:30 seen at 00:40 the next day is "昨天更新".
            if (time >= todayTime) {
                String format = "HH:mm";
                String dateStr = new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
                return new StringBuffer(dateStr).append("更新").toString();
            } else if (time >= todayTime - DAY) {
                return "昨天更新";
            } else if (time >= todayTime - DAY - DAY) {
                return "前天更新";
            } else {
                String format = "yyyy/MM/dd";
                return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
            }
        }
    }

    public static String getYYYYMMdd(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        // format(Object) takes the long boxed as a Number and treats it as epoch milliseconds.
        return format.format(time);
    }
}
