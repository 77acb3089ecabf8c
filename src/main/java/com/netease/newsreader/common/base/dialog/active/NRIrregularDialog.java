/*
 * Hosts IrregularDialogDelegate in a dialog that spans the window width and needs two back presses
 * to close. The static builder creates the delegate and records the image URL and listener. When
 * the dialog is shown, the builder passes the delegate to this fragment through setBuilder. The
 * key listener consumes the first back release and arms a two-second window, and a second release
 * inside that window is left to the dialog's default handling.
 */
package com.netease.newsreader.common.base.dialog.active;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.netease.newsreader.common.base.dialog.DialogListeners.DialogKeyListener;
import com.netease.newsreader.common.base.dialog.base.DialogBuilder;
import com.netease.newsreader.common.base.dialog.base.DialogContent;
import com.netease.newsreader.common.base.dialog.base.NRDialogFragment;
import com.netease.resource.ResourceIds;

public class NRIrregularDialog extends NRDialogFragment<NRIrregularDialog.IrregularDialogBuilder, IrregularDialogDelegate>{

    /**
     * True from a consumed first back press until the reset task runs; read by handleBackPress.
     */
    private boolean exitPending = false;

    private final Runnable resetExitPendingTask = new Runnable() {
        @Override
        public void run() {
            exitPending = false;
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(ResourceIds.LayoutRes2.biz_irregular_dialog_layout, container, false);
    }

    @Override
    protected void configureWindow(@NonNull Window window) {
        super.configureWindow(window);
        // Widens the layout set by the superclass to the full window width while keeping the
        // height wrapped to content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Replaces the key listener that BaseDialogFragment2.onCreateDialog installed, so a
        // builder-supplied key listener is not active on this dialog.
        dialog.setOnKeyListener(new DialogKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key's release is examined; other keys and the key-down pass
                // through unconsumed.
                if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_UP) {
                    return handleBackPress();
                }
                return false;
            }
        });
        return dialog;
    }

    private boolean handleBackPress() {
        // Example: a first release at t=0 returns true and posts the reset for t=2000 ms. A
        // release at t=1500 finds the flag set and returns false, letting the dialog close. A
        // release at t=2500 starts the cycle again.
        if (!exitPending) {
            exitPending = true;
            if (getView() != null) {
                getView().postDelayed(resetExitPendingTask, 2000);
            }
            return true;
        }
        return false;
    }

    public static IrregularDialogBuilder builder() {
        return new IrregularDialogBuilder(NRIrregularDialog.class);
    }

    public static class IrregularDialogBuilder extends DialogBuilder<IrregularDialogBuilder> {

        /**
         * Created once per builder, and createDelegate returns this same instance, so every
         * fragment made by this builder shares it.
         */
        IrregularDialogDelegate delegate = new IrregularDialogDelegate();

        @Override
        public DialogContent createDelegate() {
            return getDelegate();
        }

        public IrregularDialogBuilder(Class<? extends NRDialogFragment> fragmentClass) {
            super(fragmentClass);
        }

        public IrregularDialogDelegate getDelegate() {
            return delegate;
        }

        /**
         * 设置图片url
         * */
        public IrregularDialogBuilder setImageUrl(String imageUrl) {
            getArguments().putString(IrregularDialogDelegate.PARAM_IMAGE_URL, imageUrl);
            return this;
        }

        public IrregularDialogBuilder setListener(IrregularDialogListener listener) {
            delegate.setListener(listener);
            return this;
        }

        public IrregularDialogBuilder setBackPressListener(IrregularDialogListener listener) {
            delegate.setListener(listener);
            return this;
        }
    }

}
