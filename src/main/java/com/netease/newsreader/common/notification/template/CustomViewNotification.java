/*
 * Shows a notification built from caller-supplied RemoteViews, with a fallback title and text and
 * an optional expanded view. configure runs inside the base constructor and sets the collapsed
 * view and the text. build2 then attaches the big view to the finished Notification.
 */
package com.netease.newsreader.common.notification.template;

import android.app.Notification;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.notification.template.base.BaseNotification;
import com.netease.newsreader.common.notification.template.params.RemoteViewParams;
import com.netease.newsreader.support.utils.date.ChineseConvertUtils;
import com.netease.resource.R;

/**
 * 自定义 View 的 Notification
 *
 */
public class CustomViewNotification extends BaseNotification<RemoteViewParams> {

    public CustomViewNotification(int notificationId, @NonNull RemoteViewParams params) {
        super(notificationId, params);
    }

    @Override
    public void configure(@NonNull RemoteViewParams params) {
        super.configure(params);
        // building custom view
        if (!params.isBigContent()) {
            // When big content is enabled the collapsed content view is left unset, and the layout
            // comes only from the big view attached in build2.
            builder.setContent(params.getContentView());
        }
        CharSequence title;
        CharSequence text;
        // TextUtils.isEmpty treats null and "" alike, so a missing title or text shows the
        // application name string resource instead.
        title = TextUtils.isEmpty(params.getTitle()) ? CoreContext.getContext().getResources().getString(R.string.application_name_CHN) : params.getTitle();
        text = TextUtils.isEmpty(params.getText()) ? CoreContext.getContext().getResources().getString(R.string.application_name_CHN) : params.getText();
        builder.setContentTitle(ChineseConvertUtils.localizeText(title));
        builder.setContentText(ChineseConvertUtils.localizeText(text));
    }

    @Override
    public Notification build2() {
        Notification notification = super.build2();
        // getBigContentView returns the normal content view when big content is enabled but no big
        // view was set, so enableBigContent alone still yields an expanded view. The field is only
        // written on Jelly Bean or above.
        if (params.getBigContentView() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = params.getBigContentView();
        }
        return notification;
    }
}
