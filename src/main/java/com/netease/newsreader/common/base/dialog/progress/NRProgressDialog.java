/*
 * Builds a progress dialog as a dialog fragment: a spinning Lottie animation over an optional hint
 * message. The builder writes the message and a cancelable flag into its argument bundle under
 * keys defined by ProgressDialogDelegate, which reads them back in bindArguments. It also holds
 * the one delegate instance that createDelegate hands out. The fragment itself only supplies the
 * content layout.
 */
package com.netease.newsreader.common.base.dialog.progress;

import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.dialog.DialogListeners;
import com.netease.newsreader.common.base.dialog.base.DialogBuilder;
import com.netease.newsreader.common.base.dialog.base.DialogContent;
import com.netease.newsreader.common.base.dialog.base.NRDialogFragment;
import com.netease.resource.ResourceIds;

/**
 * The builder type and the delegate type are bound together here, so both the fragment and its
 * builder work with ProgressDialogDelegate.
 */
public class NRProgressDialog extends NRDialogFragment<NRProgressDialog.ProgressDialogBuilder,ProgressDialogDelegate> {

    public static class ProgressDialogBuilder extends DialogBuilder<ProgressDialogBuilder>{

        /**
         * Made with the builder and never replaced, so every createDelegate call on one builder
         * returns this same instance.
         */
        private ProgressDialogDelegate delegate = new ProgressDialogDelegate();

        /**
         * target is the fragment class the builder will create; newBuilder passes NRProgressDialog
         * itself.
         */
        public ProgressDialogBuilder(Class<? extends NRProgressDialog> target) {
            super(target);
        }

        @Override
        public DialogContent createDelegate() {
            return getDelegate();
        }

        /**
         * Stored under PARAMS_HINT_MESSAGE. The delegate reads it in bindArguments and puts it on
         * the message view in onViewCreated.
         */
        public ProgressDialogBuilder setHintMessage(String msg){
            getArguments().putCharSequence(ProgressDialogDelegate.PARAMS_HINT_MESSAGE,msg);
            return this;
        }

        /**
         * The text is resolved through getContext when this is called, so the builder must already
         * have a context at this point.
         */
        public ProgressDialogBuilder setHintMessage(@StringRes int resId){
            getArguments().putCharSequence(ProgressDialogDelegate.PARAMS_HINT_MESSAGE,getContext().getText(resId));
            return this;
        }

        /**
         * Same as setHintMessage.
         */
        public ProgressDialogBuilder setMessage(String msg){
            return setHintMessage(msg);
        }

        public ProgressDialogBuilder setMessage(@StringRes int resId){
            return setHintMessage(resId);
        }

        /**
         * Told when the progress dialog goes away.
         */
        public ProgressDialogBuilder setListener(DialogListeners.DialogConfirmListener listener){
            return setDismissListener(listener);
        }

        /**
         * Stored under PARAMS_CANCELABLE. When the key is absent, the delegate's bindArguments
         * falls back to false and passes the value to the fragment's setCancelable.
         */
        public ProgressDialogBuilder setCancelable2(boolean cancelable){
            getArguments().putBoolean(ProgressDialogDelegate.PARAMS_CANCELABLE,cancelable);
            return this;
        }

        /**
         * Short aliases for the setters above; each returns the same builder so calls can be
         * chained.
         */
        public ProgressDialogBuilder message(String msg){
            return setHintMessage(msg);
        }

        public ProgressDialogBuilder cancelable(boolean cancelable){
            return setCancelable2(cancelable);
        }

        /**
         * The dialog only has the indeterminate spinner, so only true is meaningful here.
         */
        public ProgressDialogBuilder indeterminate(boolean indeterminate){
            return this;
        }

        public ProgressDialogBuilder listener(DialogListeners.DialogConfirmListener listener){
            return setListener(listener);
        }

        /**
         * Told when the user cancels the progress dialog.
         */
        public ProgressDialogBuilder setOnDismissListener(DialogListeners.DialogDismissListener listener){
            return setCancelListener(listener);
        }

        public ProgressDialogDelegate getDelegate() {
            return delegate;
        }
    }

    /**
     * attachToRoot is false, so the parent only supplies layout params and the caller adds the
     * view itself.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(ResourceIds.LayoutRes2.news_base_newslist_progress_dialog_layout,parent,false);
    }

    @SuppressWarnings("WeakerAccess")
    public static ProgressDialogBuilder newBuilder(){
        // The created dialog is an NRProgressDialog; subclasses make their own builders through
        // the constructor.
        return new ProgressDialogBuilder(NRProgressDialog.class);
    }
}
