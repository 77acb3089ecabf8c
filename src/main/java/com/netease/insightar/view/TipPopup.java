/*
 * A centred, wrap-sized tip dialog inflated from a fixed layout, showing a message and a confirm
 * button that dismisses it. It extends PopupWindow directly, so unlike the BasePopup subclasses it
 * makes no full-screen call on dismiss.
 */
package com.netease.insightar.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.insightar.R;

public class TipPopup extends PopupWindow {
    private final Activity activity;
    private TextView sureButton;
    private TextView titleView;

    public TipPopup(final Activity activity, String content) {
        this.activity = activity;
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.insight_ar_common_tip_dialog, null);

        setContentView(contentView);
        // A tap outside does not close it, so the confirm button is the way to close it.
        setOutsideTouchable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        TextView contentTV = contentView.findViewById(R.id.tv_tip_content);
        contentTV.setText(content);
        titleView = contentView.findViewById(R.id.tv_tip_title);
        sureButton = contentView.findViewById(R.id.tv_tip_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        View parent = activity.getWindow().getDecorView();
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Null or empty text is ignored, which leaves the layout's own label. setTitleText treats
     * empty text the same way.
     */
    public void setSureText(String text) {
        if(TextUtils.isEmpty(text)) {
            return;
        }
        sureButton.setText(text);
    }

    public void setTitleText(String text) {
        if(TextUtils.isEmpty(text)) {
            return;
        }
        titleView.setText(text);
    }

}
