/*
 * Base dialog fragment that builds a centered, wrap-content, dimmed dialog from its arguments and
 * passes lifecycle and input callbacks to optional listeners. onCreate sets the frameless style
 * and subscribes to the app-pause event on the shared EventBus. onCreateDialog reads
 * "params_cancel", installs the key listener, then hands the window to the overridable
 * applyWindowStyle. Dismissal, cancel, back press and bus events each go to their listener when
 * one has been set, and dismissal may also finish the hosting activity.
 */
package com.netease.newsreader.newarch.base.dialog.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.netease.newsreader.framework.event.EventBus;
import com.netease.newsreader.newarch.base.dialog.callback.BackPressListener;
import com.netease.newsreader.newarch.base.dialog.callback.CancelListener;
import com.netease.newsreader.newarch.base.dialog.callback.DismissListener;
import com.netease.newsreader.newarch.base.dialog.callback.EventListener;
import com.netease.newsreader.newarch.base.dialog.callback.KeyListener;
import com.netease.util.fragment.DialogFragment;

/**
 * Dialog 基类
 */
public class BaseDialogFragment2 extends DialogFragment implements EventBus.EventReceiver {

    /**
     * onDismiss finishes the activity only when both flags are true. They start as true and false,
     * so by default dismissal leaves the activity running.
     */
    private boolean finishActivity = true;
    private boolean finishOnDismiss = false;

    /**
     * Each listener slot holds at most one callback. A setter replaces the previous one, and null
     * turns that callback off.
     */
    private DismissListener dismissListener;
    private BackPressListener backPressListener;
    private EventListener eventListener;
    private CancelListener cancelListener;
    private KeyListener keyListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestThemeUpdate();
        // isFullScreen returns false here, so this frameless full-screen style is applied unless a
        // subclass overrides it to return true.
        if (!isFullScreen()) {
            setStyle(STYLE_NO_FRAME, android.R.style.Theme_NoTitleBar_Fullscreen);
        }
        // Paired with the unregister in onDestroy. Events for this key reach onReceive and are
        // passed on to eventListener.
        EventBus.getInstance().register("key_app_pause", this);
    }


    @Override
    public void onDestroy() {
        EventBus.getInstance().unregister("key_app_pause", this);
        super.onDestroy();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments and a missing "params_cancel" key both give false, so touching outside
        // does not cancel by default.
        dialog.setCanceledOnTouchOutside(bundle != null ? bundle.getBoolean("params_cancel") : false);
        // The key listener is read only here, so setKeyListener must be called before the dialog
        // is created to take effect.
        dialog.setOnKeyListener(keyListener);
        if (dialog.getWindow() != null) {
            applyWindowStyle(dialog.getWindow());
        }
        return dialog;
    }

    protected void applyWindowStyle(@NonNull Window window) {
        // Dim amount defaults to 0.5 both when there are no arguments and when "params_dim_amount"
        // is absent.
        window.setDimAmount(getArguments() != null ? getArguments().getFloat("params_dim_amount", 0.5f) : 0.5f);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!isFullScreen()) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Keeps both finish flags equal, so true enables finishing the activity on dismiss and false
     * disables it.
     */
    public void setFinishActivity(boolean finishActivity) {
        this.finishActivity = finishActivity;
        this.finishOnDismiss = finishActivity;
    }

    public boolean getLogTag() {
        return finishOnDismiss;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs the framework dismissal first, then the listener, and only after that finishes the
        // activity.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (finishOnDismiss && finishActivity && getActivity() != null) {
            getActivity().finish();
        }
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isShowing2() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void dismiss() {
        dismissSelf();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    /**
     * The listener is only notified. Whether the press is consumed comes from the superclass
     * result.
     */
    @Override
    protected boolean handleBackPressed() {
        if (backPressListener != null) {
            backPressListener.onBackPressed();
        }
        return super.handleBackPressed();
    }

    public void addRequest(BackPressListener listener) {
        this.backPressListener = listener;
    }

    public void setKeyListener(KeyListener listener) {
        this.keyListener = listener;
    }

    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    public void setEventListener(EventListener listener) {
        this.eventListener = listener;
    }

    /**
     * In this class the only registration is for "key_app_pause". Every received event is
     * forwarded unchanged when a listener is set.
     */
    @Override
    public void onReceive(String key, int action, int id, Object obj) {
        if (eventListener != null) {
            eventListener.onEvent(key, action, id, obj);
        }
    }
}
