package com.netease.newsreader.common.notification.template.params;

import android.app.PendingIntent;
import android.support.annotation.NonNull;
import android.widget.RemoteViews;

/**
 * 自定义布局样式
 *
 * @see RemoteViews
 */
public class RemoteViewParams extends NotificationParams<RemoteViewParams> {

    private RemoteViews contentView;
    /**
     * 大 View，需要 {@link com.netease.newsreader.common.notification.template.params.RemoteViewParams#enableBigContent()}
     *
     * @see RemoteViews
     */
    private RemoteViews bigContentView;

    /**
     * 为 true 时不设置普通 content view，由大 View 显示
     *
     * @see com.netease.newsreader.common.notification.template.params.RemoteViewParams#enableBigContent()
     */
    private boolean bigContent;

    /**
     * The constructor doesn't set this, so it stays null until setTitle. CustomViewNotification
     * shows the app name when it is empty.
     */
    @NonNull
    private CharSequence title;

    @NonNull
    private CharSequence text;

    /**
     * 自定义布局样式
     *
     * @param contentView 自定义 View
     * @param contentIntent content intent
     * @param ticker ticker
     * @see NotificationParams#setPriority(int priority)
     */
    public RemoteViewParams(@NonNull PendingIntent contentIntent, @NonNull RemoteViews contentView, CharSequence ticker) {
        setContentIntent(contentIntent);
        setTicker(ticker);
        // contentView is put on the builder only while bigContent is off.
        this.contentView = contentView;
    }

    /**
     * 启用大 View 显示
     */
    public RemoteViewParams enableBigContent() {
        // Once enabled, the normal content view is not set, and getBigContentView falls back to
        // contentView when no big view exists.
        bigContent = true;
        return this;
    }

    public boolean isBigContent() {
        return bigContent;
    }

    public RemoteViews getContentView() {
        return contentView;
    }

    public RemoteViews getBigContentView() {
        // 启用大 View 却未定义大 View 时，使用一般 View 作为大 View
        if (bigContent && bigContentView == null) {
            return contentView;
        }
        return bigContentView;
    }

    @NonNull
    public CharSequence getTitle() {
        return title;
    }

    public RemoteViewParams setTitle(@NonNull CharSequence title) {
        this.title = title;
        return this;
    }

    @NonNull
    public CharSequence getText() {
        return text;
    }

    public RemoteViewParams setText(@NonNull CharSequence text) {
        this.text = text;
        return this;
    }
}
