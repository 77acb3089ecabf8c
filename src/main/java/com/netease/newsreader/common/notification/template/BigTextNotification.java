/*
 * Builds a text notification from TextParams, with the title and text localized through
 * ChineseConvertUtils and an optional timestamp, style and action list, and can switch to an
 * expandable big-text layout. The base constructor calls configure before this class's constructor
 * body runs. enableBigText therefore has to be called after construction and before build2 or show
 * to have any effect.
 */
package com.netease.newsreader.common.notification.template;

import android.app.Notification;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.notification.template.base.BaseNotification;
import com.netease.newsreader.common.notification.template.params.TextParams;
import com.netease.newsreader.support.utils.date.ChineseConvertUtils;
import com.netease.newsreader.support.utils.sysinfo.DeviceStateUtils;

/**
 * @see android.app.Notification.BigTextStyle
 */
public class BigTextNotification extends BaseNotification<TextParams> {

    public BigTextNotification(int notificationId, @NonNull TextParams params) {
        super(notificationId, params);
    }

    @Override
    public void configure(@NonNull TextParams params) {
        super.configure(params);
        builder.setContentTitle(ChineseConvertUtils.localizeText(params.getTitle())).setContentText(ChineseConvertUtils.localizeText(params.getText()));
        // A when of 0 means unset, so the builder keeps its own timestamp.
        if (params.getWhen() != 0) {
            builder.setWhen(params.getWhen());
        }
        if (params.getStyle() != null) {
            builder.setStyle(params.getStyle());
        }
        if (CollectionUtils.isNotEmpty(params.getActions())) {
            for (NotificationCompat.Action action : params.getActions()) {
                builder.addAction(action);
            }
        }
    }

    /**
     * The flag is set only on Jelly Bean or above, so on older devices build2 falls back to the
     * plain base build. Returns this for chaining.
     */
    public BaseNotification enableBigText() {
        if (DeviceStateUtils.isJellyBeanOrAbove()) {
            bigText = true;
        }
        return this;
    }

    private boolean bigText;

    @Override
    public Notification build2() {
        // The expanded body is params.getText() as given, not the localized copy used for the
        // collapsed content text.
        Notification build = bigText ? new NotificationCompat.BigTextStyle(builder)
                .bigText(params.getText())
                .build() : super.build2();
        return build;
    }
}
