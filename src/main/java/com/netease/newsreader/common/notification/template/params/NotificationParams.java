/*
 * Holds the common settings that BaseNotification reads in configure and show: intent, ticker,
 * ongoing, defaults, priority, visibility, icons, channel and grouping. The type parameter is the
 * concrete subclass, so each setter casts this to T and chained calls on a TextParams or
 * RemoteViewParams keep that type. Values are plain fields with defaults, and BaseNotification
 * decides when each one is applied.
 */
package com.netease.newsreader.common.notification.template.params;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.DrawableRes;

/**
 * 参考：{@link NotificationCompat.Builder}
 *
 * @see NotificationCompat.Builder
 */
@SuppressWarnings("unchecked")
public class NotificationParams<T extends NotificationParams> {

    /**
     * Used as the tap intent and, when full screen is requested, also as the full-screen intent.
     */
    private PendingIntent contentIntent;

    /**
     * @see NotificationCompat.Builder#getDefaults()
     * @see NotificationCompat.Builder#setDefaults(int)
     */
    private boolean useDefaults = true;

    /**
     * Ticker在状态栏的滚动效果显示
     *
     * @see NotificationCompat.Builder#setTicker(CharSequence)
     */
    private CharSequence ticker;

    /**
     * @see NotificationCompat.Builder#setOngoing(boolean ongoing)
     */
    private boolean ongoing;

    /**
     * 是否作为群组的预览
     */
    private boolean groupSummary;

    /**
     * sorts该Notification相对于其他Notification的顺序.
     * 所有大于0的Notification有更高的优先级,而小于0的则为低优先级.
     * <p>
     * see NotificationCompat.Builder#setPriority(int pri)
     *
     * @see NotificationCompat#PRIORITY_DEFAULT
     * @see NotificationCompat#PRIORITY_HIGH
     * @see NotificationCompat#PRIORITY_MAX
     * @see NotificationCompat#PRIORITY_LOW
     * @see NotificationCompat#PRIORITY_MIN
     */
    private int priority;

    /**
     * sets the visibility of this notification.
     *
     * @see Build.VERSION_CODES#LOLLIPOP
     * @see Notification#VISIBILITY_PUBLIC
     * @see Notification#VISIBILITY_PRIVATE
     * @see Notification#VISIBILITY_SECRET
     * @see NotificationCompat.Builder#setVisibility(int)
     */
    private boolean publicVisibility;

    /**
     * @see android.support.v4.app.NotificationCompat.Builder#setSmallIcon(int)
     */
    @DrawableRes
    private int smallIconRes;

    /**
     * When null, BaseNotification uses the helper's default large icon.
     */
    private Bitmap largeIcon;

    /**
     * 通知渠道 ID
     */
    private String channelId = "Default";

    /**
     * 触发 heads-up 的效果
     *
     * @see Notification#FLAG_HIGH_PRIORITY
     * @see NotificationCompat.Builder#setFullScreenIntent(PendingIntent, boolean)
     */
    private boolean fullScreen;

    /**
     * Null or empty makes BaseNotification group the notification by its own id.
     */
    private String groupKey;

    public PendingIntent getContentIntent() {
        return contentIntent;
    }

    public T setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return (T) this;
    }

    public boolean isOngoing() {
        return ongoing;
    }

    /**
     * Also decides auto-cancel in BaseNotification: ongoing notifications are not cancelled on
     * tap.
     */
    public T setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
        return (T) this;
    }

    public boolean isUseDefaults() {
        return useDefaults;
    }

    /**
     * Defaults to true; even then, BaseNotification skips the defaults during quiet hours.
     */
    public T setUseDefaults(boolean useDefaults) {
        this.useDefaults = useDefaults;
        return (T) this;
    }

    public CharSequence getTicker() {
        return ticker;
    }

    public T setTicker(CharSequence ticker) {
        this.ticker = ticker;
        return (T) this;
    }

    public boolean isGroupSummary() {
        return groupSummary;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public T enableGroupSummary() {
        groupSummary = true;
        return (T) this;
    }

    public int getPriority() {
        return priority;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public T setPriority(int priority) {
        this.priority = priority;
        return (T) this;
    }

    public boolean isPublicVisibility() {
        return publicVisibility;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public T setPublicVisibility(boolean publicVisibility) {
        this.publicVisibility = publicVisibility;
        return (T) this;
    }

    @DrawableRes
    public int getSmallIconRes() {
        return smallIconRes;
    }

    /**
     * 0 means unset and selects the default small icon.
     */
    public T setSmallIconRes(@DrawableRes int smallIconRes) {
        this.smallIconRes = smallIconRes;
        return (T) this;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    public T setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
        return (T) this;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Read when the builder is created on Oreo or later; it defaults to "Default" and can be
     * replaced by the vivo channel.
     */
    public T setChannelId(String channelId) {
        this.channelId = channelId;
        return (T) this;
    }

    public T setGroupKey(String groupKey) {
        this.groupKey = groupKey;
        return (T) this;
    }

    /**
     * Folds the notification into the one group that all folded notifications share.
     */
    public T fold() {
        // Every folded notification gets the same literal key, so on Nougat or above they all
        // share one group.
        return setGroupKey("fold");
    }

    public String getGroupKey() {
        return groupKey;
    }
}
