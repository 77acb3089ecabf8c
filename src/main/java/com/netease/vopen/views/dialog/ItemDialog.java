/*
 * Builds an AlertDialog that shows an optional title and message above a vertical list of tappable
 * text rows, one row per DialogItemBean. The Builder's setters only store values in a private
 * DialogParams. create() inflates the layouts, applies theme colours and drawables, fills the
 * views and wraps them in an AlertDialog. show() calls create(), shows the dialog and then fixes
 * the window width. Nothing is read from DialogParams until create(), so setters may be called in
 * any order but must come before it.
 */
package com.netease.vopen.views.dialog;

import android.content.Context;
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

import java.util.List;

/**
 * Description : 本控件用于显示列表对话框
 */
public class ItemDialog {

    /**
     * Collects settings through chained setters that each return this. The Context passed in must
     * be non-null, because the resource-id setters resolve their strings through it.
     */
    public static class Builder {
        private DialogParams params;
        /**
         * Set by each create() call, which replaces it with a newly built dialog.
         */
        private AlertDialog mDialog;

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
         * 设置列表内容
         */
        public Builder setPositiveButton(List<DialogItemBean> list) {
            // A null or empty list is ignored and leaves params.list as it was; with no earlier
            // list, create() adds no rows.
            if (list == null || list.size() == 0)
                return this;
            params.list = list;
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

            // Inflated without a parent; the view is attached only when the AlertDialog takes it
            // as its content below.
            View mView = LayoutInflater.from(params.context).inflate(R.layout.dialog_item_layout, null);
            // 最外边的背景
            View root = mView.findViewById(R.id.dialog_root);
            root.setBackgroundResource(ThemeSettingsHelper.getInstance().getThemeDrawableResId(mView.getContext(), R.drawable.dialog_base_bg));

            mView.findViewById(R.id.nr_dialog_header);

            TextView tvTitle = (TextView) mView.findViewById(R.id.nr_dialog_header_title);
            tvTitle.setTextColor(ThemeSettingsHelper.getInstance().getThemeColor(mView.getContext(), R.color.base_dialog_theme));

            TextView tvMessage = (TextView) mView.findViewById(R.id.nr_dialog_header_content);
            tvMessage.setTextColor(ThemeSettingsHelper.getInstance().getThemeColor(mView.getContext(), R.color.base_dialog_content));

            // list 列表部分
            ViewGroup viewGroup = (ViewGroup) mView.findViewById(R.id.nr_dialog_item_layout);
            // Empties the container first, so it holds only the rows built from params.list.
            viewGroup.removeAllViews();

            if (params.list != null && params.list.size() != 0) {
                for (int i = 0; i < params.list.size(); i++) {
                    View itemView = LayoutInflater.from(params.context).inflate(R.layout.dialog_item, null);
                    // The root of each row layout must be a LinearLayoutCompat or this cast throws
                    // ClassCastException; the themed divider is set on each row separately.
                    ThemeSettingsHelper.getInstance().setLinearLayoutCompatDivider((LinearLayoutCompat) itemView, R.drawable.dialog_divider_shape);

                    TextView textView = (TextView) itemView.findViewById(R.id.nr_dialog_footer_positive);
                    textView.setTextColor(ThemeSettingsHelper.getInstance().getThemeColor(params.context, R.color.base_dialog_theme));
                    textView.setBackgroundResource(ThemeSettingsHelper.getInstance().getThemeDrawableResId(params.context, R.drawable.dialog_item_bg_selector));

                    textView.setText(params.list.get(i).name);
                    // The bean's listener goes on the whole row, not just the text, and receives
                    // the row view. Nothing in this class dismisses the dialog on a row tap, so
                    // the listener decides that.
                    itemView.setOnClickListener(params.list.get(i).listener);
                    viewGroup.addView(itemView);
                }
            }

            // A null title hides the title view. Otherwise a title longer than 8 characters gets
            // the small size and one of 8 or fewer gets the larger size, so 9 characters gives
            // small and 8 gives larger. getDimension returns pixels, hence COMPLEX_UNIT_PX.
            if (params.title == null) {
                tvTitle.setVisibility(View.GONE);
            } else {
                /** 标题超过八个字时字体减小*/
                if (params.title.length() > 8) {
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mView.getResources().getDimension(R.dimen.base_dialog_header_title_small));
                } else {
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mView.getResources().getDimension(R.dimen.base_dialog_header_title_larger));
                }
                tvTitle.setText(params.title);
            }
            // Only null hides the message; an empty string keeps the view visible but blank.
            if (params.message == null) {
                tvMessage.setVisibility(View.GONE);
            } else {
                tvMessage.setText(params.message);
            }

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
            // Width is set after show() so it acts on the window now on screen: 280 dp converted
            // to pixels by DipUtil, with the height wrapping the content.
            window.setLayout(DipUtil.dip2px(dialog.getContext(), 280), ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }

    /**
     * Plain holder of the Builder's settings, read only in create(); cancelAble starts true and
     * the other fields stay null until set.
     */
    private static class DialogParams {
        public Context context;
        public CharSequence title;
        public CharSequence message;
        public boolean cancelAble = true;
        public List<DialogItemBean> list;
    }

    /**
     * One list row: name becomes the row text and listener runs when the row is tapped.
     */
    public static class DialogItemBean {
        public String name;
        public View.OnClickListener listener;
    }

}
