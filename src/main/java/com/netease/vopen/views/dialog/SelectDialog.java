/*
 * Builds an AlertDialog with an optional title, an optional message and up to two text buttons, ok
 * and cancel, from dialog_select_layout. Setters store values in a private DialogParams. create()
 * inflates the layout, themes each view, hides every part whose text is null, and routes both
 * button clicks to the Builder's own onClick. onClick hands the tap to the matching
 * DialogInterface listener along with the dialog from the latest create(), or dismisses the dialog
 * itself when no listener was given. show() runs create(), shows the dialog and sets its width.
 */
package com.netease.vopen.views.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.netease.vopen.R;
import com.netease.vopen.utils.DipUtil;
import com.netease.vopen.utils.ThemeSettingsHelper;

/**
 * Description : 自定义选择对话框,用于删除某个选项之类的对话框显示
 */
public class SelectDialog {
    /**
     * Both buttons share this Builder as their click listener; onClick tells them apart by view
     * id.
     */
    public static class Builder implements View.OnClickListener {
        /**
         * Assigned in create(). onClick passes it to the listeners, so a tap always reports the
         * dialog from the latest create().
         */
        private AlertDialog mDialog;
        private DialogParams params;

        public Builder(Context context) {
            params = new DialogParams();
            params.context = context;
        }

        /**
         * 设置对话框标题
         *
         * @param id 对话框标题资源id
         */
        public Builder setTitle(@StringRes int id) {
            return setTitle(params.context.getString(id));
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        /**
         * 设置对话框内容
         *
         * @param id 对话框内容资源id
         */
        public Builder setMessage(@StringRes int id) {
            return setMessage(params.context.getString(id));
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        /**
         * The id is resolved through params.context, so it must name a string resource.
         */
        public Builder setPositiveButton(@StringRes int id,
                                         DialogInterface.OnClickListener listener) {

            return setPositiveButton(params.context.getString(id), listener);
        }

        /**
         * A null text hides the ok button. A null listener means a tap only dismisses the dialog.
         */
        public Builder setPositiveButton(CharSequence text,
                                         DialogInterface.OnClickListener listener) {

            params.positiveText = text;
            params.positiveClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int id,
                                         DialogInterface.OnClickListener listener) {

            return setNegativeButton(params.context.getString(id), listener);
        }


        /**
         * Mirrors setPositiveButton for the cancel button, which is reported to its listener as
         * BUTTON_NEGATIVE.
         */
        public Builder setNegativeButton(CharSequence text,
                                         DialogInterface.OnClickListener listener) {
            params.negativeText = text;
            params.negativeClickListener = listener;
            return this;
        }

        /**
         * 设置是否可以点击空白区域消失，默认可以点击空白区域消失
         */
        public Builder setCancelAble(boolean cancelAble) {
            params.cancelAble = cancelAble;
            return this;
        }

        public AlertDialog create() {

            View mView = LayoutInflater.from(params.context).inflate(R.layout.dialog_select_layout, null);
            // 最外边的背景
            View root = mView.findViewById(R.id.dialog_root);
            root.setBackgroundResource(ThemeSettingsHelper.getInstance().getThemeDrawableResId(mView.getContext(), R.drawable.dialog_base_bg));

            TextView tvTitle = (TextView) mView.findViewById(R.id.dialog_title);
            tvTitle.setTextColor(ThemeSettingsHelper.getInstance().getThemeColor(mView.getContext(), R.color.base_alert_dialog_title_color));

            // When there is no message, the whole content container is hidden, not just the text
            // view, so the container itself takes no space.
            View llContentContainer = mView.findViewById(R.id.dialog_content_container);
            TextView tvMessage = (TextView) mView.findViewById(R.id.dialog_content);
            tvMessage.setTextColor(ThemeSettingsHelper.getInstance().getThemeColor(mView.getContext(), R.color.base_alert_dialog_content_color));

            TextView tvOk = (TextView) mView.findViewById(R.id.ok);
            tvOk.setTextColor(ThemeSettingsHelper.getInstance().getThemeColor(mView.getContext(), R.color.base_alert_dialog_ok_color));

            TextView tvCancel = (TextView) mView.findViewById(R.id.cancel);
            tvCancel.setTextColor(ThemeSettingsHelper.getInstance().getThemeColor(mView.getContext(), R.color.base_alert_dialog_cancel_color));

            if (params.title == null) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(params.title);
            }
            if (params.message == null) {
                llContentContainer.setVisibility(View.GONE);
            } else {
                tvMessage.setText(params.message);
            }

            // Hidden buttons still get the click listener below, but a GONE view receives no taps.
            if (params.positiveText == null) {
                tvOk.setVisibility(View.GONE);
            } else {
                tvOk.setText(params.positiveText);
            }

            if (params.negativeText == null) {
                tvCancel.setVisibility(View.GONE);
            } else {
                tvCancel.setText(params.negativeText);
            }

            tvOk.setOnClickListener(this);
            tvCancel.setOnClickListener(this);

            // setView with zero spacing on every side lets AlertDialog add no extra space around
            // the custom layout.
            mDialog = new AlertDialog.Builder(params.context, R.style.awakening_AlertDialog)
                    .setView(mView, 0, 0, 0, 0)
                    .create();
            // With the default true, the back key and a touch outside close the dialog; false
            // blocks both.
            mDialog.setCancelable(params.cancelAble);
            return mDialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            //改变窗口大小
            Window window = dialog.getWindow();
            // Set after show() so it acts on the displayed window. The width is 320 dp converted
            // by DipUtil, wider than the 280 dp used by the other builders in this package.
            window.setLayout(DipUtil.dip2px(dialog.getContext(), 320), ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }

        /**
         * If a listener is set, it gets the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, and
         * this code does not dismiss; the listener must call dismiss() if the dialog should close.
         * Without a listener the tap simply dismisses the dialog. Clicks from any other view id
         * are ignored.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ok) {
                if (params.positiveClickListener != null) {
                    params.positiveClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
                } else if (mDialog != null) {
                    mDialog.dismiss();
                }
            } else if (v.getId() == R.id.cancel) {
                if (params.negativeClickListener != null) {
                    params.negativeClickListener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
                } else if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        }
    }

    /**
     * Settings holder read only by create(); cancelAble defaults to true and every other field
     * stays null until its setter runs.
     */
    private static class DialogParams {
        public Context context;
        public CharSequence title;
        public CharSequence message;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveClickListener;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener negativeClickListener;
        public boolean cancelAble = true;
    }

}
