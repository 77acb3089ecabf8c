/*
 * Schedules and cancels one-shot reminders for a live show, and turns a fired reminder into a
 * notification. toggleAlarm flips the saved state in ConfigAlarm for an id: with nothing saved it
 * stores a new notification id as the request code and arms an RTC_WAKEUP alarm, otherwise it
 * deletes the record and cancels the PendingIntent under the code that deleteAlarm returns. The
 * broadcast uses the ACTION_ALARM_OLD_ALERT action with id, title, subtitle and source in its
 * extras. AlertReceiver hands those extras back to dispatchAlarm, which builds the target screen,
 * posts the notification and drops the saved record.
 */
package com.netease.nr.biz.push.timed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.newsreader.common.newsconfig.ConfigAlarm;
import com.netease.newsreader.common.notification.NotificationHelper;
import com.netease.newsreader.common.notification.PushNotifications;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.newsreader.support.utils.sys.SdkVersionUtils;
import com.netease.util.scheme.UrlRouter;

public class AlarmHelper {

    public static void toggleAlarm(Context context, String liveId, String liveShowTime, String showTitle, String showSubTitle, int pushSource) {
        // True when no alarm is saved for this id, so repeated calls alternate between adding and
        // removing.
        boolean willToAdd = !ConfigAlarm.getAlarm(liveId);
        // Removal needs only the id, while adding also needs a show time and title; failing either
        // check returns before ConfigAlarm is touched.
        if (TextUtils.isEmpty(liveId)
                || willToAdd && (TextUtils.isEmpty(liveShowTime) || TextUtils.isEmpty(showTitle))) {
            return;
        }
        int requestCode;
        if (willToAdd) {
            // The stored code becomes the PendingIntent request code, and the cancel path uses
            // whatever deleteAlarm returns, so the two must match for the cancel to find this
            // alarm.
            requestCode = ConfigAlarm.addAlarm(liveId, NotificationHelper.nextLivePushNotificationId());
        } else {
            requestCode = ConfigAlarm.deleteAlarm(liveId);
        }
        scheduleAlarm(context, willToAdd, liveId, requestCode, liveShowTime, showTitle, showSubTitle, pushSource);
    }

    /**
     * @param addToAlarm    true 添加提醒， false 删除提醒
     * @param pushSource    0 直播，1 其他跳转
     */
    private static void scheduleAlarm(Context context, boolean addToAlarm, String liveID, int requestCode, String liveShowTime,
                                      String showTitle, String showSubTitle, int pushSource) {
        if (TextUtils.isEmpty(liveID)
                || addToAlarm && (TextUtils.isEmpty(liveShowTime) || TextUtils.isEmpty(showTitle))) {
            return;
        }

        // PendingIntent matching compares action and request code but ignores extras, so the
        // cancel path finds the armed alarm even though its extras differ.
        Intent intent = new Intent(ACTION_ALARM_OLD_ALERT);
        Bundle data = new Bundle();
        data.putString("alarmKey", liveID);
        data.putString("title", showTitle);
        data.putString("content", showSubTitle);
        data.putInt("from", pushSource);
        intent.putExtras(data);
        // The time is parsed only when adding; the cancel branch never reads the 0.
        final long liveShowTimeInMills = addToAlarm ? NewsDateUtils.parseToMillis(liveShowTime) : 0;

        // With flags 0 an existing PendingIntent for the same action and request code is returned
        // as is, keeping the extras it was first created with.
        PendingIntent pi = PendingIntent.getBroadcast(
                context, requestCode, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (addToAlarm) {
            // Uses the most exact call the SDK checks allow: setExactAndAllowWhileIdle also fires
            // during Doze, setExact on older systems, and plain set as the last fallback.
            if (SdkVersionUtils.isAboveMarshmallow()) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, liveShowTimeInMills, pi);
            } else if (SdkVersionUtils.isAboveKitKat()) {
                am.setExact(AlarmManager.RTC_WAKEUP, liveShowTimeInMills, pi);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, liveShowTimeInMills, pi);
            }
        } else {
            am.cancel(pi);
        }
    }

    static final String ACTION_ALARM_OLD_ALERT = "android.intent.action.ACTION_ALARM_OLD_ALERT";

    /**
     * Source 0 opens the live studio for the id and marks it from_push; source 1 treats the id as
     * a URL for UrlRouter; any other source or a null result yields an empty Intent.
     */
    private static Intent buildTargetIntent(Context context, int pushSource, String liveID) {
        Intent nextIntent = null;
        if (pushSource == 0) {
            nextIntent = NewsJumper.buildLiveStudioIntent(context, liveID);
            if (nextIntent != null) {
                nextIntent.putExtra("from_push", true);
            }
        } else if (pushSource == 1) {
            nextIntent = UrlRouter.resolveIntent(context, liveID);
        }

        if (nextIntent == null) {
            nextIntent = new Intent();
        }
        return nextIntent;
    }

    /**
     * Reads back the keys written in scheduleAlarm; a missing "from" reads as 0 and selects the
     * live-studio path.
     */
    public static void dispatchAlarm(Context context, Bundle data) {
        showNotification(context, data.getString("content"), data.getString("title"),
                data.getInt("from"),
                data.getString("alarmKey"));
    }

    private static void showNotification(Context context, String showSubTitle, String showTitle, int pushSource, String liveID) {
        if (pushSource == 0 || pushSource == 1) {
            Intent nextIntent = buildTargetIntent(context, pushSource, liveID);
            // Taking the current time modulo Integer.MAX_VALUE keeps the request code a
            // non-negative int that differs between notifications, so FLAG_UPDATE_CURRENT does not
            // overwrite an earlier notification's intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) (System.currentTimeMillis() % Integer.MAX_VALUE), nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            PushNotifications.showSimplePush(pendingIntent,
                    showSubTitle, showTitle);
        }
        // The record is deleted whatever the source, so the next toggleAlarm for this id adds a
        // reminder again.
        ConfigAlarm.deleteAlarm(liveID);
    }
}
