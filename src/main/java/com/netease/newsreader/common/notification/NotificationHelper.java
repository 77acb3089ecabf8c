/*
 * Central entry point for showing and cancelling notifications. It hands out rolling ids for push
 * and live-push notifications from stored counters, and it wraps parameter objects in
 * BigTextNotification or CustomViewNotification builders. Every showNotification and
 * postNotification call passes through a three-second throttle that turns off the defaults for
 * notifications fired close together, and the shared lastNotifyTime links successive calls.
 */
package com.netease.newsreader.common.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.common.notification.template.BigTextNotification;
import com.netease.newsreader.common.notification.template.CustomViewNotification;
import com.netease.newsreader.common.notification.template.params.NotificationParams;
import com.netease.newsreader.common.notification.template.params.RemoteViewParams;
import com.netease.newsreader.common.notification.template.params.TextParams;
import com.netease.res.R;

public final class NotificationHelper {

    public static long lastNotifyTime = 0L;

    /**
     * 获取下一个可以使用的推送通知ID，到达 Integer.MAX_VALUE 后从起始值重新开始
     */
    public static int nextPushNotificationId() {
        int min = 3000001;
        int current = CommonConfigDefault.getPushNotificationId(min);
        // With nothing stored the counter starts at 3000001, so the first id is 3000002. After
        // Integer.MAX_VALUE the next id is 3000001 again, and the returned id is also the value
        // stored.
        int notificationId = (current == Integer.MAX_VALUE) ? min : (current + 1);
        CommonConfigDefault.setPushNotificationId(notificationId);
        return notificationId;
    }

    /**
     * 直播专用，获取下一个可以使用的推送通知ID，到达 Integer.MAX_VALUE 后从起始值重新开始
     */
    public static int nextLivePushNotificationId() {
        int min = 400000001;
        int current = CommonConfigDefault.getLivePushNotificationId(min);
        // Same scheme in a separate counter, so the first live id is 400000002.
        int notificationId = (current == Integer.MAX_VALUE) ? min : (current + 1);
        CommonConfigDefault.setLivePushNotificationId(notificationId);
        return notificationId;
    }


    public static int showNotification(int id, @NonNull TextParams notificationBean) {
        notificationBean = throttleNotification(notificationBean);
        return createNotificationBuilder(id, notificationBean).show();
    }

    public static int showNotification(int id, @NonNull RemoteViewParams notificationBean) {
        notificationBean = throttleNotification(notificationBean);
        return createNotificationBuilder(id, notificationBean).show();
    }

    //推送一个默认的文字消息通知
    public static int postNotification(int id, @NonNull TextParams notificationBean) {
        notificationBean = throttleNotification(notificationBean);
        // Unlike showNotification, this enables the big-text style on the builder before showing.
        return new BigTextNotification(id, notificationBean).enableBigText().show();
    }

    public static void cancelNotification(int id) {
        NotificationManager mNotificationManager = (NotificationManager) CoreContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(id);
    }


    public static BigTextNotification createNotificationBuilder(int id, @NonNull TextParams notificationBean) {
        return new BigTextNotification(id, notificationBean);
    }

    public static CustomViewNotification createNotificationBuilder(int id, @NonNull RemoteViewParams
            remoteViewParams) {
        return new CustomViewNotification(id, remoteViewParams);
    }


    /**
     * Returns null when the drawable is not a BitmapDrawable or loading fails; the error is logged
     * instead of thrown.
     */
    public static Bitmap getDefaultIcon() {
        Bitmap largeIcon = null;
        try {
            BitmapDrawable drawable = (BitmapDrawable) CoreContext.getContext().getResources().getDrawable(R.drawable.icon);
            largeIcon = drawable.getBitmap();
        } catch (Exception e) {
            Logger.error("NotificationUtils", e);
        }
        return largeIcon;
    }

    public static int downloadNotificationId = 2000003;

    // 3秒内连续发出的通知不再提醒
    private static <T extends NotificationParams> T throttleNotification(T params) {
        // lastNotifyTime moves on every call, so for calls at 0, 2000 and 4000 ms, all but the
        // first lose their defaults; a call 3500 ms after the previous one gets them back.
        if (System.currentTimeMillis() - lastNotifyTime < 3000) {
            params.setUseDefaults(false);
        } else {
            params.setUseDefaults(true);
        }
        lastNotifyTime = System.currentTimeMillis();
        return params;
    }
}
