/*
 * Adds listener plumbing and window setup on top of DialogFragment. DialogBuilder calls the
 * setters when it creates a fragment. The stored listeners are attached to the Dialog in
 * onCreateDialog or called from this fragment's dismiss, cancel, back-press and event callbacks.
 * Cancel-on-outside-touch and dim amount come from argument keys the builder writes. From onCreate
 * to onDestroy the fragment is registered with the shared cache under one key, and it forwards
 * those events to the result listener.
 */
package com.netease.newsreader.common.base.dialog.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.netease.newsreader.common.base.dialog.DialogListeners.DialogCancelListener;
import com.netease.newsreader.common.base.dialog.DialogListeners.DialogConfirmListener;
import com.netease.newsreader.common.base.dialog.DialogListeners.DialogDismissListener;
import com.netease.newsreader.common.base.dialog.DialogListeners.DialogKeyListener;
import com.netease.newsreader.common.base.dialog.DialogListeners.DialogResultListener;
import com.netease.newsreader.common.base.dialog.DialogListeners.DialogShowListener;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;

public class BaseDialogFragment2 extends DialogFragment implements EventListener {

    /**
     * Together with standalone, decides whether dismissal finishes the host activity; both must be
     * true.
     */
    private boolean finishActivityEnabled = true;
    private boolean standalone = false;
    private DialogConfirmListener dismissListener;
    private DialogCancelListener backPressListener;
    private DialogShowListener showListener;
    private DialogKeyListener keyListener;
    private DialogDismissListener cancelListener;
    private DialogResultListener eventListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes DialogFragment register this fragment as a theme listener once its view state is
        // restored.
        enableTheme();

        // Subclasses that report a custom window keep their own style and background.
        if (!isCustomWindow()) {
            setStyle(STYLE_NO_FRAME, android.R.style.Theme_NoTitleBar_Fullscreen);
        }

        NRSupport.getInstance().getCache().register("key_app_pause", this);
    }

    @Override
    public void onDestroy() {
        NRSupport.getInstance().getCache().unregister("key_app_pause", this);
        super.onDestroy();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Bundle arguments = getArguments();
        // Reads the flag written by DialogBuilder.setCancelable; with no arguments, outside taps
        // do not cancel the dialog.
        dialog.setCanceledOnTouchOutside(arguments != null ? arguments.getBoolean("params_cancel") : false);
        // Both listeners must be set before onCreateDialog runs, since the setters only store
        // fields and do not update an existing dialog.
        dialog.setOnShowListener(showListener);
        dialog.setOnKeyListener(keyListener);
        if (dialog.getWindow() != null) {
            configureWindow(dialog.getWindow());
        }
        return dialog;
    }

    protected void configureWindow(@NonNull Window window) {
        // The dim amount defaults to 0.5 when there are no arguments or no dim key.
        window.setDimAmount(getArguments() != null ? getArguments().getFloat("params_dim_amount", 0.5F) : 0.5F);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT); //对话框大小
        if (!isCustomWindow()) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public void setFinishActivityEnabled(boolean finishActivityEnabled) {
        this.finishActivityEnabled = finishActivityEnabled;
    }

    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    public boolean isStandalone() {
        return standalone;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != dismissListener) {
            dismissListener.onConfirm();
        }
        // The finish is skipped when getActivity returns null, as it does for a detached fragment.
        if (standalone && finishActivityEnabled && getActivity() != null) {
            getActivity().finish();
        }
    }

    public void setDismissListener(DialogConfirmListener listener) {
        this.dismissListener = listener;
    }

    public boolean isShowing2() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void dismiss() {
        // Routes every dismiss through dismissSafely, which uses the class-name tag, or dismisses
        // directly when there is a target fragment.
        dismissSafely();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancel events go to the DialogDismissListener; the DialogConfirmListener stored as
        // dismissListener is called from onDismiss instead.
        if (null != cancelListener) {
            cancelListener.onDismiss(dialog);
        }
    }

    @Override
    protected boolean onBackPressed() {
        // The listener only observes; the result still comes from the superclass, which returns
        // false, so the event is not consumed.
        if (backPressListener != null)
            backPressListener.onCancel();
        return super.onBackPressed();
    }

    public void setBackPressListener(DialogCancelListener backPressListener) {
        this.backPressListener = backPressListener;
    }

    public void setShowListener(DialogShowListener showListener) {
        this.showListener = showListener;
    }

    public void setKeyListener(DialogKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public void setCancelListener(DialogDismissListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setEventListener(DialogResultListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onEvent(String key, int event, int errorCode, Object obj) {
        if (eventListener != null) {
            eventListener.onResult(key, event, errorCode, obj);
        }
    }

    public boolean isCustomWindow() {
        return false;
    }

    public void show(android.support.v4.app.FragmentActivity activity) {
        showInActivity(activity);
    }
}
