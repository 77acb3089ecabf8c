/*
 * Wraps a NotificationCompat.Builder configured from a NotificationParams object and posts the
 * result through NotificationManager under a fixed id. Construction runs initialize, which fetches
 * the manager, stores params and calls the overridable configure. Subclasses extend configure to
 * add content and override build2 to change how the Notification is produced. Callers may then
 * adjust the builder through the setters or getBuilder and call show, which applies the group key
 * on Nougat and later, builds the notification and posts it, logging failures instead of throwing.
 */
package com.netease.newsreader.common.notification.template.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.notification.NotificationChannelManager;
import com.netease.newsreader.common.notification.NotificationHelper;
import com.netease.newsreader.common.notification.template.params.NotificationParams;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.support.api.push.vivo.IPushVivoApi;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.newsreader.support.utils.date.ChineseConvertUtils;
import com.netease.newsreader.support.utils.sysinfo.DeviceStateUtils;
import com.netease.newsreader.support.utils.sysinfo.RomUtils;
import com.netease.resource.R;

import java.util.Calendar;

/**
 * T is the concrete params type, so subclass overrides of configure and build2 can read their own
 * params fields without casting.
 */
@SuppressWarnings("unchecked")
public class BaseNotification<T extends NotificationParams> {
    private static final String TAG = "NRNotification";
    /**
     * 标识通知 ID，管理同一个 App 不同的通知
     *
     * @see NotificationManager#notify(int, Notification)
     */
    private int notificationId;
    /**
     * @see #getBuilder()
     */
    protected NotificationCompat.Builder builder;
    /**
     * Set in initialize before configure runs, so configure, resolveChannelId and subclass
     * overrides can all read it.
     */
    protected T params;
    private Context context = CoreContext.getContext();
    private NotificationManager notificationManager;

    public BaseNotification(int notificationId, @NonNull T params) {
        this.notificationId = notificationId;
        // configure is called from here, so an override runs before the subclass's own constructor
        // body and field initializers; any field it sets must not be reset by an initializer.
        initialize(params);
        // groupSummary is only read by applyGroupKey, which show also calls only on Nougat or
        // above.
        if (DeviceStateUtils.isNougatOrAbove()) {
            groupSummary = params.isGroupSummary();
            getBuilder().setShowWhen(true);
        }
    }

    private void initialize(@NonNull T params) {
        // The manager is fetched before configure because resolveChannelId, reached through
        // createBuilder, checks it.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.params = params;
        configure(params);

    }

    /**
     * 设置 Notification 属性
     *
     * @param params 该 Notification 通用属性
     */
    @CallSuper
    public void configure(@NonNull T params) {
        // 设置 builder 基本信息
        builder = createBuilder();
        // Each configure call starts from a new builder, so earlier changes made through the
        // setters are lost if it runs again. Ongoing notifications are never auto-cancelled; all
        // others are dismissed when tapped.
        builder
                .setContentIntent(params.getContentIntent())
                .setSmallIcon(resolveSmallIcon(params))
                .setTicker(ChineseConvertUtils.localizeText(params.getTicker()))
                .setAutoCancel(!params.isOngoing())
                .setOngoing(params.isOngoing());

        // 设置大图标
        Bitmap largeIcon = resolveLargeIcon(params);
        // resolveLargeIcon falls back to the helper's default icon, so this is skipped only when
        // that default is null too.
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }

        //  设置大于 JELLY_BEAN 的属性
        if (DeviceStateUtils.isJellyBeanOrAbove()) {
            // Only positive priorities are applied here; 0 keeps the builder default, and negative
            // values have to go through setPriority below.
            if (params.getPriority() > 0) {
                builder.setPriority(params.getPriority());
            }
            if (params.isPublicVisibility()) {
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            }
        }
        // 是否有声音、震动
        if (params.isUseDefaults() && !isQuietHours()) {
            // Sound, vibration and lights are enabled only when the params ask for defaults and
            // the hour is outside the quiet window.
            builder.setDefaults(Notification.DEFAULT_ALL);
        }

        // 是否设置全屏的 intent（Heads-up）
        if (params.isFullScreen() && DeviceStateUtils.supportsFullScreenIntent()) {
            // The content intent doubles as the full-screen intent.
            builder.setFullScreenIntent(params.getContentIntent(), true);
        }
    }

    /**
     * 创建builder对象, 支持创建 NotificationChannel Notification(API>=26) 和 普通的Notification
     */
    private NotificationCompat.Builder createBuilder() {
        NotificationCompat.Builder builder;
        // On Oreo and later the builder needs a channel id, so the channels are created first;
        // older platforms use the constructor without one.
        if (DeviceStateUtils.isOreoOrAbove()) {
            // 创建指定渠道id,渠道名称 的渠道实例
            NotificationChannelManager manager = NotificationChannelManager.getInstance();
            manager.createChannels();

            builder = new NotificationCompat.Builder(context, resolveChannelId());
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        return builder;
    }

    private String resolveChannelId() {
        // The vivo channel is used only on a vivo ROM with vivo push supported, the server switch
        // on, Oreo or later, and that channel already registered. Any exception during the lookup
        // is logged, and the params channel is used.
        if (RomUtils.isVivo() && SdkToggle.getService(IPushVivoApi.class).isPushSupported(context) && notificationManager != null
                && ServerConfigManager2.getInstance().isUseVivoChannelId() && DeviceStateUtils.isOreoOrAbove()) {
            try {
                NotificationChannel nc = notificationManager.getNotificationChannel("vivo_push_channel");
                if (nc != null) {
                    return "vivo_push_channel";
                }
            } catch (Throwable t) {
                Logger.logThrowable(TAG, t);
            }
        }
        return params.getChannelId();
    }

    private Bitmap resolveLargeIcon(T params) {
        Bitmap largeIcon = params.getLargeIcon();
        if (largeIcon != null) {
            return largeIcon;
        }
        return NotificationHelper.getDefaultIcon();
    }

    /**
     * 显示通知，返回通知 ID
     */
    public int show() {
        // The group is set just before building, so a group key changed on the params after
        // construction still takes effect.
        if (DeviceStateUtils.isNougatOrAbove()) {
            applyGroupKey();
        }

        //  捕获 Builder#build 时可能出现的异常
        Notification notification = null;
        try {
            // Exceptions from building are logged and leave notification null, which the next
            // check handles.
            notification = build2();
        } catch (Exception e) {
            Logger.logError(TAG, "buildNotification error: " + e.toString());
        }
        if (notification == null) {
            Logger.logError(TAG, "show notification null");
            // Every path returns notificationId, whether or not the notification was posted.
            return notificationId;
        }

        if (notificationManager == null) {
            Logger.logError(TAG, "Can't acquire NOTIFICATION_SERVICE");
            return notificationId;
        }

        try {
            // Posting failures are logged and not rethrown.
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            Logger.logWarning(TAG, "Can't notify notification because of NPE!");
            e.printStackTrace();
        }

        return notificationId;
    }

    /**
     * 1.直接使用 NotificationCompat 的 build 方法
     * 2.调用时机：{@link #show()} 等展示通知栏时；或者单独调用
     *
     * @return Notification
     */
    public Notification build2() {
        // Subclasses override this to wrap or extend the built notification. show calls it, and it
        // can also be called on its own.
        return builder.build();
    }

    private int resolveSmallIcon(NotificationParams params) {
        // A resource id of 0 means unset and selects the default icon.
        if (params != null && params.getSmallIconRes() != 0) {
            return params.getSmallIconRes();
        }
        return R.drawable.biz_notification_icon;
    }

    /**
     * @see NotificationCompat.Builder
     */
    public BaseNotification setSmallIcon2(int smallIcon) {
        // Overrides the icon configure chose; the change lasts only until configure runs again.
        builder.setSmallIcon(smallIcon);
        return this;
    }

    public NotificationCompat.Builder getBuilder() {
        return builder;
    }

    private boolean isQuietHours() {
        Calendar calendar = Calendar.getInstance();
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        // HOUR_OF_DAY runs from 0 to 23, so this is true from 23:00 through 05:59 local time. For
        // example, 23 or 3 gives true, and 22 or 6 gives false.
        return (h >= 0 && h < 6) || (h > 22 && h <= 24);
    }

    public BaseNotification setPriority(int priority) {
        // Applies any value, including the negative ones that configure skips.
        builder.setPriority(priority);
        return this;
    }

    /**
     * @see NotificationCompat.Builder
     */
    public BaseNotification setVisibility(int visibility) {
        builder.setVisibility(visibility);
        return this;
    }


    public int getNotificationId() {
        return notificationId;
    }

    /**
     * @see NotificationCompat.Builder
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private void applyGroupKey() {
        // Summary notifications get no group here. All others use the params group key, or the
        // notification id as text when no key is set; id 1005 with no key becomes group "1005", so
        // ungrouped notifications do not merge.
        if (!groupSummary) {
            getBuilder().setGroup(TextUtils.isEmpty(params.getGroupKey()) ? String.valueOf(getNotificationId()) : params.getGroupKey());
        }
    }

    /**
     * Copied from params in the constructor, and only on Nougat or above.
     */
    private boolean groupSummary;
}
