/*
 * Tracks app activity by day. Each app open adds the start of the current UTC day to a list of at
 * most six distinct days, stored newest first as one '_'-joined string. Comment opening, comment
 * sending and popup display each store a single day stamp. The interval getters measure how far
 * back such a stamp sits in the open-day list, so distances count active days rather than calendar
 * days.
 */
package com.netease.newsreader.common.newsconfig;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.config.ConfigStore;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 记录活跃相关事件的时间
 */
public class ConfigActiveEvent implements IPatchBean {

    private static final String KEY_ACTIVE_TIMESTAMP = "active_timestamp";

    private static final String KEY_OPEN_COMMENT = "open_comment";

    private static final String KEY_SEND_COMMENT = "send_comment";

    private static final String KEY_SHOW_POPUP_TIME = "show_popup_time";

    static final long serialVersionUID = 7880384807270147348L;

    private static ConfigStore activeEventConfig = new ConfigStore(CoreContext.getContext(), 1, "config_group_active_event");

    /**
     * Cap on stored open days; the oldest day falls off when a seventh is merged in.
     */
    private static final int MAX_RECORD_DAY = 6;

    private static final char RECORD_DIVIDER = '_';


    /**
     * Merges today into the list, returning early if today is already present so that no day
     * appears twice. Example: with stored days D6 down to D1 and today D7, the seven values are
     * sorted ascending and the loop takes them from the largest down, producing
     * "D7_D6_D5_D4_D3_D2", so D1 is dropped.
     */
    public static void setOpenAppTime() {
        String activeType = getActiveTime();
        if (TextUtils.isEmpty(activeType)) {
            activeEventConfig.putString(KEY_ACTIVE_TIMESTAMP, String.valueOf(getTimeStamp()));
        } else {
            Long dateTimeStamp = getTimeStamp();
            List<String> timeList = Arrays.asList(activeType.split(String.valueOf(RECORD_DIVIDER)));
            if (timeList.contains(String.valueOf(dateTimeStamp))) {
                //当前时间已经持久化了
                return;
            }
            //转换成long类型的列表,为了做排序
            List<Long> openAppTimeList = new ArrayList<>();
            for (String openTime : timeList) {
                openAppTimeList.add(UrlUtils.parseLong(openTime));
            }
            openAppTimeList.add(dateTimeStamp);
            Collections.sort(openAppTimeList);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 1; i <= MAX_RECORD_DAY && i <= openAppTimeList.size(); i++) {
                stringBuilder.append(String.valueOf(openAppTimeList.get(openAppTimeList.size() - i)));
                stringBuilder.append(RECORD_DIVIDER);
            }

            //去除最后的一个_分隔符
            activeEventConfig.putString(KEY_ACTIVE_TIMESTAMP, stringBuilder.substring(0, stringBuilder.length() - 1));
        }
    }

    private static String getActiveTime() {
        return activeEventConfig.getString(KEY_ACTIVE_TIMESTAMP, "");
    }


    /**
     * Rounds down to a multiple of DAY_IN_MILLIS since the epoch, which is UTC midnight; for
     * example, 90,000,000 becomes 86,400,000. Every call on the same UTC day returns the same
     * value, and the string matching depends on this.
     */
    private static long getTimeStamp() {
        long now = System.currentTimeMillis();
        return now - now % DateUtils.DAY_IN_MILLIS;
    }

    /**
     * @return 返回 timestamp 在活跃记录中距今相隔的天数，没有记录时返回 -1
     */
    private static int getActiveTimeInterval(long timestamp) {
        String timeList = getActiveTime();
        if (TextUtils.isEmpty(timeList)) {
            return -1;
        }
        List<String> timeArray = Arrays.asList(timeList.split(String.valueOf(RECORD_DIVIDER)));
        // If today has not been recorded yet, positions are counted from the newest entry.
        int todayIndex = timeArray.indexOf(String.valueOf(getTimeStamp()));
        if (todayIndex == -1) {
            todayIndex = 0;
        }
        // Example: for the list "T_T1_T3" with today at index 0, timestamp T3 gives 2. An
        // unrecorded stamp, including the 0 default for an event never set, gives the list size (3
        // here), placing it past every recorded day. A stamp found before today's position returns
        // -1.
        if (timeArray.contains(String.valueOf(timestamp))) {

            int interval = timeArray.indexOf(String.valueOf(timestamp)) - todayIndex;
            return interval < 0 ? -1 : interval;

        } else {
            return timeArray.size() - todayIndex;
        }

    }

    public static void setOpenCommentTime() {
        activeEventConfig.putLong(KEY_OPEN_COMMENT, getTimeStamp());
    }

    public static int getLastOpenCommentTimeInterval() {
        return getActiveTimeInterval(activeEventConfig.getLong(KEY_OPEN_COMMENT, 0));
    }

    public static int getLastSendCommentTimeInterval() {
        return getActiveTimeInterval(activeEventConfig.getLong(KEY_SEND_COMMENT, 0));
    }

    public static void setSendCommentTime() {
        activeEventConfig.putLong(KEY_SEND_COMMENT, getTimeStamp());
    }

    public static int getLastShowPopupTimeInterval() {
        return getActiveTimeInterval(activeEventConfig.getLong(KEY_SHOW_POPUP_TIME, 0));
    }

    public static void setShowPopupTime() {
        activeEventConfig.putLong(KEY_SHOW_POPUP_TIME, getTimeStamp());
    }
}
