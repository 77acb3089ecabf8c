/*
 * Builds the app's concrete notifications and hands them to NotificationHelper. These cover push
 * messages in plain, big-picture and custom-layout forms, live pushes, app-update and download
 * progress, and an audio player whose play, pause and stop buttons send actions to AudioService.
 * Push variants take fresh ids from the rolling counters, while update, download, audio and app
 * notifications post under fixed ids or caller-given ids. Push methods return -1 when they reject
 * their input.
 */
package com.netease.newsreader.common.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.audio.AudioService;
import com.netease.newsreader.common.notification.template.DownloadNotification;
import com.netease.newsreader.common.notification.template.params.RemoteViewParams;
import com.netease.newsreader.common.notification.template.params.TextParams;
import com.netease.newsreader.support.utils.sysinfo.DeviceStateUtils;
import com.netease.res.R;

import java.util.List;

public final class PushNotifications {


    //带Bitmap图标的通知消息
    public static int showBitmapPush(PendingIntent pendingIntent, Bitmap pic, String title, String msg, int importance, String tag) {

        // Rejects a null intent or an empty message before any id is drawn, so failed calls do not
        // advance the push counter.
        if (isInvalidPush(pendingIntent, msg)) {
            return -1;
        }

        // An empty title falls back to the application name string.
        if (TextUtils.isEmpty(title)) {
            title = CoreContext.getContext().getResources().getString(R.string.application_name_CHN);
        }

        TextParams params = new TextParams(pendingIntent, title, msg, title).setLargeIcon(pic).setOngoing(false).setPriority(importance);
        // The tag fold folds the notification; any other tag, null included, becomes the group
        // key.
        if ("fold".equals(tag)) {
            params.fold();
        } else {
            params.setGroupKey(tag);
        }
        Logger.log("NRNotificationDefine", "show Push:" + title + " : " + msg);
        // The id is drawn only after validation has passed, and the post goes through the
        // throttle.
        return NotificationHelper.postNotification(NotificationHelper.nextPushNotificationId(), params);
    }


    public static int showBigPicturePush(PendingIntent pendingIntent, Bitmap pic, String title, String msg, String tag) {

        // Only the intent is checked here; an empty message is still shown, as the summary text of
        // the big-picture style.
        if (pendingIntent == null) {
            return -1;
        }
        if (TextUtils.isEmpty(title)) {
            title = CoreContext.getContext().getResources().getString(R.string.application_name_CHN);
        }
        TextParams params = new TextParams(pendingIntent, title, msg, title)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(pic).setBigContentTitle(title).setSummaryText(msg))
                .setOngoing(false)
                .setPriority(2);
        if ("fold".equals(tag)) {
            params.fold();
        } else {
            params.setGroupKey(tag);
        }
        Logger.log("NRNotificationDefine", "show Push:" + title + " : " + msg);
        return NotificationHelper.showNotification(NotificationHelper.nextPushNotificationId(), params);
    }


    public static int showCustomViewPush(PendingIntent pendingIntent, Bitmap pic, String title, String msg, String time, String tag) {

        if (pendingIntent == null) {
            return -1;
        }

        if (TextUtils.isEmpty(title)) {
            title = CoreContext.getContext().getResources().getString(R.string.application_name_CHN);
        }

        RemoteViews views = new RemoteViews(CoreContext.getContext().getPackageName(), R.layout.biz_notification_push_big_image);
        views.setTextViewText(R.id.time, time);
        views.setTextViewText(R.id.title, title);
        // An empty message hides the content view instead of setting empty text in it.
        if (!TextUtils.isEmpty(msg)) {
            views.setViewVisibility(R.id.content, View.VISIBLE);
            views.setTextViewText(R.id.content, msg);
        } else {
            views.setViewVisibility(R.id.content, View.GONE);
        }
        views.setImageViewBitmap(R.id.image, pic);

        RemoteViewParams params = new RemoteViewParams(pendingIntent, views, title)
                .setTitle((CharSequence) title)
                .setText(msg)
                .enableBigContent()
                .setOngoing(false);
        if ("fold".equals(tag)) {
            params.fold();
        } else {
            params.setGroupKey(tag);
        }
        Logger.log("NRNotificationDefine", "show Push:" + title + " : " + msg);
        return NotificationHelper.showNotification(NotificationHelper.nextPushNotificationId(), params);
    }


    public static int showApiPush(final PendingIntent pendingIntent, final Bitmap pic, String title, String msg) {
        if (isInvalidPush(pendingIntent, msg)) {
            return -1;
        }

        // Unlike the other push methods, this one does not replace an empty title with the app
        // name; it drops the push and returns -1.
        if (TextUtils.isEmpty(title)) {
            Logger.log("NRNotificationDefine", "showPushNotification title is null");
            return -1;
        }

        // When the device prefers custom push views, the same data goes through the custom layout
        // with the API small icon instead of the text template.
        if (DeviceStateUtils.isCustomPushViewPreferred()) {
            return showApiCustomPush(pendingIntent, title, msg, pic, R.drawable.biz_notification_icon_api);
        }

        TextParams params = new TextParams(pendingIntent, title, msg, title)
                .setLargeIcon(pic)
                .setSmallIconRes(R.drawable.biz_notification_icon_api)
                .setOngoing(false)
                .setPriority(2);
        Logger.log("NRNotificationDefine", "generate ApiPush NRNotificationBean:" + title + " : " + msg);
        return NotificationHelper.postNotification(NotificationHelper.nextPushNotificationId(), params);
    }


    /**
     * Fills the custom layout with the title, message and large bitmap, also sets title and text
     * on the params, then shows it through the throttled showNotification under a new push id.
     */
    private static int showApiCustomPush(final PendingIntent pendingIntent, String title, String msg, Bitmap pic, @DrawableRes int iconId) {
        //自定义布局
        RemoteViews views = new RemoteViews(CoreContext.getContext().getPackageName(), R.layout.biz_notification_push_api_apin);
        views.setTextViewText(R.id.title, title);
        views.setTextViewText(R.id.content, msg);
        views.setImageViewBitmap(R.id.big_icon, pic);

        RemoteViewParams params = new RemoteViewParams(pendingIntent, views, title)
                .setSmallIconRes(iconId)
                .setOngoing(false)
                .setTitle((CharSequence) title)
                .setText(msg)
                .setPriority(2);
        Logger.log("NRNotificationDefine", "generate ApiPush NRCustomNotificationBean:" + title + " : " + msg);
        return NotificationHelper.showNotification(NotificationHelper.nextPushNotificationId(), params);
    }


    /**
     * Returns true, after logging the reason, when the intent is null or the message is empty;
     * callers then return -1.
     */
    private static boolean isInvalidPush(final PendingIntent pendingIntent, String msg) {
        if (pendingIntent == null) {
            Logger.log("NRNotificationDefine", "showPushNotification pendingIntent is null");
            return true;
        }

        if (TextUtils.isEmpty(msg)) {
            Logger.log("NRNotificationDefine", "showPushNotification content is null");
            return true;
        }
        return false;
    }

    /* ======== 直播推送 ========*/
    public static int showSimplePush(PendingIntent pendingIntent, String summary, String title) {
        // The live id is taken first, so every call advances the live counter; no intent or
        // summary check is made.
        int notificationId = NotificationHelper.nextLivePushNotificationId();
        if (TextUtils.isEmpty(title)) {
            title = CoreContext.getContext().getResources().getString(R.string.application_name_CHN);
        }
        // summary is passed as both the third and the fourth argument.
        TextParams textParams = new TextParams(pendingIntent, title, summary, summary);
        return NotificationHelper.postNotification(notificationId, textParams);
    }

    /* ======== 更新通知 ========*/

    public static void showUpdateProgress(PendingIntent pendingIntent, String reason, Long process) {

        // Update progress, update completion and showDownloadNotification all post under the one
        // fixed id 2000004.
        DownloadNotification progressNotification = new DownloadNotification(
                2000004);

        // process is a Long and is unboxed here, so it must not be null; at 100 or above nothing
        // is shown.
        if (process >= 100) {
            return;
        }

        progressNotification.showProgress(pendingIntent, CoreContext.getContext().getString(R.string.app_name), reason, process, CoreContext.getContext().getString(R.string.biz_update_start), null);
    }


    public static void showUpdateComplete(PendingIntent pendingIntent) {
        DownloadNotification complete = new DownloadNotification(
                2000004);
        complete.showComplete(pendingIntent, CoreContext.getContext().getString(R.string.app_name),
                CoreContext.getContext().getString(R.string.biz_update_download_complete_install),
                CoreContext.getContext().getString(R.string.biz_update_download_complete_install),
                null);
    }

    public static void showDownloadNotification(PendingIntent pendingIntent, String ticker, String briefDesc, boolean success) {
        TextParams params = new TextParams(pendingIntent, ticker, briefDesc, ticker);
        params.setOngoing(success);
        NotificationHelper.showNotification(2000004, params);
    }

    // app操作的通知
    public static void showAppPush(PendingIntent pendingIntent, CharSequence msg, CharSequence title) {
        // App operation notices all post under the fixed id 2000001, with the app name as the
        // second argument.
        NotificationHelper.showNotification(2000001, new TextParams(pendingIntent
                , CoreContext.getContext().getString(R.string.app_name), msg, title));
    }

    public static void showAudioNotification(Context context, int state, PendingIntent intent, String desc, String title) {
        //自定义布局
        RemoteViews views = new RemoteViews(CoreContext.getContext().getPackageName(), R.layout.biz_radio_small_notification_layout);
        PendingIntent pi;
        //根据播放状态，设置 视图中的 播放/暂停 按钮
        if (state == 4) {
            Intent iPause = new Intent(context, AudioService.class);
            iPause.setAction("com.netease.newsreader.AUDIO_PAUSE");
            // All three PendingIntents use request code 0, but their actions differ, so Android
            // treats them as separate PendingIntents.
            pi = PendingIntent.getService(context, 0, iPause, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setViewVisibility(R.id.play, View.GONE);
            views.setViewVisibility(R.id.pause, View.VISIBLE);
            views.setOnClickPendingIntent(R.id.pause, pi);
        } else {
            Intent iPlay = new Intent(context, AudioService.class);
            iPlay.setAction("com.netease.newsreader.AUDIO_PLAY");
            pi = PendingIntent.getService(context, 0, iPlay, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setViewVisibility(R.id.play, View.VISIBLE);
            views.setViewVisibility(R.id.pause, View.GONE);
            views.setOnClickPendingIntent(R.id.play, pi);
        }

        //设置 视图中的 关闭按钮
        Intent iStop = new Intent(context, AudioService.class);
        iStop.setAction("com.netease.newsreader.AUDIO_STOP");
        // pi is reused for the stop button after the play or pause intent is already attached, so
        // the earlier button keeps its own intent.
        pi = PendingIntent.getService(context, 0, iStop, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.cancel, pi);
        //设置 视图中 显示的 节目名称，频道名称
        views.setTextViewText(R.id.title, title);
        views.setTextViewText(R.id.desc, desc);
        RemoteViewParams pArams = new RemoteViewParams(intent, views, CoreContext.getContext().getString(R.string.biz_audio_notification_ticker, title));
        // Defaults are turned off directly, and because createNotificationBuilder is called
        // without the throttle, this notification does not touch lastNotifyTime.
        pArams.setUseDefaults(false);
        pArams.setOngoing(true);
        // Every state change posts under the same fixed id 2000002.
        NotificationHelper.createNotificationBuilder(2000002, pArams)
                .setSmallIcon2(R.drawable.biz_notification_icon_audio)
                .setPriority(1)
                .show();
    }

    public static int updateNotification(int id, PendingIntent pendingIntent, String ticker, String briefDesc) {
        TextParams notificationBean = new TextParams(pendingIntent,
                ticker, briefDesc, ticker);
        NotificationHelper.postNotification(id, notificationBean);
        // Returns the id passed in rather than the value from postNotification.
        return id;
    }


    public static void showDownloadProgress(PendingIntent pendingIntent, String msg, int downloadId, long progress, String briefDesc, List<NotificationCompat.Action> actions) {
        // A downloadId of 0 means nothing is shown; the paused and success methods below follow
        // the same rule.
        if (downloadId == 0) {
            return;
        }
        DownloadNotification progressNotification = new DownloadNotification(downloadId);

        // At 100 or above the progress notification is skipped; showDownloadSuccess posts its own
        // notification under the same downloadId.
        if (progress >= 100) {
            return;
        }

        progressNotification.showProgress(pendingIntent, msg, briefDesc, Long.valueOf(progress), "", actions);
    }

    public static void showDownloadPaused(PendingIntent pendingIntent, String task, int downloadId,
                                          String ticker, List<NotificationCompat.Action> actions, boolean important) {
        if (downloadId == 0) {
            return;
        }
        TextParams PdownloadableNotificationBean = new TextParams(pendingIntent, task, ticker,
                CoreContext.getContext().getString(R.string.news_notification_download_paused)).addActions(actions);
        // important raises the priority; otherwise the template's default priority is left in
        // place.
        if (important) {
            PdownloadableNotificationBean.setPriority(2);
        }
        NotificationHelper.showNotification(downloadId, PdownloadableNotificationBean);
    }


    public static void showDownloadSuccess(PendingIntent pendingIntent, String task, int downloadId) {
        if (downloadId == 0) {
            return;
        }
        TextParams PdownloadableNotificationBean = new TextParams(pendingIntent, task,
                CoreContext.getContext().getString(R.string.news_notification_download_success),
                CoreContext.getContext().getString(R.string.news_notification_download_success)
        ).setPriority(2);
        NotificationHelper.showNotification(downloadId, PdownloadableNotificationBean);
    }

    public static Notification createDefaultNotification() {
        // On Android O and later the channels are registered first, so the Default channel id
        // passed to the builder exists; older versions get a bare Notification.
        if (DeviceStateUtils.isAndroidOOrHigher()) {
            NotificationChannelManager.getInstance().createChannels();
            return new NotificationCompat.Builder(CoreContext.getContext(), "Default").build();
        } else {
            return new Notification();
        }
    }
}
