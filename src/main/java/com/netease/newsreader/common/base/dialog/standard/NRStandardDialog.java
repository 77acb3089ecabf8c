/*
 * Offers a fluent builder for the standard dialog. Text, image, colour and layout options go into
 * the argument bundle under the keys DialogController.bindArguments reads, while click listeners
 * go straight onto a controller the builder creates. createDelegate hands that same controller
 * over as the dialog's content, so bundle values and listeners meet in one object. The fragment
 * itself only supplies the base_dialog_layout root that the controller decorates, and several
 * setters are aliases that forward to a canonical one.
 */
package com.netease.newsreader.common.base.dialog.standard;

import android.support.annotation.ColorRes;

import com.netease.cm.core.CoreContext;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.dialog.DialogListeners;
import com.netease.newsreader.common.base.dialog.base.DialogBuilder;
import com.netease.newsreader.common.base.dialog.base.DialogContent;
import com.netease.newsreader.common.base.dialog.base.NRDialogFragment;
import com.netease.resources.R;

public class NRStandardDialog extends NRDialogFragment<NRStandardDialog.Builder, DialogController> {


    /**
     * Inflated without attaching; the container only supplies layout params.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.base_dialog_layout, container, false);
    }

    /**
     * Targets NRStandardDialog itself; subclasses pass their own class to the Builder constructor
     * instead.
     */
    public static Builder newBuilder() {
        return new Builder(NRStandardDialog.class);
    }


    public static class Builder extends DialogBuilder<Builder> {

        /**
         * Created in the constructor and kept for the builder's lifetime, so the listeners set
         * here are the ones onClick later sees.
         */
        protected DialogController controller;
        public Builder(Class<? extends NRStandardDialog> fragmentClass) {
            super(fragmentClass);
            createController();
        }

        /**
         * Overridable hook that lets a subclass builder install a different controller. It runs
         * during construction, before any setter.
         */
        protected void createController() {
            controller = new DialogController();
        }

        /**
         * 添加显示图片，url或者res只能选其一
         * @param imgUrl 图片url
         */
        public Builder setImageUrl(CharSequence imgUrl) {
            // If both this and a resource are set, the controller loads the URL and ignores the
            // resource.
            getArguments().putCharSequence("params_image_url", imgUrl);
            return this;
        }

        /**
         * 设置图片资源
         */
        public Builder setImageRes(@DrawableRes int imgId) {
            getArguments().putInt("params_image_res", imgId);
            return this;
        }

        /**
         * 设置图片边距
         */
        public Builder setImagePadding(int left, int top, int right, int bottom) {
            // Forwards to setImageMargins, so the values become per-side margins of the image
            // view.
            return setImageMargins(left, top, right, bottom);
        }

        /**
         * Values are pixels. A positive sum makes them replace the uniform image margin.
         */
        public Builder setImageMargins(int left, int top, int right, int bottom) {
            getArguments().putInt("params_image_margin_left", left);
            getArguments().putInt("params_image_margin_top", top);
            getArguments().putInt("params_image_margin_right", right);
            getArguments().putInt("params_image_margin_bottom", bottom);
            return this;
        }

        public Builder setIcon(@DrawableRes int imgId) {
            return setImageRes(imgId);
        }

        public Builder setPositiveTextColor(@ColorRes int colorRes) {
            return setPositiveColor(colorRes);
        }

        public Builder setNegativeTextColor(@ColorRes int colorRes) {
            return setNegativeColor(colorRes);
        }

        /**
         * Resolves the string through CoreContext rather than the builder's getContext, then
         * stores it as the content.
         */
        public Builder setMessage(@StringRes int resId) {
            return setMessage(CoreContext.getContext().getString(resId));
        }

        /**
         * Also ends up as image margins, by way of setImagePadding.
         */
        public Builder setPadding(int left, int top, int right, int bottom) {
            return setImagePadding(left, top, right, bottom);
        }

        public Builder setTitle(@StringRes int resId) {
            return setTitleRes(resId);
        }

        public Builder setTitleRes(@StringRes int resId) {
            // Resolves through the builder's context and stores the result with setTitle(String).
            // Titles longer than 8 characters render at the smaller size.
            return setTitle(getContext().getString(resId));
        }

        /**
         * 添加标题
         * @param text text
         */
        public Builder setTitle(String text) {
            getArguments().putCharSequence("params_title", text);
            return this;
        }

        /**
         * 添加内容
         * @param msg content
         */
        public Builder setContent(String msg) {
            // setMessage(String) writes the same key, so whichever call comes last wins.
            getArguments().putCharSequence("params_content", msg);
            return this;
        }

        /**
         * 添加拒绝按钮文本和点击事件
         * @param textId res
         * @param noListener click
         */
        public Builder setMessage(String msg) {
            return setContent(msg);
        }

        public Builder setNegativeButton(@StringRes int textId, DialogListeners.ViewClickListener noListener) {
            return setNegativeButton(getContext().getString(textId), noListener);
        }

        /**
         * A null or empty text leaves bit 16 unset, so no negative button appears even when a
         * listener is given.
         */
        public Builder setNegativeButton(String text, DialogListeners.ViewClickListener noListener) {
            getArguments().putCharSequence("params_negative_text", text);
            controller.setNegativeListener(noListener);
            return this;
        }

        /**
         * Expects a colour resource id. Without one, the default depends on whether a neutral
         * button exists.
         */
        public Builder setNegativeColor(@ColorRes int colorRes) {
            getArguments().putInt("params_negative_color", colorRes);
            return this;
        }

        /**
         * 添加同意按钮文本和点击事件
         * @param textId res
         * @param yesListener click
         */
        public Builder setPositiveButton(@StringRes int textId, DialogListeners.ViewClickListener yesListener) {
            return setPositiveButton(getContext().getString(textId), yesListener);
        }

        /**
         * A listener that returns true from onClick keeps the dialog open after the tap.
         */
        public Builder setPositiveButton(String text, DialogListeners.ViewClickListener yesListener) {
            getArguments().putCharSequence("params_positive_text", text);
            controller.setPositiveListener(yesListener);
            return this;
        }

        public Builder setPositiveColor(@ColorRes int colorRes) {
            getArguments().putInt("params_positive_color", colorRes);
            return this;
        }

        public Builder setNeutralText(@StringRes int textId) {
            return setNeutralText(getContext().getString(textId));
        }

        /**
         * Sets only the text. Unless setNeutralButton supplied a listener earlier, a tap on the
         * neutral button just dismisses.
         */
        public Builder setNeutralText(String text) {
            getArguments().putCharSequence("params_neutral_text", text);
            return this;
        }

        public Builder setNeutralButton(@StringRes int textId, DialogListeners.ViewClickListener listener) {
            return setNeutralButton(getContext().getString(textId), listener);
        }

        public Builder setNeutralButton(String text, DialogListeners.ViewClickListener listener) {
            getArguments().putCharSequence("params_neutral_text", text);
            controller.setNeutralListener(listener);
            return this;
        }

        /**
         * Has effect only when bit 64 is also passed through setType, because the close icon is
         * wired only then.
         */
        public Builder setCloseListener(DialogListeners.ViewClickListener closeListener) {
            controller.setCloseListener(closeListener);
            return this;
        }

        /**
         * These bits are ORed with the ones derived from texts and image; for example, setType(64)
         * adds the close icon.
         */
        public Builder setType(int type) {
            getArguments().putInt("params_type", type);
            return this;
        }

        public Builder setContentGravity(int gravity) {
            getArguments().putInt("content_gravity", gravity);
            return this;
        }

        /**
         * Passing 0 removes the default header background, so a dialog with no image, title or
         * content then gets no header at all.
         */
        public Builder setHeaderBackground(@DrawableRes int headerBgRes) {
            getArguments().putInt("params_header_bg_res", headerBgRes);
            return this;
        }

        /**
         * Pixels; 0 keeps the layout's own value for that dimension.
         */
        public Builder setImageSize(int width, int height) {
            getArguments().putInt("params_image_width", width);
            getArguments().putInt("params_image_height", height);
            return this;
        }

        /**
         * A positive radius sends both URL and resource images down the rounded loading path.
         */
        public Builder setImageCornerRadius(int imageCornerRadius) {
            getArguments().putInt("params_image_corner_radius", imageCornerRadius);
            return this;
        }

        /**
         * Returns the builder's own controller, which already holds the listeners.
         */
        @Override
        public DialogContent createDelegate() {
            return getController();
        }

        public DialogController getController() {
            return controller;
        }
    }

}
