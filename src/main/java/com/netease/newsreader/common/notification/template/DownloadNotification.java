/*
 * Shows and updates one download-progress notification under a fixed id, choosing between the
 * builder's native progress bar and a custom RemoteViews layout by platform level. update is the
 * entry point: it records whether the download is still running. Both params factories copy that
 * flag, which makes progress notifications ongoing and the final one auto-cancelling. Calling
 * showProgress or showComplete directly reuses whatever flag the last update left.
 */
package com.netease.newsreader.common.notification.template;

import android.app.PendingIntent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.notification.NotificationHelper;
import com.netease.newsreader.common.notification.template.base.BaseNotification;
import com.netease.newsreader.common.notification.template.params.RemoteViewParams;
import com.netease.newsreader.common.notification.template.params.TextParams;
import com.netease.resource.R;

import java.util.List;

/**
 * 显示下载进度的通知类。
 * 根据不同的android版本使用不同的 Notification 类
 */
public class DownloadNotification {

    /**
     * Written only by update and copied into each params object as ongoing, which BaseNotification
     * also turns into autoCancel = !ongoing.
     */
    private boolean progressing;
    /**
     * 版本是否支持显示下载进度
     */
    private boolean supportsProgress;
    private int notificationId;

    public DownloadNotification(int notificationId) {
        //noinspection deprecation
        supportsProgress = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        this.notificationId = notificationId;
    }

    /**
     * Turns off default sound and vibration and places the notification on the download channel.
     */
    private TextParams createTextParams(PendingIntent contentIntent, String title, String content, String ticker) {
        TextParams params = new TextParams(contentIntent, title, content, ticker);
        params.setUseDefaults(false);
        params.setOngoing(progressing);
        params.setChannelId("channel_download");
        return params;
    }

    /**
     * Also disables defaults and copies the ongoing flag, but keeps the params' default channel
     * id; this path is only taken below Ice Cream Sandwich, where channels do not apply.
     */
    private RemoteViewParams createRemoteViewParams(PendingIntent contentIntent, RemoteViews contentView, String ticker) {
        RemoteViewParams params = new RemoteViewParams(contentIntent, contentView, ticker);
        params.setUseDefaults(false);
        params.setOngoing(progressing);
        return params;
    }

    /**
     * The progress bar's maximum is 100, so a progress of 37 fills 37% of the bar; progress must
     * be non-null because it is unboxed.
     */
    private RemoteViews createRemoteViews(String title, String content, Long progress) {
        RemoteViews contentView = new RemoteViews(CoreContext.getContext().getPackageName(), R.layout.biz_version_download_notify);
        contentView.setProgressBar(R.id.download_notify_pb, 100, progress.intValue(), false);
        contentView.setTextViewText(R.id.download_notify_title, title);
        contentView.setTextViewText(R.id.download_notify_percenttext, content);
        return contentView;
    }

    public void update(PendingIntent contentIntent, String title, String content, Long progress, String ticker, List<NotificationCompat.Action> actions) {
        // Unboxing means a null progress throws NullPointerException. For example, 99 gives
        // progressing true and a progress notification, while 100 or more gives the completion
        // notification.
        progressing = progress < 100;
        if (progressing) {
            showProgress(contentIntent, title, content, progress, ticker, actions);
        } else {
            showComplete(contentIntent, title, content, ticker, actions);
        }
    }

    public void showProgress(PendingIntent contentIntent, String title, String content, Long progress, String ticker, List<NotificationCompat.Action> actions) {
        BaseNotification build;
        if (supportsProgress) {
            build = NotificationHelper.createNotificationBuilder(notificationId, createTextParams(contentIntent, title, content, ticker));
            // Overrides the small icon that configure chose from the params.
            build.setSmallIcon2(R.drawable.biz_notification_icon_download);
            NotificationCompat.Builder builder = build.getBuilder();
            // 下载进度显示
            builder.setProgress(100, progress.intValue(), false);
            // A fixed when of 0 keeps the timestamp the same across repeated progress updates.
            builder.setWhen(0);
            if (CollectionUtils.isNotEmpty(actions)) {
                for (NotificationCompat.Action action :
                        actions) {
                    builder.addAction(action);
                }
            }
        } else {
            // Older platforms draw the progress bar through the custom layout instead of
            // builder.setProgress, and actions are not added on this path.
            build = NotificationHelper.createNotificationBuilder(notificationId, createRemoteViewParams(contentIntent, createRemoteViews(title, content, progress), ticker));
            build.setSmallIcon2(R.drawable.biz_notification_icon_download);
        }
        build.show();
    }

    public void showComplete(PendingIntent contentIntent, String title, String content, String ticker, List<NotificationCompat.Action> actions) {
        // When reached through update, progressing is false here, so the completion notification
        // is not ongoing and is cancelled on tap.
        NotificationHelper.showNotification(notificationId,
                createTextParams(contentIntent, title, content, ticker).addActions(actions));
    }
}
