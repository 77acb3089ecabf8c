/*
 * Progress dialog whose dialog is built by a ProgressDelegate rather than from a content view. The
 * Builder writes the message and cancelable flag into the arguments and owns one ProgressDelegate,
 * which it returns as the presenter's delegate. onCreateDialog passes the presenter to
 * onPresenterAttached, attaches the delegate to the arguments and lets it create the dialog. When
 * the delegate or arguments are missing, it falls back to the base dialog.
 */
package com.netease.newsreader.newarch.base.dialog.progress;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.newarch.base.dialog.base.DialogBuilder;
import com.netease.newsreader.newarch.base.dialog.base.DialogDelegate;
import com.netease.newsreader.newarch.base.dialog.base.NRDialogFragment;
import com.netease.newsreader.newarch.live.LiveUtils;

public class NRProgressDialog extends NRDialogFragment<NRProgressDialog.Builder, ProgressDelegate> {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning null skips NRDialogFragment's decoration step. The delegate is attached in
        // onCreateDialog instead.
        return null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (LiveUtils.isNonNull(getPresenter())) {
            onPresenterAttached(getPresenter());
        }
        Bundle bundle = getDialogArguments();
        if (LiveUtils.isNonNull(getDelegate(), bundle)) {
            getDelegate().attach(bundle, this);
            // This dialog comes straight from the delegate, so BaseDialogFragment2's touch-outside
            // setting, key listener and window styling are not applied to it.
            return getDelegate().createDialog(getActivity());
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public static Builder newBuilder() {
        return new Builder(NRProgressDialog.class);
    }

    public static class Builder extends DialogBuilder<Builder> {

        /**
         * Created once per builder, so every createDelegate call returns this same instance.
         */
        private ProgressDelegate progressDelegate;

        @Override
        public DialogDelegate createDelegate() {
            return getProgressDelegate();
        }


        public Builder(Class<? extends NRProgressDialog> clazz) {
            super(clazz);
            progressDelegate = new ProgressDelegate();
        }

        public Builder setContent(String text) {
            getArguments().putCharSequence("params_content", text);
            return this;
        }

        public Builder setContentRes(@StringRes int resId) {
            // The resource is turned into text now and stored under the same key as setContent, so
            // whichever is called last wins.
            getArguments().putCharSequence("params_content", getContext().getText(resId));
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            // This key differs from "params_cancel", which BaseDialogFragment2 reads for
            // touch-outside cancel.
            getArguments().putBoolean("params_cancelable", cancelable);
            return this;
        }

        public ProgressDelegate getProgressDelegate() {
            return progressDelegate;
        }

    }
}
