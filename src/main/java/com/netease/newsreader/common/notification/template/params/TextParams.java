/*
 * Adds the title, text, timestamp, style and action list to the common settings;
 * BigTextNotification reads them in configure, and DownloadNotification builds them for its
 * progress and completion notifications.
 */
package com.netease.newsreader.common.notification.template.params;

import android.app.PendingIntent;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.netease.cm.core.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TextParams extends NotificationParams<TextParams> {

    /**
     * Notification 主题内容
     *
     * @see NotificationCompat.Builder#setContentTitle(CharSequence)
     */
    @NonNull
    private CharSequence title;

    /**
     * Notification 详细内容
     *
     * @see NotificationCompat.Builder#setContentText(CharSequence)
     */
    @NonNull
    private CharSequence text;

    /**
     * The when in milliseconds since epoch
     *
     * @see android.app.Notification#when
     */
    private long when;

    // @see NotificationCompat.Builder#setStyle(NotificationCompat.Style)
    private NotificationCompat.Style style;
    /**
     * Created empty, so callers and getActions never see null.
     */
    private List<NotificationCompat.Action> actions = new ArrayList<>();

    /**
     * @param contentIntent set pending intent
     * @param title         Notification Title
     * @param text          Notification text
     * @param ticker        Ticker text
     * @see NotificationCompat.Builder
     * @see NotificationParams#setPriority(int priority)
     */
    public TextParams(@NonNull PendingIntent contentIntent, @NonNull CharSequence title, @NonNull CharSequence text, CharSequence ticker) {
        // The intent and ticker go through the inherited setters, while title and text are stored
        // as given.
        setContentIntent(contentIntent);
        this.title = title;
        this.text = text;
        setTicker(ticker);
    }

    @NonNull
    public CharSequence getTitle() {
        return title;
    }

    @NonNull
    public CharSequence getText() {
        return text;
    }

    /**
     * The default of 0 tells BigTextNotification to leave the builder's timestamp unchanged.
     */
    public long getWhen() {
        return when;
    }

    public TextParams setStyle(NotificationCompat.Style style) {
        this.style = style;
        return this;
    }

    public NotificationCompat.Style getStyle() {
        return style;
    }

    public TextParams addAction(NotificationCompat.Action action) {
        // Null actions are ignored rather than stored.
        if (action != null) {
            actions.add(action);
        }
        return this;
    }

    public TextParams addActions(List<NotificationCompat.Action> actions) {
        // A null or empty list changes nothing. Each element goes through addAction, so nulls
        // inside the list are skipped, and the rest are appended after any actions already added.
        if (CollectionUtils.isNotEmpty(actions)) {
            for (NotificationCompat.Action action : actions) {
                addAction(action);
            }
        }
        return this;
    }

    public List<NotificationCompat.Action> getActions() {
        // Returns the stored list itself, so changes to it change these params.
        return actions;
    }
}
