/*
 * Shows a dialog with a fixed content layout whose window spans the full screen width. The nested
 * Builder puts title, content, button and list settings into the argument bundle under string
 * keys, and keeps the callback and custom view in a SimpleParams object that getParams returns.
 * When the arguments are requested, getDialogArguments first inflates an optional custom view
 * through the createCustomView hook and binds it to the presenter. The class also serves as a
 * SimpleAdapter.ViewBinder that writes each bound value as themed text into a TextView.
 */
package com.netease.newsreader.newarch.base.dialog.simple;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.newarch.base.dialog.base.DialogBuilder;
import com.netease.newsreader.newarch.base.dialog.base.DialogDelegate;
import com.netease.newsreader.newarch.base.dialog.base.NRDialogFragment;

public class NRSimpleDialog extends NRDialogFragment<NRSimpleDialog.Builder, SimpleParams> implements SimpleAdapter.ViewBinder {
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the view is
        // attached elsewhere.
        return inflater.inflate(R.layout.d0, parent, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window exists only after the superclass has built the dialog, so sizing must follow
        // this call.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // getWindow can return null; in that case the dialog keeps its default size.
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * Returns the delegate's custom view rather than a params object.
     */
    public View getDialogParams() {
        return getDelegate().getCustomView();
    }

    /**
     * Binds the builder to this class; subclasses pass their own class to the Builder constructor
     * instead.
     */
    public static Builder builder() {
        return new Builder(NRSimpleDialog.class);
    }

    @Override
    protected Bundle getDialogArguments() {
        // The custom view is inflated with the delegate's content container as parent, but it is
        // not attached here.
        View customView = createCustomView(LayoutInflater.from(getActivity()), getDelegate().getContentContainer());
        // With the default hook this is null, so the presenter is only called when a subclass
        // supplies a view.
        if (customView != null) {
            getPresenter().bindCustomView(customView);
        }

        // The custom view is bound before the arguments are returned, so it is in place before the
        // caller uses them.
        return super.getDialogArguments();
    }

    /**
     * 创建自定义View。
     */
    protected View createCustomView(LayoutInflater inflater, ViewGroup parent) {
        // Default returns null, meaning no custom view; subclasses override to add one.
        return null;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        // Without a theme helper the text keeps the color from its layout.
        if (getThemeHelper() != null) {
            getThemeHelper().setTextColor((TextView) view, R.color.p);
        }
        ((TextView) view).setText(textRepresentation);
        return true;
    }

    public static class Builder extends DialogBuilder<Builder> {
        /**
         * Holds the callback and custom view, which are set on this object instead of the argument
         * bundle.
         */
        protected SimpleParams params;

        public SimpleParams getSimpleParams() {
            return params;
        }

        @Override
        public DialogDelegate getParams() {
            // SimpleParams serves as the DialogDelegate the base builder asks for.
            return getSimpleParams();
        }

        public Builder(Class<? extends NRSimpleDialog> dialogClass) {
            super(dialogClass);
            // Each builder starts with its own fresh params, so two builders never share a
            // callback or view.
            params = new SimpleParams();
        }

        public Builder setTitleRes(@StringRes int titleRes) {
            // getText keeps any styling in the resource string, and the value is resolved now
            // using the builder's context. It uses the same "mTitle" key as setTitle, so whichever
            // is called last wins.
            getArgs().putCharSequence("mTitle", getContext().getText(titleRes));
            return this;
        }

        public Builder setTitle(CharSequence title) {
            getArgs().putCharSequence("mTitle", title);
            return this;
        }

        public Builder setContentRes(@StringRes int contentRes) {
            // Shares the "content" key with setContent; the later call overwrites the earlier one.
            getArgs().putCharSequence("content", getContext().getText(contentRes));
            return this;
        }

        public Builder setContent(String content) {
            getArgs().putCharSequence("content", content);
            return this;
        }

        public Builder setPositiveTitle(String title) {
            getArgs().putCharSequence("positive_title", title);
            return this;
        }

        public Builder setNegativeTitle(String title) {
            getArgs().putCharSequence("negative_title", title);
            return this;
        }

        public Builder setContentItems(String[] items) {
            // These items are the values the ViewBinder callback renders one TextView at a time.
            getArgs().putStringArray("content_item_array", items);
            return this;
        }

        public Builder setPositiveShow(boolean show) {
            getArgs().putBoolean("positive_show", show);
            return this;
        }

        public Builder setNegativeShow(boolean show) {
            getArgs().putBoolean("negative_show", show);
            return this;
        }

        public Builder setSelectedPosition(int position) {
            // Stored as an index into the content items array.
            getArgs().putInt("content_item_selected_position", position);
            return this;
        }

        public Builder setTitleIcon(@DrawableRes int titleIcon) {
            getArgs().putInt("title_icon", titleIcon);
            return this;
        }


        public Builder setCallback(SimpleCallback callback) {
            // Unlike most setters, this goes into params rather than the bundle.
            params.setCallback(callback);
            return this;
        }


        public Builder setGravity(int gravity) {
            getArgs().putInt("content_gravity", gravity);
            return this;
        }

        public Builder setCustomView(View customView) {
            params.setCustomView(customView);
            return this;
        }

        public Builder setCallbackTag(String callbackTag) {
            // The tag is kept in the bundle next to the other display settings.
            getArgs().putCharSequence("callback_tag", callbackTag);
            return this;
        }
    }
}
