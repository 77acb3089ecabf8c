/*
 * Converts epoch-millisecond timestamps, Date objects and pattern strings into display text and
 * back, using Calendar and SimpleDateFormat in the default time zone. The getScreenTime variants
 * and the getTimeStr methods each compare a timestamp with the current clock and pick a bucket
 * such as just now, N minutes ago, today's time, yesterday, the day before, or a full date, but
 * each has its own thresholds and output formats. Parsing helpers differ in how they fail:
 * stringtoDate falls back to the current time, stringToDate and the ParsePosition overload return
 * null, and the wrappers inherit those results. Every method builds its own Calendar and formatter
 * per call, so calls share no formatter state; the only shared values are the static pattern and
 * duration constants.
 */
package com.netease.vopen.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds only static members; no instance is ever needed.
 */
public class DateUtil {
    /**
     * Weekday names ordered Sunday first, so Calendar.DAY_OF_WEEK minus one (SUNDAY is 1) indexes
     * them directly.
     */
    static final String dayNames[] = {
            "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六",
    };

    /**
     * Buckets a past timestamp: under 60 seconds gives "刚刚", 1 to 59 minutes gives "N分钟前",
     * anything else on today's date gives HH:mm, then "昨天 HH:mm", "前天 HH:mm", and otherwise
     * yyyy-MM-dd HH:mm.
     */
    public static String getScreenTime(long time) {
        Calendar startTimeCal = Calendar.getInstance();
        startTimeCal.setTimeInMillis(time);

        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(System.currentTimeMillis());
        // Despite the name this is a millisecond difference; it is negative when time lies in the
        // future.
        long secondDiff = currentCal.getTimeInMillis() - time;
        String result;

        long second = secondDiff / (1000);
        // Integer division truncates toward zero, so a timestamp up to 999 ms ahead still gives 0
        // and shows "刚刚"; 45,000 ms gives 45 and also shows "刚刚".
        if (second < 60 && second >= 0) {
            result = "刚刚";
        } else {
            long minute = secondDiff / (1000 * 60);
            // The lower bound excludes 0, so a future timestamp skips this branch and falls
            // through to the calendar-day checks.
            if (minute < 60 && minute > 0) {
                // Because minute is under 60 the difference is already below one hour, so the
                // modulo leaves it unchanged; 150,000 ms gives 2 and "2分钟前".
                long longSeconds = secondDiff % (1000 * 60 * 60);
                result = (int) (longSeconds / (1000 * 60)) + "分钟前";
            } else {
                // Reached for differences of an hour or more, or for future times; a same-day
                // match shows just the clock time.
                if ((startTimeCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR))
                        && (startTimeCal.get(Calendar.MONTH) == currentCal.get(Calendar.MONTH))
                        && (startTimeCal.get(Calendar.DAY_OF_MONTH) == currentCal.get(Calendar.DAY_OF_MONTH))) {
                    SimpleDateFormat format = new SimpleDateFormat(FORMAT_HH_MM, Locale.CHINA);
                    result = format.format(startTimeCal.getTime());
                } else {
                    // currentCal is shifted in place, so this first step makes it yesterday and
                    // the next add makes it the day before; Calendar.add carries across month and
                    // year ends.
                    currentCal.add(Calendar.DAY_OF_MONTH, -1);
                    if ((startTimeCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR))
                            && (startTimeCal.get(Calendar.MONTH) == currentCal.get(Calendar.MONTH))
                            && (startTimeCal.get(Calendar.DAY_OF_MONTH) == currentCal.get(Calendar.DAY_OF_MONTH))) {
                        SimpleDateFormat format = new SimpleDateFormat(FORMAT_HH_MM, Locale.CHINA);
                        result = "昨天 " + format.format(startTimeCal.getTime());
                    } else {
                        currentCal.add(Calendar.DAY_OF_MONTH, -1);
                        if ((startTimeCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR))
                                && (startTimeCal.get(Calendar.MONTH) == currentCal.get(Calendar.MONTH))
                                && (startTimeCal.get(Calendar.DAY_OF_MONTH) == currentCal.get(Calendar.DAY_OF_MONTH))) {
                            SimpleDateFormat format = new SimpleDateFormat(FORMAT_HH_MM, Locale.CHINA);
                            result = "前天 " + format.format(startTimeCal.getTime());
                        } else {
                            // Older timestamps, and future ones on a later day, get the full date
                            // and time.
                            SimpleDateFormat format = new SimpleDateFormat(FORMAT_YYYY_MM_DD_HH_MM, Locale.CHINA);
                            result = format.format(startTimeCal.getTime());
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same idea as getScreenTime with a three-minute "刚刚" window and an "N小时前" bucket for 1 to 23
     * hours, so today's times never show a clock; older days show "昨天", "前天" or yyyy/MM/dd.
     */
    public static String getScreenTime2(long time) {
        Calendar startTimeCal = Calendar.getInstance();
        startTimeCal.setTimeInMillis(time);

        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(System.currentTimeMillis());
        long secondDiff = currentCal.getTimeInMillis() - time;
        String result;
        long second = secondDiff / (1000);
        if (second < 180 && second >= 0) {
            result = "刚刚";
        } else {
            long minute = secondDiff / (1000 * 60);
            // Since seconds of 180 or more mean at least 3 minutes, past timestamps land here with
            // 3 to 59; a timestamp up to a minute ahead has minute 0 and yields "0分钟前".
            if (minute < 60 && minute >= 0) {
                long longSeconds = secondDiff % (1000 * 60 * 60);
                result = (int) (longSeconds / (1000 * 60)) + "分钟前";
            } else {
                long hour = secondDiff / (1000 * 60 * 60);
                // 5,400,000 ms gives hour 1 and "1小时前"; any past time on today's date is less than
                // 24 hours old and is handled by this or an earlier bucket.
                if (hour < 24 && hour >= 1) {
                    result = hour + "小时前";
                } else {
                    // No same-day check is needed here because a past timestamp reaching this
                    // point is at least 24 hours old, so it can only be yesterday or earlier.
                    currentCal.add(Calendar.DAY_OF_MONTH, -1);
                    if ((startTimeCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR))
                            && (startTimeCal.get(Calendar.MONTH) == currentCal.get(Calendar.MONTH))
                            && (startTimeCal.get(Calendar.DAY_OF_MONTH) == currentCal.get(Calendar.DAY_OF_MONTH))) {
                        result = "昨天";
                    } else {
                        currentCal.add(Calendar.DAY_OF_MONTH, -1);
                        if ((startTimeCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR))
                                && (startTimeCal.get(Calendar.MONTH) == currentCal.get(Calendar.MONTH))
                                && (startTimeCal.get(Calendar.DAY_OF_MONTH) == currentCal.get(Calendar.DAY_OF_MONTH))) {
                            result = "前天";
                        } else {
                            SimpleDateFormat format = new SimpleDateFormat(FORMAT_FIVE, Locale.CHINA);
                            result = format.format(startTimeCal.getTime());
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Pure calendar-day comparison with no elapsed-time thresholds: today shows HH:mm, the two
     * previous days show "昨天" and "前天", anything else yyyy/MM/dd.
     */
    public static String getScreenTime3(long time) {
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(new Date());
        int yearCurrent = currentCal.get(Calendar.YEAR);
        // MONTH is zero-based; adding one on both sides keeps the comparisons equivalent.
        int monthCurrent = currentCal.get(Calendar.MONTH) + 1;
        int dayCurrent = currentCal.get(Calendar.DATE);
        //current - 1
        currentCal.add(Calendar.DATE, -1);
        int year1 = currentCal.get(Calendar.YEAR);
        int month1 = currentCal.get(Calendar.MONTH) + 1;
        int day1 = currentCal.get(Calendar.DATE);

        //current - 2
        currentCal.add(Calendar.DATE, -1);
        int year2 = currentCal.get(Calendar.YEAR);
        int month2 = currentCal.get(Calendar.MONTH) + 1;
        int day2 = currentCal.get(Calendar.DATE);

        Calendar startTimeCal = Calendar.getInstance();
        startTimeCal.setTimeInMillis(time);

        int yearDraw = startTimeCal.get(Calendar.YEAR);
        int monthDraw = startTimeCal.get(Calendar.MONTH) + 1;
        int dayDraw = startTimeCal.get(Calendar.DATE);

        if (yearDraw == yearCurrent && monthDraw == monthCurrent && dayDraw == dayCurrent) {
            SimpleDateFormat format = new SimpleDateFormat(FORMAT_HH_MM, Locale.CHINA);
            // DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds, so
            // the long can be passed without building a Date.
            return format.format(time);
        } else if (yearDraw == year1 && monthDraw == month1 && dayDraw == day1) {
            return "昨天";
        } else if (yearDraw == year2 && monthDraw == month2 && dayDraw == day2) {
            return "前天";
        } else {
            SimpleDateFormat format = new SimpleDateFormat(FORMAT_FIVE, Locale.CHINA);
            return format.format(time);
        }
    }

    /**
     * Combines getScreenTime2's three-minute and minute buckets with getScreenTime's same-day
     * HH:mm, but yesterday and the day before carry no clock time.
     */
    public static String getScreenTime4(long time) {
        Calendar startTimeCal = Calendar.getInstance();
        startTimeCal.setTimeInMillis(time);

        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(System.currentTimeMillis());
        long secondDiff = currentCal.getTimeInMillis() - time;
        String result;
        long second = secondDiff / (1000);
        if (second < 180 && second >= 0) {
            result = "刚刚";
        } else {
            long minute = secondDiff / (1000 * 60);
            if (minute < 60 && minute >= 0) {
                long longSeconds = secondDiff % (1000 * 60 * 60);
                result = (int) (longSeconds / (1000 * 60)) + "分钟前";
            } else {
                // Calendar.DATE and DAY_OF_MONTH are the same field, so this matches the checks in
                // the other variants.
                if ((startTimeCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR))
                        && (startTimeCal.get(Calendar.MONTH) == currentCal.get(Calendar.MONTH))
                        && (startTimeCal.get(Calendar.DATE) == currentCal.get(Calendar.DATE))) {
                    SimpleDateFormat format = new SimpleDateFormat(FORMAT_HH_MM, Locale.CHINA);
                    result = format.format(startTimeCal.getTime());
                } else {
                    currentCal.add(Calendar.DAY_OF_MONTH, -1);
                    if ((startTimeCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR))
                            && (startTimeCal.get(Calendar.MONTH) == currentCal.get(Calendar.MONTH))
                            && (startTimeCal.get(Calendar.DATE) == currentCal.get(Calendar.DATE))) {
                        result = "昨天";
                    } else {
                        currentCal.add(Calendar.DAY_OF_MONTH, -1);
                        if ((startTimeCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR))
                                && (startTimeCal.get(Calendar.MONTH) == currentCal.get(Calendar.MONTH))
                                && (startTimeCal.get(Calendar.DATE) == currentCal.get(Calendar.DATE))) {
                            result = "前天";
                        } else {
                            SimpleDateFormat format = new SimpleDateFormat(FORMAT_FIVE, Locale.CHINA);
                            result = format.format(startTimeCal.getTime());
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 今天的时间 或者完整日期时间
     */
    public static String getScreenTime5(long time) {
        // One Calendar is reused: it is read at the timestamp, reset to now and read again, then
        // set back to the timestamp before formatting.
        Calendar startTimeCal = Calendar.getInstance();
        startTimeCal.setTimeInMillis(time);
        int yearDraw = startTimeCal.get(Calendar.YEAR);
        int monthDraw = startTimeCal.get(Calendar.MONTH) + 1;
        int dayDraw = startTimeCal.get(Calendar.DATE);

        startTimeCal.setTime(new Date());
        int yearCurrent = startTimeCal.get(Calendar.YEAR);
        int monthCurrent = startTimeCal.get(Calendar.MONTH) + 1;
        int dayCurrent = startTimeCal.get(Calendar.DATE);

        String result;
        if (yearDraw == yearCurrent && monthDraw == monthCurrent && dayDraw == dayCurrent) {
            // Required because startTimeCal holds the current time at this point; without it the
            // current time, not the timestamp, would be formatted.
            startTimeCal.setTimeInMillis(time);
            SimpleDateFormat format = new SimpleDateFormat(FORMAT_HH_MM, Locale.CHINA);
            // No space separates the label from the time, giving "今天HH:mm".
            result = "今天" + format.format(startTimeCal.getTime());
        } else {
            startTimeCal.setTimeInMillis(time);
            SimpleDateFormat format = new SimpleDateFormat(FORMAT_YYYY_MM_DD_HH_MM, Locale.CHINA);
            result = format.format(startTimeCal.getTime());
        }

        return result;
    }

    /**
     * 昨天 或者日期
     */
    public static String getScreenTime6(long time) {
        // Only yesterday gets a label; today and every other day both show MM-dd.
        String result = DateUtil.isYesterday(time) ? "昨天" : DateUtil.longToString(time, SHORT_DATE_FORMAT);
        return result;
    }

    /**
     * Formats a millisecond duration as [H:]MM:SS with hours not zero-padded; 3,725,000 ms is 3725
     * s, i.e. 1 h 2 min 5 s, giving "1:02:05". Durations under one second give "00:00".
     */
    public static String getTime(long time) {
        long totalSeconds = time / (1000);
        String displayTime = "";
        if (totalSeconds <= 0) {
            displayTime = "00:00";
        } else {
            int hour = (int) (totalSeconds / 3600);
            // Minutes within the current hour, so the hour part is not counted twice.
            int minuteSub = (int) (totalSeconds % 3600 / 60);
            long seconds = (totalSeconds % 60);
            if (hour > 0) {
                displayTime = hour + ":";
            }
            if (minuteSub > 0) {
                if (minuteSub < 10) {
                    displayTime += "0" + minuteSub + ":";
                } else {
                    displayTime += minuteSub + ":";
                }
            } else {
                // Zero minutes is written as "00:" so the output keeps two digits even when
                // minuteSub is 0.
                displayTime += "00:";
            }
            if (seconds < 10) {
                displayTime += "0" + seconds;
            } else {
                displayTime += seconds;
            }
        }
        return displayTime;
    }

    /**
     * Whole-day offset of when from now, negative for the past (yesterday gives -1). Both instants
     * are shifted by the zone's raw offset, which excludes daylight saving, before dividing into
     * day numbers.
     */
    private static int getDayDescription(long when) {
        final TimeZone timeZone = Calendar.getInstance().getTimeZone();
        final long gmtamillis = System.currentTimeMillis() + timeZone.getRawOffset();
        final long gmtwmillis = when + timeZone.getRawOffset();
        final long gmtamillis2day = gmtamillis / (1000 * 60 * 60 * 24);
        final long gmtwmillis2day = gmtwmillis / (1000 * 60 * 60 * 24);
        long day = gmtwmillis2day - gmtamillis2day;
        return (int) day;
    }

    /**
     * Same layout as getTime but takes seconds directly; 59 gives "00:59" and 3600 gives
     * "1:00:00".
     */
    public static String getTimeBySeconds(int totalSeconds) {
        String displayTime = "";
        if (totalSeconds <= 0) {
            displayTime = "00:00";
        } else {
            int hour = totalSeconds / 3600;
            int minuteSub = totalSeconds % 3600 / 60;
            int seconds = totalSeconds % 60;
            if (hour > 0) {
                displayTime = hour + ":";
            }
            if (minuteSub > 0) {
                if (minuteSub < 10) {
                    displayTime += "0" + minuteSub + ":";
                } else {
                    displayTime += minuteSub + ":";
                }
            } else {
                displayTime += "00:";
            }
            if (seconds < 10) {
                displayTime += "0" + seconds;
            } else {
                displayTime += seconds;
            }
        }
        return displayTime;
    }

    /**
     * Formats with FORMAT_ONE in the default locale; a null argument fails when the Long is
     * unboxed for the Date constructor.
     */
    public static String msToDate(Long ms) {
        String sd;
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_ONE);
        Date date = new Date(ms);
        sd = format.format(date);
        return sd.toString();
    }


    /**
     * 将字符串按 format 格式转为时间戳
     */
    public static long strToLong(String user_time, String format) {
        long d;
        // Because stringtoDate falls back to the current time, an unparsable string returns now's
        // milliseconds rather than failing.
        Date date = stringtoDate(user_time, format);
        d = date.getTime();
        return d;
    }


    /**
     * 将符合日期格式的字符串转化成 Date 类型，解析失败时返回当前时间。
     *
     * @param str     需要转化的符合 Date 格式的字符串
     * @param partten 转化格式
     * @return Date 返回转化后的Date类型数据
     */
    public static Date stringtoDate(String str, String partten) {
        Date date = null;
        // The pattern is compiled outside the try, so an invalid pattern throws from this method
        // instead of using the fallback.
        SimpleDateFormat dateFormat = new SimpleDateFormat(partten);

        try {
            // Non-lenient parsing rejects out-of-range fields such as a 30th of February, which
            // then takes the current-time fallback.
            dateFormat.setLenient(false);
            date = dateFormat.parse(str);
        } catch (Exception e) {
            date = new Date(System.currentTimeMillis());
        }

        return date;
    }

    /**
     * 将符合日期格式的字符串转化成 Date 类型。
     *
     * @param str     需要转化的符合 Date 格式的字符串
     * @param partten 转化格式
     * @return Date 返回转化后的Date类型数据
     */
    public static Date stringtoDate(String str, String partten, ParsePosition pos) {
        Date date = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat(partten);
        try {
            dateFormat.setLenient(false);
            // This parse overload returns null on failure and records the error index in pos; on
            // success pos is advanced past the consumed text, so callers can parse several values
            // from one string.
            date = dateFormat.parse(str, pos);
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * 将Date类型 转化为 符合 partten 格式的 String 类型。
     *
     * @param date    需要转化的 Date 类型的数据
     * @param partten 需要转化的String类型的格式
     * @return 返回 String 类型的数据。
     */
    public static String dateToString(Date date, String partten) {
        String str = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat(partten);
        try {
            // Any runtime exception from formatting leaves the result as the empty string; a bad
            // pattern still throws from the constructor above.
            str = dateFormat.format(date);
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * 将当前日期按照 format 格式化
     *
     * @param format 格式
     * @return 返回 format 格式的当前日期
     */
    public static String getCurrDate(String format) {
        return dateToString(new Date(), format);
    }

    /**
     * 将指定的日期加一定的天数、月份、年份
     *
     * @param field 可以为 Calendar.DATE, Calendar.MONTH, Calendar.YEAR
     * @param date  指定的日期
     * @param value 加的值
     * @return 返回加后的日期，并且为 yyyy-MM-dd HH:mm:ss 格式
     */
    public static String dateSub(int field, String date, int value) {
        // Parsing goes through stringtoDate, so an unparsable input is treated as the current
        // time. field is a Calendar field constant; the SUB_* constants hold the same numbers.
        // Adding one month to the 31st of a month followed by a 30-day month clamps to the 30th.
        Date dt = stringtoDate(date, FORMAT_ONE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dt);
        calendar.add(field, value);
        return dateToString(calendar.getTime(), FORMAT_ONE);
    }

    public static long timeSub(String startTime, String endTime) {
        long startMillis = stringtoDate(startTime, FORMAT_ONE).getTime();
        long endMillis = stringtoDate(endTime, FORMAT_ONE).getTime();
        // Seconds from start to end, negative when end is earlier; each unparsable side counts as
        // the current time, and division truncates toward zero.
        long sumTime = (endMillis - startMillis) / 1000L;
        return sumTime;
    }

    /**
     * 取得当月天数
     */
    public static int getDaysOfMonth(String year, String month) {
        int days = 0;
        // Months must be written without a leading zero; any string outside these two lists,
        // including "01", takes the February branch.
        if (month.equals("1") || month.equals("3") || month.equals("5")
                || month.equals("7") || month.equals("8") || month.equals("10")
                || month.equals("12")) {
            days = 31;
        } else if (month.equals("4") || month.equals("6") || month.equals("9")
                || month.equals("11")) {
            days = 30;
        } else {
            // Gregorian leap rule: divisible by 4 but not 100, or by 400, so 2000 gives 29 and
            // 1900 gives 28. The year is parsed only in this branch, so a non-numeric year throws
            // NumberFormatException only here.
            if ((Integer.parseInt(year) % 4 == 0 && Integer.parseInt(year) % 100 != 0)
                    || Integer.parseInt(year) % 400 == 0) {
                days = 29;
            } else {
                days = 28;
            }
        }
        return days;
    }

    public static int getDaysOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // Month is one-based here and converted to Calendar's zero-based field; the day is set to
        // 1 explicitly so the date stays inside the requested month before asking for its maximum.
        cal.set(year, month - 1, 1);
        return cal.getActualMaximum(Calendar.DATE);
    }

    /**
     * 取得本日
     */
    public static int getToday() {
        Calendar cal = Calendar.getInstance();
        return (cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 取得本月
     */
    public static int getToMonth() {
        Calendar cal = Calendar.getInstance();
        // Calendar months run 0 to 11, so one is added to return 1 to 12.
        return (cal.get(Calendar.MONTH) + 1);
    }

    /**
     * 取得今年
     */
    public static int getToYear() {
        Calendar cal = Calendar.getInstance();
        return (cal.get(Calendar.YEAR));
    }

    /**
     * 从日期中获取天
     */
    public static int getDay(Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        return (cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 从日期中获取年
     */
    public static int getYear(Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        return (cal.get(Calendar.YEAR));
    }

    /**
     * 从日期中获取月
     */
    public static int getMonth(Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        // Returns 1 to 12, as getToMonth does.
        return (cal.get(Calendar.MONTH) + 1);
    }

    /**
     * 计算 baseDate 与 findDate 相差的天数
     */
    public static long dayDiff(Date findDate, Date baseDate) {
        // Each instant is cut to a UTC day number before subtracting, so the result counts UTC
        // midnights crossed: 23:00 UTC on one day to 01:00 UTC the next gives 1 although only two
        // hours pass. Positive when baseDate is later.
        long day = (baseDate.getTime()) / (24 * 60 * 60 * 1000)
                - (findDate.getTime()) / (24 * 60 * 60 * 1000);
        return day;
    }

    /**
     * 获得当前日期
     */
    public static String getNow() {
        Calendar today = Calendar.getInstance();
        return dateToString(today.getTime(), FORMAT_ONE);
    }

    /**
     * 取得指定日期过 intervalDay 天后的日期
     * 当 intervalDay 为负数时，日期倒推
     */
    public static Date nextDay(Date date, int intervalDay) {
        Calendar cal = Calendar.getInstance();
        // A null date leaves the calendar at the current time, so the offset is applied to now.
        if (date != null) {
            cal.setTime(date);
        }
        // DAY_OF_YEAR addition carries into the next or previous year as needed.
        cal.add(Calendar.DAY_OF_YEAR, intervalDay);
        return cal.getTime();
    }

    /**
     * 取得当前日期过 intervalday 天后的日期
     * 当 intervalday 为负数时，日期倒推
     */
    public static String nextDay(int intervalday, String strFormat) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DAY_OF_YEAR, intervalday);
        return dateToString(cal.getTime(), strFormat);
    }

    /**
     * 取得指定日期过 intervalWeek 周后的日期
     * 当 intervalWeek 为负数时，日期倒推
     */
    public static Date nextWeek(Date date, int intervalWeek) {
        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        // Each week step moves the date by seven days, keeping the weekday.
        cal.add(Calendar.WEEK_OF_YEAR, intervalWeek);
        return cal.getTime();
    }

    /**
     * 获得当前日期的 yyyy-MM-dd 格式
     */
    public static String currDay() {
        return dateToString(new Date(), LONG_DATE_FORMAT);
    }

    public static String befoDay() {
        String format = DateUtil.LONG_DATE_FORMAT;
        return befoDay(format);
    }


    /**
     * One calendar day before the current moment, keeping the current time of day, rendered with
     * the given pattern.
     */
    public static String befoDay(String format) {
        return dateToString(nextDay(new Date(), -1), format);
    }

    public static String afterDay() {
        return dateToString(nextDay(new Date(), 1), LONG_DATE_FORMAT);
    }

    /**
     * 返回从 1900-02-01 到现在的天数
     *
     * @return 从 1900-02-01 起的天数
     */
    public static int getDayNum() {
        // GregorianCalendar months are zero-based, so month argument 1 is February, matching the
        // documented start. The millisecond gap is divided by a fixed 24-hour day and cast to int.
        Date date = new GregorianCalendar().getTime();
        Date firstDate = new GregorianCalendar(1900, 1, 1).getTime();
        int dayNum = (int) ((date.getTime() - firstDate.getTime()) / (24 * 3600 * 1000));
        return dayNum;
    }

    /**
     * 通过天数返回 1900-02-01 以来的日期
     *
     * @return 1900-02-01 之后 dayNum 天的日期
     */
    public static Date getDateByNum(int dayNum) {
        Date firstDate = new GregorianCalendar(1900, 1, 1).getTime();
        // Inverse of getDayNum: adds dayNum calendar days to the same start date.
        Date date = nextDay(firstDate, dayNum);
        return date;
    }

    /**
     * 将日期[yyyy-mm-dd] 转换成[yyyymmdd]
     */
    public static String getYmdDateCN(String ymdDate) {
        if (ymdDate == null) {
            return "";
        }
        // Inputs shorter than ten characters would make the substrings below throw, so they return
        // an empty string instead.
        if (ymdDate.length() < 10) {
            return "";
        }
        StringBuffer strCNDate = new StringBuffer();
        // Keeps the digits at indices 0-3, 5-6 and 8-9, so "YYYY-MM-DD" becomes "YYYYMMDD";
        // characters at indices 4 and 7 are skipped whatever they are, and anything after index 10
        // is dropped.
        strCNDate.append(ymdDate.substring(0, 4));
        strCNDate.append(ymdDate.substring(5, 7));
        strCNDate.append(ymdDate.substring(8, 10));

        return strCNDate.toString();
    }

    public static String getFirstDayOfMonth(String format) {
        Calendar calendar = Calendar.getInstance();
        // Only the day changes, so the result keeps the current time of day.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return dateToString(calendar.getTime(), format);
    }

    public static String getLastDayOfMonth(String format) {
        Calendar calendar = Calendar.getInstance();
        // Moving to day 1 first means adding a month never clamps; stepping back one day then
        // lands on the last day of the current month, with the current time of day.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return dateToString(calendar.getTime(), format);
    }

    /**
     * True when the timestamp falls on the calendar day before today in the default time zone,
     * regardless of the hour.
     */
    public static boolean isYesterday(long createTime) {
        Calendar startTimeCal = Calendar.getInstance();
        startTimeCal.setTimeInMillis(createTime);

        Calendar yesterCal = Calendar.getInstance();
        yesterCal.setTimeInMillis(System.currentTimeMillis());
        yesterCal.add(Calendar.DAY_OF_MONTH, -1);

        boolean isYesterday = (startTimeCal.get(Calendar.YEAR) == yesterCal.get(Calendar.YEAR))
                && (startTimeCal.get(Calendar.MONTH) == yesterCal.get(Calendar.MONTH))
                && (startTimeCal.get(Calendar.DATE) == yesterCal.get(Calendar.DATE));

        return isYesterday;
    }

    /**
     * Formats a millisecond duration as H:MM:SS when at least an hour, otherwise MM:SS; 65,000
     * gives "01:05" and 3,661,000 gives "1:01:01". Hours are neither capped nor padded.
     */
    public static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        Formatter mFormatter;
        StringBuilder mFormatBuilder;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes,
                seconds).toString() : mFormatter.format("%02d:%02d", minutes,
                seconds).toString();
    }

    /**
     * long类型时间格式化
     *
     * @param time       long标准时间
     * @param formatType "yyyy-MM-dd-HH mm ss"
     */
    public static String longToString(long time, String formatType) {
        return dateToString(new Date(time), formatType);
    }

    /**
     * 将字符串按指定格式解析为 Date，解析失败时返回 null
     *
     * @param formatTime 字符串表示的时间，如2013-06-04 23:45:56
     * @param oldFormat  解析格式
     */
    public static Date stringToDate(String formatTime, String oldFormat) {
        // Unlike stringtoDate, this parser stays lenient and returns null on failure after
        // printing the stack trace; the two names differ only in the case of one letter.
        SimpleDateFormat formatter = new SimpleDateFormat(oldFormat, Locale.CHINA);
        Date date = null;
        try {
            date = formatter.parse(formatTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 根据参数确定时间戳表示的格式
     */
    public static Date longToDate(long time, String paramFormat) {
        // Formatting then re-parsing drops every field the pattern omits; with "yyyy-MM-dd" the
        // result is midnight of that day. Returns null if the re-parse fails.
        String strTime = longToString(time, paramFormat);
        return stringToDate(strTime, paramFormat);
    }

    /**
     * 将字符串转换为时间戳（long类型）
     *
     * @param text   字符串
     * @param format 格式
     */
    public static long stringToLong(String text, String format) {
        // A null from the lenient parser is reported as 0, so 0 cannot be told apart from the
        // epoch itself.
        Date date = stringToDate(text, format);
        if (date == null) {
            return 0;
        }
        return dateToLong(date);
    }

    /**
     * 将date类型转换为long类型
     */
    public static long dateToLong(Date time) {
        return time.getTime();
    }


    public static boolean isAtNight() {
        long a = System.currentTimeMillis();
        // "HH" always yields two digits, so string comparison orders the same as numeric; hours
        // 00-08 and 21-23 count as night.
        String atString = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date(a));
        if (atString != null) {
            if (atString.compareTo("09") < 0 || atString.compareTo("21") >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * SimpleDateFormat patterns passed to the format and parse helpers in this class.
     */
    public static final String FORMAT_ONE = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_TWO = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_THREE = "yyyyMMdd-HHmmss";
    public static final String FORMAT_FOUR = "MM-dd HH:mm";
    public static final String FORMAT_FIVE = "yyyy/MM/dd";
    public static final String FORMAT_SIX = "yyyy年MM月dd日";
    public static final String FORMAT_SEVEN = "MM月dd日 HH:mm";
    public static final String FORMAT_EIGHT = "yyyyMMdd";
    public static final String FORMAT_NINE = "MM/dd";
    public static final String FORMAT_HH_MM = "HH:mm";
    public static final String FORMAT_YYYY_MM_DD_HH_MM="yyyy-MM-dd HH:mm";

    public static String getFormatFive(long time) {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_FIVE, Locale.CHINA);
        return format.format(time);
    }

    /**
     * Values equal Calendar.YEAR, MONTH, DATE, HOUR, MINUTE and SECOND, so they can be passed as
     * dateSub's field argument.
     */
    public static final int SUB_YEAR = 1;
    public static final int SUB_MONTH = 2;
    public static final int SUB_DAY = 5;
    public static final int SUB_HOUR = 10;
    public static final int SUB_MINUTE = 12;
    public static final int SUB_SECOND = 13;

    public static final String LONG_DATE_FORMAT = "yyyy-MM-dd";
    public static final String LONG_TIME_FORMAT = "HH:mm:ss";
    public static final String SHORT_DATE_FORMAT = "MM-dd";
    public static final String SHORT_TIME_FORMAT = "HH:mm";
    public static final String MONTG_DATE_FORMAT = "yyyy-MM";

    /**
     * Milliseconds are not cleared, so the cutoff is midnight plus the current millisecond
     * component. Any later time, including tomorrow, also returns true.
     */
    public static boolean isToday(long during) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return during >= calendar.getTimeInMillis();
    }

    /**
     * Durations in milliseconds; DAY is 86,400,000 and THREE_DAYS 259,200,000, both within int
     * range. These are mutable statics, so reassigning one changes every method that uses it.
     */
    public static int MINUTE = 60 * 1000;
    public static int THREE_MINUTES = 60 * 1000 * 3;
    public static int HOUR = 60 * MINUTE;
    public static int DAY = 24 * HOUR;
    public static int THREE_DAYS = 3 * DAY;

    //三分钟内：刚刚、60分钟内:X分钟前、24小时内:X小时前、三天内:X天前、三天外xxxx/xx/xx
    public static String getTimeStrForUsrMsg(long src) {
        String retTimeStr;
        long currTime = System.currentTimeMillis();
        // A future timestamp gives a negative difference and also shows "刚刚".
        if (currTime - src < THREE_MINUTES) {
            retTimeStr = "刚刚";
        } else if (currTime - src < HOUR) {
            // 600,000 ms gives "10分钟前"; division truncates, so 119 seconds short of an hour still
            // shows 58.
            retTimeStr = ((currTime - src) / MINUTE) + "分钟前";
        } else if (currTime - src < DAY) {
            retTimeStr = ((currTime - src) / HOUR) + "小时前";
        } else if (currTime - src < THREE_DAYS) {
            // Only 1 or 2 can appear here, because three days or more falls to the date branch.
            retTimeStr = ((currTime - src) / DAY) + "天前";
        } else {
            Date date = new Date(src);
            retTimeStr = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date);
        }
        return retTimeStr;
    }

    //时间：今天、昨天、yyyy/MM/dd
    public static String getTimeStrForSysMsg(long msgTime) {
        String result = "";
        // Zero is treated as a missing timestamp and shown as unknown.
        if (msgTime == 0) {
            return "未知";
        }
        Date date = new Date(System.currentTimeMillis());
        // The deprecated setters work in the default time zone; together with the millisecond
        // truncation below they yield local midnight today.
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        // Dropping the sub-second part leaves exact midnight, since the setters above keep the
        // current milliseconds.
        long targetTime = date.getTime() / 1000 * 1000;
        long tomorrow = targetTime + DAY;
        // Timestamps from tomorrow onward get the full date rather than a label.
        if (msgTime >= tomorrow) {
            //显示具体日期
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            date.setTime(msgTime);
            result = format.format(date);
        } else if (msgTime >= targetTime) {
            //今天
            result = "今天";
        } else if (msgTime >= targetTime - DAY) {
            //昨天
            result = "昨天";
        } else {
            //显示具体日期
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            date.setTime(msgTime);
            result = format.format(date);
        }
        return result;
    }

    /**
     * 返回星期几
     */
    public static String getWeekOfDate(Date date) {
        // DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting one indexes this Sunday-first array.
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDays[w];
    }

    /**
     * 判断两个日期是否在同一周
     */
    public static boolean isSameWeekDates(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        // WEEK_OF_YEAR follows the default locale's first day of the week and can put
        // late-December days in week 1 of the next year, so week numbers are compared across a
        // one-year gap only when the earlier date is in December. Dates further apart return
        // false.
        int subYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
        if (0 == subYear) {
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
                return true;
        } else if (1 == subYear && 11 == cal2.get(Calendar.MONTH)) {
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
                return true;
        } else if (-1 == subYear && 11 == cal1.get(Calendar.MONTH)) {
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
                return true;
        }
        return false;
    }

    /**
     * 返回“上午 12:00”or“下午 12：00”之类的展示
     */
    public static String getTodayTimeBucket(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // "KK" is the 0-11 hour, so midnight to noon show 00 to 11.
        SimpleDateFormat format24 = new SimpleDateFormat("KK:mm", Locale.getDefault());
        // "hh" is the 1-12 hour, so 12:15 shows "12:15" and 19:05 shows "07:05".
        SimpleDateFormat format12 = new SimpleDateFormat("hh:mm", Locale.getDefault());  //设置12小时制
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // Hours 0-4 get the early-morning prefix, 5-11 morning, 12-17 afternoon, 18-23 evening;
        // 00:30 gives "凌晨 00:30".
        if (hour >= 0 && hour < 5) {
            return "凌晨 " + format24.format(date);
        } else if (hour >= 5 && hour < 12) {
            return "上午 " + format24.format(date);
        } else if (hour >= 12 && hour < 18) {
            return "下午 " + format12.format(date);
        } else if (hour >= 18 && hour < 24) {
            return "晚上 " + format12.format(date);
        }
        return "";
    }

    /**
     * 获取聊天消息时间
     *
     * @param sameDayMode true：今天的两个时间点显示“上午 12:00”or“下午 12：00”之类的展示，false：用通用方法显示
     */
    public static String getTimeShowString(long timestamp, boolean sameDayMode) {
        String timeStr;
        Date mid = new Date(timestamp);
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        // Clearing every field below the day gives today's local midnight, from which the previous
        // two midnights are derived by subtracting fixed 24-hour spans.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date beforeDartDate = calendar.getTime(); //今日零点时间
        Date dawYeaterDayDate = new Date(beforeDartDate.getTime() - 24 * 60 * 60 * 1000); //昨天零点时间
        Date dawBeforeYeaterDayDate = new Date(dawYeaterDayDate.getTime() - 24 * 60 * 60 * 1000); //前天零点时间
        // Anything at or after today's midnight, including future timestamps, is labelled today.
        if (!mid.before(beforeDartDate)) {
            //今天
            timeStr = "今天";
        } else if (!mid.before(dawYeaterDayDate)) {
            timeStr = "昨天";
        } else if (!mid.before(dawBeforeYeaterDayDate)) {
            timeStr = "前天";
        } else if (isSameWeekDates(mid, date)) {
            //本周
            timeStr = getWeekOfDate(mid);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            timeStr = format.format(mid);
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String timeHhMm = format.format(mid);
        // In same-day mode only today's timestamps get the time-bucket text; every other day
        // returns its label without a clock time.
        if (sameDayMode) {
            //今天的两个时间点显示“上午 12:00”or“下午 12：00”之类的展示
            if (!mid.before(beforeDartDate)) {
                return getTodayTimeBucket(mid);
            } else {
                return timeStr;
            }
        } else {
            // Otherwise the label and HH:mm are joined, e.g. a weekday name followed by the time.
            return timeStr + " " + timeHhMm;
        }
    }

    /**
     * 返回距提醒时间还有多久的展示形式
     */
    public static String getTimeStrForAlarm(long alarmTime) {
        StringBuilder retTimeStr = new StringBuilder();
        // Positive for a future alarm; a past alarm is negative and falls into the first branch,
        // giving a zero or negative minute count.
        long intervalTime = alarmTime - System.currentTimeMillis();
        // 1,800,000 ms gives "30分钟后".
        if (intervalTime < HOUR) {
            //一小时内
            retTimeStr.append((intervalTime / MINUTE));
            retTimeStr.append("分钟后");
        } else if (intervalTime < DAY) {
            //一天内
            retTimeStr.append((intervalTime / HOUR));
            retTimeStr.append("小时");
            // Whole hours with no leftover minutes end at the hour, so exactly two hours gives
            // "2小时后"; 90 minutes gives "1小时30分钟后".
            if ((intervalTime % HOUR) / MINUTE == 0) {
                retTimeStr.append("后");
            } else {
                retTimeStr.append((intervalTime % HOUR) / MINUTE);
                retTimeStr.append("分钟后");
            }
        } else {
            //一天以外
            retTimeStr.append((intervalTime / DAY));
            retTimeStr.append("天");
            // When the hours inside the last day are zero the minutes are not shown either, so one
            // day and 45 minutes gives "1天后".
            if ((intervalTime % DAY) / HOUR == 0) {
                retTimeStr.append("后");
            } else {
                retTimeStr.append((intervalTime % DAY) / HOUR);
                retTimeStr.append("小时");
                // DAY is a multiple of HOUR, so intervalTime % HOUR is the minute remainder in
                // this branch too; one day, three hours and twenty minutes gives "1天3小时20分钟后".
                if ((intervalTime % HOUR) / MINUTE == 0) {
                    retTimeStr.append("后");
                } else {
                    retTimeStr.append((intervalTime % HOUR) / MINUTE);
                    retTimeStr.append("分钟后");
                }
            }
        }
        return retTimeStr.toString();
    }
}
