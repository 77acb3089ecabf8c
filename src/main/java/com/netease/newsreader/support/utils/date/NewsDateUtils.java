/*
 * Converts between date strings and epoch milliseconds and turns times into display labels for
 * news items: relative phrases such as minutes or hours ago, today/yesterday/tomorrow labels, and
 * plain dates. Most methods build a fresh SimpleDateFormat per call in the device's default zone
 * and locale, while the Asia/Shanghai and GMT+8 helpers pin the zone instead. Three formatters are
 * shared static fields, and each use of them sits under a lock. Label text comes from string
 * resources, read through a passed Context or CoreContext.getContext(). Most parse and pattern
 * errors are caught and logged, and the methods then fall back to -1, false, null, an empty string
 * or the input.
 */
package com.netease.newsreader.support.utils.date;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.resources.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class NewsDateUtils {

    /**
     * Shared parser for getRelativeTimeFromString. That method is static synchronized, so calls
     * serialize on the class lock, which matters because SimpleDateFormat keeps mutable state
     * while it parses and formats.
     */
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Used by getRelativeTime for inputs over 30 days old from an earlier year. Each use
     * synchronizes on this instance.
     */
    private static SimpleDateFormat shortYearFormat = new SimpleDateFormat("yy-MM-dd");
    /**
     * Used by getRelativeTime for inputs over 30 days old from the current year or a later one.
     * Each use synchronizes on this instance.
     */
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");

    public static String getCurrentDateTime() {
        return formatNow("yyyy-MM-dd HH:mm:ss");
    }

    public static String getCurrentTime() {
        return getCurrentDateTime();
    }

    /** Millis of the string in the given format, -1 when it can't be read. */
    public static long parseTime(String dateString, SimpleDateFormat format) {
        return parseWithFormat(dateString, format);
    }

    /** Whether a yyyy-MM-dd HH:mm:ss time (Beijing time) is still to come. */
    public static boolean isInFuture(String date) {
        return isInFutureShanghai(date);
    }

    /** Whether now lies between two yyyy-MM-dd HH:mm:ss times (Beijing time). */
    public static boolean isInTimeRange(String startDate, String endDate) {
        return isNowInShanghaiRange(startDate, endDate);
    }

    /**
     * A new formatter is built on each call, in the default zone and locale. An invalid pattern
     * throws IllegalArgumentException to the caller, since nothing here catches it.
     */
    public static String formatNow(String pttern) {
        SimpleDateFormat format = new SimpleDateFormat(pttern);

        Date now = new Date();
        return format.format(now);
    }

    /**
     * Calendar arithmetic rolls over month and year at the same time of day. On March 1 this gives
     * the last day of February, and on January 1 it gives December 31.
     */
    public static String formatYesterday(String pttern) {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DAY_OF_MONTH, -1);
        SimpleDateFormat format = new SimpleDateFormat(pttern);
        return format.format(now.getTime());
    }

    /**
     * Negative timestamps yield an empty string, and zero or more go to getRelativeTime.
     */
    public static String formatTimestamp(long timestamp) {
        Date date;
        if (timestamp >= 0) {
            date = new Date(timestamp);
            return getRelativeTime(date);
        } else {
            return "";
        }
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String formatDateMinute(long timestamp) {
        return formatDate(timestamp, "yyyy-MM-dd HH:mm");
    }

    /**
     * 如果是当天的日首信息 就显示"今天" 如果是当年的就显示 MM-dd 如果是别的就显示 yyyy-MM-dd
     */
    public static String formatSmartDate(long timestamp, @NonNull Context context) {
        // Both dates are rendered as yyyy-MM-dd in the default zone and compared as strings, so
        // "today" means the same local calendar date. Otherwise a same-year input shows MM-dd, and
        // any other year shows the full yyyy-MM-dd string.
        String nowDateString = NewsDateUtils.formatNow("yyyy-MM-dd");// 当前时间
        String toDateString = NewsDateUtils.formatDate(timestamp, "yyyy-MM-dd");
        if (!TextUtils.isEmpty(nowDateString) && nowDateString.equals(toDateString)) {
            return context.getString(R.string.news_today);
        } else {
            if (NewsDateUtils.isSameYearMillis(timestamp, System.currentTimeMillis())) {
                return formatDate(timestamp, "MM-dd");
            } else {
                return toDateString;
            }
        }
    }

    /**
     * Relative display time ("just now", "5 minutes ago", ...) of a yyyy-MM-dd HH:mm:ss string.
     */
    public static String formatTime(String dateString) {
        return getRelativeTimeFromString(dateString);
    }

    /**
     * Relative display time of a timestamp in milliseconds.
     */
    public static String formatTime(long timestamp) {
        // Unlike formatTimestamp, a negative value is not filtered out here.
        return getRelativeTime(new Date(timestamp));
    }

    /**
     * Empty input gives an empty string. Text that does not match yyyy-MM-dd HH:mm:ss is logged
     * and returned unchanged, and parsing uses the default zone.
     */
    public synchronized static String getRelativeTimeFromString(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return "";
        }
        try {
            Date date = dateTimeFormat.parse(dateString);
            return getRelativeTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateString;
        }
    }

    /**
     * Buckets the input's age by elapsed milliseconds: under a minute, under an hour, under a day,
     * under 30 days, and older. Future dates give a negative delta and fall into the first bucket.
     * Only IllegalArgumentException is caught, and in that case the empty string is returned.
     */
    public static String getRelativeTime(Date date) {
        String showTime = "";

        // Resource strings are read from the context held by CoreContext, not from a
        // caller-supplied one.
        Context context = CoreContext.getContext();

        try {
            // 当前日期
            Date nowDate = new Date();
            // 输入日期
            Calendar inputCalendar = Calendar.getInstance();
            inputCalendar.setTime(date);

            // 当前日历
            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTime(nowDate);

            // Positive when the input is in the past. This elapsed time, not calendar days, picks
            // the bucket below.
            long timeDelta = nowDate.getTime() - date.getTime();
            // This compares day-of-year only, so it is negative when the input falls in the
            // previous calendar year. The branches below add the length of the input's year in that
            // case. For example, now is
            // Jan 2 (day 2) and the input is Dec 31 (day 365): 2 - 365 = -363, plus 365 gives 2.
            int dayDelta = nowCalendar.get(Calendar.DAY_OF_YEAR) - inputCalendar.get(Calendar.DAY_OF_YEAR);
            // Positive when the input lies in an earlier calendar year. It chooses both the day
            // correction in the 30-day branch and the yy-MM-dd output for old dates.
            int yearDelta = nowCalendar.get(Calendar.YEAR) - inputCalendar.get(Calendar.YEAR);

            // 小时
            int hour = inputCalendar.get(Calendar.HOUR_OF_DAY);
            // 分钟
            int minute = inputCalendar.get(Calendar.MINUTE);

            if (timeDelta < 1000 * 60) { // 一分钟内
                showTime = context.getString(R.string.news_just_right);
            } else if (timeDelta < 1000 * 60 * 60) { // 一小时内
                // Integer division floors the result: 150,000 ms gives 2 minutes, and 3,599,999 ms
                // still gives 59.
                showTime = context.getString(R.string.news_min_ago,
                        timeDelta / (1000 * 60));
            } else if (timeDelta < 1000 * 60 * 60 * 24) { // 一天内
                // Floors to whole hours, so 7,199,999 ms shows as 1 hour.
                showTime = context.getString(R.string.news_hour_ago,
                        timeDelta / (1000 * 60 * 60));
            } else if (timeDelta < 1000 * 60 * 60 * 24 * 30L) { // 一个月内
                // 今天，昨天，前天
                boolean isYesterday = false;
                // The 30L literal makes the 30-day limit a long product, because 2,592,000,000
                // exceeds the int range and int arithmetic would wrap.
                boolean isToday = false;
                // Only dayDelta decides the label in this branch. A value of 1 selects the
                // yesterday string and 2 the day-before string, each given the input's zero-padded
                // hour and minute.
                if (yearDelta <= 0) {
                    isYesterday = dayDelta == 1;
                    isToday = dayDelta == 2;
                } else {
                    dayDelta += inputCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                    isToday = dayDelta == 2;
                    isYesterday = dayDelta == 1;
                }

                String sp_hour;
                String sp_minute;
                // Pads to two digits, so 9:05 becomes "09" and "05".
                if (hour < 10) {
                    sp_hour = "0" + hour;
                } else {
                    sp_hour = "" + hour;
                }

                if (minute < 10) {
                    sp_minute = "0" + minute;
                } else {
                    sp_minute = "" + minute;
                }
                if (isYesterday) {
                    showTime = context.getString(R.string.news_yesterday_time, sp_hour, sp_minute);
                } else if (isToday) {
                    showTime = context.getString(R.string.news_day_before_time, sp_hour, sp_minute);
                } else {
                    // Any other count is shown as days ago, and a count still negative at this
                    // point has 365 added first.
                    if (dayDelta < 0) {
                        dayDelta += 365;
                    }
                    showTime = context.getString(R.string.news_days_ago, dayDelta);
                }
            } else {
                // Older than 30 days: same-year or later-year inputs show MM-dd and earlier years
                // show yy-MM-dd, both in the default zone. Each shared formatter is locked while
                // it formats.
                if (yearDelta <= 0) {
                    synchronized (monthDayFormat) {
                        showTime = monthDayFormat.format(inputCalendar.getTime());
                    }
                } else {
                    synchronized (shortYearFormat) {
                        showTime = shortYearFormat.format(inputCalendar.getTime());
                    }
                }
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return showTime;
    }

    /**
     * 某个时间到现在的时间
     */
    public static String formatElapsed(String beforeTime, String pattern) {

        // Both times go through the same pattern, so the result depends on its precision.
        // Exceptions other than ParseException propagate to the caller.
        Context context = CoreContext.getContext();
        long day;
        long hour;
        long min;
        long sec;

        // A missing app context or an empty time or pattern gives an empty string. A beforeTime
        // that the pattern cannot parse is returned as is via the catch.
        if (context == null || TextUtils.isEmpty(beforeTime) || TextUtils.isEmpty(pattern)) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date now;
        Date before = null;
        try {
            before = sdf.parse(beforeTime);
            // Now is formatted and parsed back with the caller's pattern, so both values share its
            // precision. With yyyy-MM-dd both fall on midnight and the gap is whole days.
            now = sdf.parse(NewsDateUtils.formatNow(pattern));

            long between = (now.getTime() - before.getTime()) / 1000;// 除以1000是为了转换成秒

            // Splits the gap in seconds into units. For example, 3,725 s gives 0 days, 1 hour, 2
            // minutes and 5 seconds, which returns the hours-ago text with 1.
            day = between / (24 * 3600);
            hour = between % (24 * 3600) / 3600;
            min = between % 3600 / 60;
            sec = between % 60;

            // Under a day the largest nonzero unit wins, a gap under a minute uses the one-minute
            // text, and a zero gap returns the input. A gap of a day or more, or a negative gap,
            // shows the parsed time as yyyy-MM-dd.
            if (day < 1 && between >= 0) {
                if (day == 0 && hour > 0) {
                    return context.getString(R.string.news_hour_ago, hour);
                } else if (day == 0 && hour == 0 && min > 0) {
                    return context.getString(R.string.news_min_ago, min);
                } else if (day == 0 && hour == 0 && min == 0 && sec > 0) {
                    return context.getString(R.string.news_one_min_ago);
                } else {
                    return beforeTime;
                }
            } else {
                sdf = new SimpleDateFormat("yyyy-MM-dd");
                return sdf.format(before);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return beforeTime;
    }

    /**
     * 格式化时间，返回今日、昨日、某日。
     *
     * @param time 日期字符串，form: yyyy-MM-dd HH:mm:ss
     */
    public static String formatDayLabel(Context context, String time) {
        // Empty input gives an empty string. A parse failure or any other exception is logged and
        // leaves the empty result.
        if (TextUtils.isEmpty(time)) {
            return "";
        }

        String timeShow = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long targetTimeMillis = simpleDateFormat.parse(time).getTime();
            // H：0点~23点
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            // Milliseconds elapsed since local midnight, built from hour, minute and second only.
            // At 10:00:00 this is 36,000,000.
            long millisecond = (hour * 60 * 60 + minute * 60 + second) * 1000;
            // The current instant. deltaMillis below is how far the target lies before it, and it
            // is negative for future targets.
            long todayTimeMillis = calendar.getTimeInMillis();
            Date date =simpleDateFormat.parse(time);

            String dataStr =new SimpleDateFormat("yyyy-MM-dd").format(date);

            long deltaMillis = todayTimeMillis - targetTimeMillis;

            // The label is today when the target falls at or after midnight by delta (future
            // targets included), or when its date string equals today's. Yesterday covers the 24
            // hours before midnight: at 10:00, a target from 20:00 the day before has a delta of
            // 50,400,000, which is under 36,000,000 + 86,400,000. Anything older shows yyyy-MM-dd.
            if(deltaMillis <= millisecond | dataStr.equalsIgnoreCase(formatNow("yyyy-MM-dd"))){
                timeShow = context.getString(R.string.news_today);
            }else if (deltaMillis < millisecond + 24 * 60 * 60 * 1000) {
                timeShow = context.getString(R.string.news_yesterday);
            }else {
                timeShow = new SimpleDateFormat("yyyy-MM-dd").format(date);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return timeShow;
    }

    public static String formatDateTimeSeconds(long timestamp) {
        return formatDate(timestamp, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * DateFormat.format(Object) accepts a Number as epoch millis, so the boxed long is formatted
     * in the default zone. A bad pattern is caught and yields an empty string.
     */
    public static String formatDate(long timestamp, String pattern) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            return sdf.format(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns false when dateMillis is earlier than compareMillis or daysApart is negative.
     * Otherwise the gap is floored to whole days, so two times 36 hours apart count as 1 day.
     */
    public static boolean isAtLeastDaysApart(long dateMillis, long compareMillis, int daysApart) {
        if (dateMillis < compareMillis || daysApart < 0) {
            return false;
        }
        return (int) Math.abs((dateMillis - compareMillis) / (1000 * 60 * 60 * 24)) >= daysApart;
    }

    /**
     * Same rule in minutes, so a gap of 119 seconds counts as 1 minute.
     */
    public static boolean isAtLeastMinutesApart(long dateMillis, long compareMillis, int minutesApart) {
        if (dateMillis < compareMillis || minutesApart < 0) {
            return false;
        }
        return (int) Math.abs((dateMillis - compareMillis) / (1000 * 60)) >= minutesApart;
    }

    public static long parseToMillis(String dateString){
        // Parses yyyy-MM-dd HH:mm:ss at a fixed offset of eight hours ahead of GMT, whatever the
        // device zone is.
        return parseMillisInZone(dateString,"GMT+8");
    }

    /**
     * An empty zone id leaves the device's default zone in place.
     */
    public static long parseMillisInZone(String dateString, String timeZoneId){
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (!TextUtils.isEmpty(timeZoneId)){
            format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        }
        return parseWithFormat(dateString,format);
    }

    /**
     * Returns -1 for empty text, a null formatter or a parse failure, and epoch millis otherwise.
     */
    public static long parseWithFormat(String dateString, SimpleDateFormat format){
        long millis=-1;
        try {
            if (!TextUtils.isEmpty(dateString) && format!= null){
                millis=format.parse(dateString).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }
    /**
     * 格式化时间，返回今日、昨日、某日 时:分
     *
     * @param time form: yyyy-MM-dd HH:mm:ss
     */
    public static String formatDayAndTime(Context context, String time) {
        // Empty input gives an empty string. Parse errors and other exceptions are logged and
        // leave the empty result.
        if (TextUtils.isEmpty(time)) {
            return "";
        }

        String timeShow = "";
        try {
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = timeFormat.parse(time);
            long targetTimeMillis = date.getTime();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            // DateUtils.isToday checks the local calendar day, so shifting the target by one day
            // tests its neighbours. If the target minus a day is today, the target is tomorrow; if
            // the target plus a day is today, it is yesterday. The label is followed directly by
            // HH:mm, and other days show yyyy-MM-dd HH:mm.
            if (DateUtils.isToday(targetTimeMillis)) {// 今天时间点
                timeShow = context.getString(R.string.news_today);
                timeShow += simpleDateFormat.format(date);

            } else if (DateUtils.isToday(targetTimeMillis - DateUtils.DAY_IN_MILLIS)) {// 明天时间点
                timeShow = context.getString(R.string.news_tomorrow);
                timeShow += simpleDateFormat.format(date);
            } else if (DateUtils.isToday(targetTimeMillis + DateUtils.DAY_IN_MILLIS)) {// 昨天时间点
                timeShow = context.getString(R.string.news_yesterday);
                timeShow += simpleDateFormat.format(date);
            } else {
                timeShow = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timeShow;
    }

    /**
     * Both bounds must be non-empty, and they are read as yyyy-MM-dd HH:mm:ss in the Asia/Shanghai
     * zone.
     */
    public static boolean isNowInShanghaiRange(String startDate, String endDate) {
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            return false;
        }

        return isNowInRange("yyyy-MM-dd HH:mm:ss", "Asia/Shanghai", startDate, endDate);
    }

    public static boolean isNowInRange(String pattern, String timeZoneId, String startDate, String endDate) {

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            // TimeZone.getTimeZone falls back to GMT for an unrecognized id instead of throwing.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));

            Date startDateDate = simpleDateFormat.parse(startDate);
            Date endDateDate = simpleDateFormat.parse(endDate);

            long startTimeMillis = startDateDate.getTime();
            long endTimeMillis = endDateDate.getTime();
            long nowTimeMillis = System.currentTimeMillis();
            // Both bounds are exclusive, so a now equal to start or end counts as outside. A parse
            // error or an invalid pattern is caught and yields false.
            if (nowTimeMillis > startTimeMillis && nowTimeMillis < endTimeMillis) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * True only when the given Shanghai-zone time is strictly later than now. Empty or unparseable
     * input gives false.
     */
    public static boolean isInFutureShanghai(String date) {
        if (TextUtils.isEmpty(date)) {
            return false;
        }

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            long specifiedTimeMillis = simpleDateFormat.parse(date).getTime();
            long nowTimeMillis = System.currentTimeMillis();
            if (nowTimeMillis < specifiedTimeMillis) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean isFirstAfterSecond(String firstTimeString, String secondTimeString) {
        if (TextUtils.isEmpty(firstTimeString) || TextUtils.isEmpty(secondTimeString)) {
            return false;
        }

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));

            Date firstTimeData = simpleDateFormat.parse(firstTimeString);
            Date secondTimeData = simpleDateFormat.parse(secondTimeString);

            // Both strings are parsed in the same zone, so only their order matters. Equal times,
            // empty input or any parse failure give false.
            return  firstTimeData.getTime() > secondTimeData.getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return  false;
    }

    /**
     * Start time of a live: today / tomorrow / yesterday HH:mm, else the date.
     */
    public static String formatLiveTime(Context context, String time) {
        return formatDayAndTime(context, time);
    }

    /**
     * Publish time shown relative to now.
     */
    public static String formatPublishTime(Context context, String ptime) {
        return formatTime(ptime);
    }

    /**
     * HH:mm of a yyyy-MM-dd HH:mm:ss time.
     */
    public static String formatHourTime(String time) {
        return convertDateFormat(time, "yyyy-MM-dd HH:mm:ss", "HH:mm");
    }

    /**
     * Parses with the old pattern and formats with the new one, both in the default zone, so the
     * wall-clock fields carry over unshifted. Any empty argument or failure gives an empty string.
     */
    public static String convertDateFormat(String dateString, String oldFormatString, String newFormatString) {
        if (TextUtils.isEmpty(dateString) || TextUtils.isEmpty(oldFormatString) || TextUtils.isEmpty(newFormatString)) {
            return "";
        }

        String newDateString = "";
        try {
            SimpleDateFormat oldSimpleDateFormat = new SimpleDateFormat(oldFormatString);
            Date oldDate = oldSimpleDateFormat.parse(dateString);
            SimpleDateFormat newSimpleDataFormat = new SimpleDateFormat(newFormatString);
            newDateString = newSimpleDataFormat.format(oldDate);
        } catch (Exception e){
            e.printStackTrace();
        }

        return newDateString;
    }

    public static boolean isSameDayMillis(long dateMillis, long compareMillis) {
        return isSameDay(new Date(dateMillis), new Date(compareMillis));
    }

    /**
     * Compares year, month and day of month in the default zone, so two instants a minute apart
     * across local midnight differ. A null argument gives false.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);

    }

    public static boolean isSameYearMillis(long dateMillis, long compareMillis) {
        return isSameYear(new Date(dateMillis), new Date(compareMillis));
    }

    /**
     * Same rule as isSameDay for the year alone.
     */
    public static boolean isSameYear(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);

    }

    /**
     * 格式化中文显示的时间
     */
    public static String formatChinese(long dateMillis, String pattern) {
        // The CHINA locale supplies names such as months and weekdays. A bad pattern is logged and
        // yields null.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            return sdf.format(dateMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将中文显示的时间格式化成时间戳
     */
    public static long parseChinese(String time, String pattern) {
        // Both time and pattern must pass CollectionUtils.allNotEmpty. Otherwise, or on any parse
        // error, -1 is returned.
        if (!CollectionUtils.allNotEmpty(new String[]{time, pattern})) {
            return -1;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            return sdf.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
