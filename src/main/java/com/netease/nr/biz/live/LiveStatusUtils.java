package com.netease.nr.biz.live;

import android.text.TextUtils;

import com.netease.newsreader.common.newsconfig.ConfigAlarm;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LiveStatusUtils {

    /**
     * get match status
     *
     * @param matchStartDate match start date, formatted as yyyy-MM-dd HH:mm:ss
     * @param matchEndDate   match end date, formatted as yyyy-MM-dd HH:mm:ss
     * @param subScribeKey   subscribe key
     * @return 0 while the match is running, 1 when it has ended or the dates are invalid,
     * 3 for an upcoming match with an alarm set, otherwise 2
     */
    public static int getMatchStatus(String matchStartDate, String matchEndDate, String subScribeKey) {
        // Missing dates are reported as ended (1).
        if (TextUtils.isEmpty(matchStartDate) || TextUtils.isEmpty(matchEndDate)) {
            return 1;
        }

        try {
            // A new formatter is created on each call. It parses in the device's default time zone
            // and locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = sdf.parse(matchStartDate);
            Date endDate = sdf.parse(matchEndDate);
            long matchStartMillis = startDate.getTime();
            long matchEndMillis = endDate.getTime();
            long nowMillis = System.currentTimeMillis();
            // An end exactly equal to now is neither running nor ended, so it falls through to the
            // upcoming branch (2 or 3).
            if (matchStartMillis < nowMillis && matchEndMillis > nowMillis) {
                return 0;
            } else if (matchEndMillis < nowMillis) {
                return 1;
            } else {
                boolean isSubScribe = ConfigAlarm.getAlarm(subScribeKey);
                if (isSubScribe) {
                    return 3;
                } else {
                    return 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a parse failure, so unparseable dates are reported as ended.
        return 1;
    }

    /**
     * Case-insensitive, so "LIVE" also matches. Null returns false.
     */
    public static boolean isLive(String liveStatus) {
        return "live".equalsIgnoreCase(liveStatus);
    }
}
