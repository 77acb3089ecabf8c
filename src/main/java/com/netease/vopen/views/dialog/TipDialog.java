/*
 * Builds a notice AlertDialog with an optional title, an optional message and a single footer
 * button, all styled through ThemeSettingsHelper. Setters record values in a private DialogParams.
 * create() inflates dialog_tip_layout, themes the root, header, footer and button, hides parts
 * left null, and makes the Builder the button's click listener. A button tap runs the caller's
 * listener, if any, and then always dismisses the dialog. show() runs create(), shows the dialog
 * and sets its width to 280 dp.
 */
package com.netease.vopen.views.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.netease.vopen.R;
import com.netease.vopen.utils.DipUtil;
import com.netease.vopen.utils.ThemeSettingsHelper;

/**
 * Description : 本控件用于消息提示对话框
 */
public class TipDialog {
    /**
     * Serves as the footer button's click listener and matches it by view id in onClick.
     */
    public static class Builder implements View.OnClickListener{
        private DialogParams params;
        /**
         * Assigned at the end of create(), so onClick acts on the dialog built most recently.
         */
        private AlertDialog mDialog;

        public Builder(Context context) {
            params = new DialogParams();
            params.context = context;
        }

        /**
         * 设置对话框标题
         * @param id 对话框标题资源id
         * @return  builder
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
         * @param id 对话框内容资源id
         * @return  builder
         */
        public Builder setMessage(@StringRes int id) {
            return setMessage(params.context.getString(id));
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        /**
         * 设置对话框点击按钮显示文字以及点击事件
         * @param id 资源id
         * @param listener 点击事件
         * @return  builder
         */
        public Builder setPositiveButton(@StringRes int id,
                                         DialogInterface.OnClickListener listener) {

            // The id is resolved through params.context and must name a string resource.
            return setPositiveButton(params.context.getString(id), listener);
        }

        /**
         * A null text hides the button. The listener may be null, in which case a tap only
         * dismisses the dialog.
         */
        public Builder setPositiveButton(CharSequence text,
                                         DialogInterface.OnClickListener listener) {

            params.positiveText = text;
            params.positiveClickListener = listener;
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

            View mView = LayoutInflater.from(params.context).inflate(R.layout.dialog_tip_layout, null);
            // 最外边的背景
            View root = mView.findViewById(R.id.dialog_root);
            root.setBackgroundResource(ThemeSettingsHelper.getInstance().getThemeDrawableResId(mView.getContext(),R.drawable.dialog_base_bg));

            // 头部的背景
            View llHeader = mView.findViewById(R.id.nr_dialog_header);
            // Here the header gets its own themed background, besides the root background set
            // above.
            llHeader.setBackgroundResource(ThemeSettingsHelper.getInstance().getThemeDrawableResId(mView.getContext(), R.drawable.dialog_header_bg));

            TextView tvTitle = (TextView) mView.findViewById(R.id.nr_dialog_header_title);
            tvTitle.setTextColor(ThemeSettingsHelper.getInstance().getThemeColor(mView.getContext(),R.color.base_dialog_theme));
            TextView tvMessage = (TextView) mView.findViewById(R.id.nr_dialog_header_content);
            tvMessage.setTextColor(ThemeSettingsHelper.getInstance().getThemeColor(mView.getContext() ,R.color.base_dialog_content));

            // The footer must be a LinearLayoutCompat for this cast to succeed; its divider
            // drawable is applied the same way ItemDialog themes its rows.
            LinearLayoutCompat layoutCompat = (LinearLayoutCompat) mView.findViewById(R.id.nr_dialog_footer);
            ThemeSettingsHelper.getInstance().setLinearLayoutCompatDivider(layoutCompat, R.drawable.dialog_divider_shape);

            TextView tvOk = (TextView) mView.findViewById(R.id.nr_dialog_footer_positive);
            tvOk.setTextColor(ThemeSettingsHelper.getInstance().getThemeColor(mView.getContext(), R.color.base_dialog_theme));
            tvOk.setBackgroundResource(ThemeSettingsHelper.getInstance().getThemeDrawableResId(mView.getContext(), R.drawable.dialog_item_bg_selector));

            // A null title hides the title view. Otherwise a title of 9 or more characters uses
            // base_dialog_header_title_small and one of 8 or fewer uses the larger size. The sizes
            // come in pixels from getDimension, hence COMPLEX_UNIT_PX.
            if (params.title == null) {
                tvTitle.setVisibility(View.GONE);
            } else {
                /** 标题超过八个字时字体减小*/
                if (params.title.length() > 8) {
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mView.getResources().getDimension(R.dimen.base_dialog_header_title_small));
                }else {
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mView.getResources().getDimension(R.dimen.base_dialog_header_title_larger));
                }

                tvTitle.setText(params.title);
            }
            if (params.message == null) {
                tvMessage.setVisibility(View.GONE);
            } else {
                tvMessage.setText(params.message);
            }

            if (params.positiveText == null) {
                tvOk.setVisibility(View.GONE);
            } else {
                tvOk.setText(params.positiveText);
            }
            // Attached even when the button is hidden, but a GONE view receives no taps.
            tvOk.setOnClickListener(this);

            mDialog = new AlertDialog.Builder(params.context, R.style.awakening_AlertDialog)
                    .setView(mView)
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
            // Set after show() so it acts on the displayed window: 280 dp converted by DipUtil,
            // with the height wrapping the content.
            window.setLayout(DipUtil.dip2px(dialog.getContext(), 280), ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }

        @Override
        public void onClick(View v) {
            // The listener runs first with BUTTON_POSITIVE, then the dialog is dismissed in every
            // case. A listener therefore need not dismiss, and it cannot keep the dialog open.
            if (v.getId() == R.id.nr_dialog_footer_positive) {
                if (params.positiveClickListener != null) {
                    params.positiveClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
                }
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        }
    }

    /**
     * Settings holder read only by create(); cancelAble defaults to true and the other fields stay
     * null until set.
     */
    private static class DialogParams {
        public Context context;
        public CharSequence title;
        public CharSequence message;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveClickListener;
        public boolean cancelAble = true;
    }

}
