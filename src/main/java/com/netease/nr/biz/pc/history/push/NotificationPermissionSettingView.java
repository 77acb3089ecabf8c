/*
 * Builds a panel telling the user that notifications are off, with a button that leads to the
 * app's notification settings. The layout is inflated into this FrameLayout and its title and
 * action texts are filled from string resources. Theme text colors and the action background are
 * applied once through the device manager. A click on the action opens the system settings page
 * for the app's notifications.
 */
package com.netease.nr.biz.pc.history.push;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;

public class NotificationPermissionSettingView extends FrameLayout {
    public NotificationPermissionSettingView(@NonNull Context context) {
        // The shorter constructors delegate down so every path inflates and binds the layout in
        // the three-argument one.
        this(context, null);
    }

    public NotificationPermissionSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationPermissionSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.gh, this);
        TextView titleView = (TextView) findViewById(R.id.bm9);
        TextView actionView = (TextView) findViewById(R.id.bne);

        ViewUtils.setText(titleView, context.getString(R.string.mw));
        ViewUtils.setText(actionView, context.getString(R.string.mv));

        CommonManager.getInstance().getDeviceManager().applyTextColor(titleView, R.color.ok);
        CommonManager.getInstance().getDeviceManager().applyTextColor(actionView, R.color.vx);
        CommonManager.getInstance().getDeviceManager().applyBackground(actionView, R.drawable.cy);

        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsJumper.openAppNotificationSettings(getContext());
            }
        });
    }
}
