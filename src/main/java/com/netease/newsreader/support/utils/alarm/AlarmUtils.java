/*
 * Static helpers that schedule, cancel and query AlarmManager alarms, which wake the device at a
 * wall-clock time. Each scheduling method first cancels any alarm for the same PendingIntent, so
 * calling it again replaces the alarm rather than adding one. One-shot alarms use the most exact
 * API the SDK level offers. Scheduling exceptions are only logged at debug level.
 */
package com.netease.newsreader.support.utils.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.support.utils.sysinfo.DeviceStateUtils;

import java.util.Calendar;

public class AlarmUtils {
    public static boolean setExactAlarm(Context context, PendingIntent pendingIntent, long triggerTime) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null)
            return false;

        // Cancelling first makes a repeated call move the alarm instead of leaving a stale one.
        alarmManager.cancel(pendingIntent);
        // A past trigger time is pushed to now plus 5 * 60 * 1000 = 300000 ms, which is five
        // minutes.
        if (triggerTime < System.currentTimeMillis())
            triggerTime = System.currentTimeMillis() + 5 * 60 * 1000;
        try {
            // setExactAndAllowWhileIdle (API 23+) still fires in Doze. setExact (API 19+) is
            // needed because plain set became inexact there, and older releases treat set as
            // exact.
            if (DeviceStateUtils.isSdkAtLeastM())
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
            else if (DeviceStateUtils.isSdkAtLeastKitKat())
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
            else
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
            return true;
        } catch (Exception e) {
            Logger.d("AlarmUtils", e.toString());
        }
        return false;
    }

    public static void setDelayedAlarm(Context context, PendingIntent pendingIntent, int delay) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager == null)
            return;

        alarmManager.cancel(pendingIntent);
        // Only -1 selects the default. Zero or other negative values pass through and give a
        // trigger time of now or in the past.
        if (delay == -1) {
            delay = 1000 * 60 * 5;  // 默认5分钟
        }

        // The trigger is the current time plus the delay, so a delay of 2000 fires about two
        // seconds from now.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MILLISECOND, delay);

        long triggerTime = calendar.getTimeInMillis();
        try {
            if (DeviceStateUtils.isSdkAtLeastM()) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
            } else if (DeviceStateUtils.isSdkAtLeastKitKat()) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
            }
        } catch (Exception e) {
            Logger.d("AlarmUtils", e.toString());
        }
    }

    public static boolean setRepeatingAlarm(long time, long interval, PendingIntent pendingIntent) {
        // A zero or negative start time or interval is rejected before the system service is
        // touched.
        if (time <= 0 || interval <= 0)
            return false;

        AlarmManager alarmManager = (AlarmManager) CoreContext.getContext().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null)
            return false;

        alarmManager.cancel(pendingIntent);
        try {
            // From API 19 the system treats repeating alarms as inexact, so the time and interval
            // are approximate.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, interval, pendingIntent);
            return true;
        } catch (Exception e) {
            Logger.d("AlarmUtils", e.toString());
        }
        return false;
    }

    public static boolean cancelAlarm(PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) CoreContext.getContext().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null)
            return false;

        try {
            alarmManager.cancel(pendingIntent);
            return true;
        } catch (Exception e) {
            Logger.d("AlarmUtils", e.toString());
        }
        return false;
    }

    public static long getMonthMillis() {
        Calendar now = Calendar.getInstance();
        // The month length is multiplied out in ms, so a 30-day month gives 30 * 86400000 =
        // 2592000000. The int product of days times 86400 fits, and the final 1000L makes the
        // multiply long.
        return now.getActualMaximum(Calendar.DAY_OF_MONTH) * 24 * 60 * 60 * 1000L;
    }

    public static boolean isAlarmRegistered(int code, String action) {
        // FLAG_NO_CREATE returns null when no matching broadcast PendingIntent exists, so this
        // checks without creating one. Only the request code and action are matched.
        return PendingIntent.getBroadcast(CoreContext.getContext(), code,
                new Intent(action), PendingIntent.FLAG_NO_CREATE) != null;
    }
}
