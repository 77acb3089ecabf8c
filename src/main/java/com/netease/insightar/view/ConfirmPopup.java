/*
 * Shows a full-screen modal prompt inflated from a caller-given layout, with a message, an OK
 * button and an optional cancel button. The constructor finds views by fixed ids, so the layout
 * must contain confirm_content_tv, ok_btn_rl and ok_tv, plus cancel_btn_rl and cancel_tv when a
 * cancel text is given. Callers chain the style setters, then open the prompt with show,
 * showWithOk or showWithOkAndCancel. BasePopup adds the full-screen call on dismiss.
 */
package com.netease.insightar.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.insightar.R;

public class ConfirmPopup extends BasePopup {

    private View contentView;
    private TextView contentText;

    private View okButton;
    private TextView okText;

    private View cancelButton;
    private TextView cancelText;


    public ConfirmPopup(Activity activity, int resId, String contentStr, String okTextStr, String cancelTextStr) {
        this(activity, resId, null, null, contentStr, okTextStr, cancelTextStr);
    }

    /**
     * If no inflater service is returned, the constructor stops early and every view field stays
     * null.
     */
    private ConfirmPopup(Activity activity, int resId, final String contentCallback, final String okCallBack, String contentStr, String okTextStr, String cancelTextStr) {
        super(activity);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }
        contentView = inflater.inflate(resId, null);

        setContentView(contentView);
        // Both sizes match the parent, and the background is black with alpha 0x7f, about half
        // opacity, so the dimming covers the whole screen behind the content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        setBackgroundDrawable(new ColorDrawable(0x7f000000));

        contentText = contentView.findViewById(R.id.confirm_content_tv);
        contentText.setText(contentStr);

        okButton = contentView.findViewById(R.id.ok_btn_rl);
        okText = contentView.findViewById(R.id.ok_tv);
        okText.setText(okTextStr);


        // The cancel views are looked up only for a non-empty cancel text. Otherwise cancelButton
        // and cancelText stay null, and the cancel setters and setButtonTextNormal must not be
        // called.
        if (!TextUtils.isEmpty(cancelTextStr)) {
            cancelButton = contentView.findViewById(R.id.cancel_btn_rl);
            cancelText = contentView.findViewById(R.id.cancel_tv);
            cancelText.setText(cancelTextStr);

            // By default, cancel just dismisses the popup. showWithOkAndCancel can replace this.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * @param size 内容字体大小,单位dp
     */
    public ConfirmPopup setContentTextSize(int size) {
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    /**
     * Attaches no OK listener, so OK keeps whatever listener an earlier showWithOk set, if any.
     */
    public void show() {
        showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * The OK button has no built-in dismiss, so the given listener must call dismiss if the prompt
     * should close. A null listener leaves the current one in place.
     */
    public void showWithOk(View.OnClickListener okListener) {
        if (okListener != null && okButton != null) {
            okButton.setOnClickListener(okListener);
        }
        showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * A non-null cancel listener replaces the default dismiss, so it too must dismiss the popup if
     * that is wanted.
     */
    public void showWithOkAndCancel(View.OnClickListener okListener, View.OnClickListener cancelListener) {
        if (cancelListener != null && cancelButton != null) {
            cancelButton.setOnClickListener(cancelListener);
        }
        showWithOk(okListener);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    /**
     * Touches the cancel text view, so it is valid only when a cancel text was given.
     */
    public ConfirmPopup setButtonTextNormal() {
        okText.setTypeface(null, Typeface.NORMAL);
        cancelText.setTypeface(null, Typeface.NORMAL);
        return this;
    }

    public ConfirmPopup setContentGravity(int gravity) {
        contentText.setGravity(gravity);
        return this;
    }

    public ConfirmPopup setContentTextColor(int color) {
        contentText.setTextColor(color);
        return this;
    }

    public ConfirmPopup setOkTextColor(int color) {
        okText.setTextColor(color);
        return this;
    }

    /**
     * Sizes are in dp, as in setContentTextSize.
     */
    public ConfirmPopup setOkTextSize(int size) {
        okText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    public ConfirmPopup setCancelTextColor(int color) {
        cancelText.setTextColor(color);
        return this;
    }

    public ConfirmPopup setCancelTextSize(int size) {
        cancelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }
}
