/*
 * Shows a dialog with a fixed content layout, set up by a Builder. The Builder writes the image,
 * margins, title, content, button texts, content gravity and header background into the argument
 * bundle under "params_" and related keys. Button click listeners are stored in a StandardParams
 * object that getParams hands to the base builder. Each resource-id setter resolves its string
 * through the builder's context and then delegates to the matching string setter, so both paths
 * write the same key.
 */
package com.netease.newsreader.newarch.base.dialog.standard;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.newarch.base.dialog.DialogCallbacks;
import com.netease.newsreader.newarch.base.dialog.base.DialogBuilder;
import com.netease.newsreader.newarch.base.dialog.base.DialogDelegate;
import com.netease.newsreader.newarch.base.dialog.base.NRDialogFragment;

public class NRStandardDialog extends NRDialogFragment<NRStandardDialog.Builder, StandardParams> {
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false; the parent only provides layout params.
        return inflater.inflate(R.layout.cj, parent, false);
    }

    public static Builder builder() {
        return new Builder(NRStandardDialog.class);
    }

    public static class Builder extends DialogBuilder<Builder> {
        /**
         * Holds the positive and negative click listeners, which are not put in the bundle.
         */
        private StandardParams params;

        public Builder(Class<? extends NRStandardDialog> dialogClass) {
            super(dialogClass);
            // Every builder gets its own params, so listeners are not shared between dialogs.
            params = new StandardParams();
        }

        @Override
        public DialogDelegate getParams() {
            return getStandardParams();
        }

        public Builder setImage(CharSequence image) {
            // The image given as text and the image resource id use separate keys, so both can be
            // present at once.
            getArgs().putCharSequence("params_image", image);
            return this;
        }

        public Builder setImageRes(@DrawableRes int imageRes) {
            getArgs().putInt("params_image_res", imageRes);
            return this;
        }

        public Builder setImageMargins(int left, int top, int right, int bottom) {
            // The four margins go under four keys in the same left, top, right, bottom order as
            // the parameters.
            getArgs().putInt("params_image_margin_left", left);
            getArgs().putInt("params_image_margin_top", top);
            getArgs().putInt("params_image_margin_right", right);
            getArgs().putInt("params_image_margin_bottom", bottom);
            return this;
        }

        public Builder setTitleRes(@StringRes int titleRes) {
            // getString returns a plain String, so any styling in the resource is dropped before
            // it is stored.
            return setTitle(getContext().getString(titleRes));
        }

        public Builder setTitle(String title) {
            getArgs().putCharSequence("params_title", title);
            return this;
        }

        public Builder setContent(String content) {
            getArgs().putCharSequence("params_content", content);
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            // Sets only the text and leaves any listener already set in params as it is.
            getArgs().putCharSequence("params_negative_text", negativeText);
            return this;
        }

        public Builder setNegativeButtonRes(@StringRes int negativeTextRes, DialogCallbacks.ButtonClickListener listener) {
            // Resolves the string resource now and then follows the same path as
            // setNegativeButton.
            return setNegativeButton(getContext().getString(negativeTextRes), listener);
        }

        public Builder setNegativeButton(String negativeText, DialogCallbacks.ButtonClickListener listener) {
            // Writes the same key as setNegativeText, so the later call decides the label.
            getArgs().putCharSequence("params_negative_text", negativeText);
            params.setNegativeListener(listener);
            return this;
        }

        public Builder setPositiveButtonRes(@StringRes int positiveTextRes, DialogCallbacks.ButtonClickListener listener) {
            return setPositiveButton(getContext().getString(positiveTextRes), listener);
        }

        public Builder setPositiveButton(String positiveText, DialogCallbacks.ButtonClickListener listener) {
            getArgs().putCharSequence("params_positive_text", positiveText);
            // The listener replaces any earlier positive listener in params.
            params.setPositiveListener(listener);
            return this;
        }

        public Builder setContentGravity(int gravity) {
            // Uses the key "content_gravity", the same key the simple dialog's builder uses.
            getArgs().putInt("content_gravity", gravity);
            return this;
        }

        public StandardParams getStandardParams() {
            return params;
        }

        public Builder setHeaderBgRes(@DrawableRes int bgRes) {
            getArgs().putInt("params_header_bg_res", bgRes);
            return this;
        }
    }
}
