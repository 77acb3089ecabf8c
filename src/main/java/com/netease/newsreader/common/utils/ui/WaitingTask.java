/*
 * Runs work in the background while a progress dialog is shown on the activity passed in. Options
 * are copied into params with putParams, and onPreExecute reads them, so they must be set before
 * execute. The dialog is shown only if loading is enabled and the activity is still alive and not
 * finishing. Both onPostExecute and onCancelled dismiss the dialog through one shared helper, so
 * it closes whether the task finishes or is cancelled.
 */
package com.netease.newsreader.common.utils.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.newsreader.common.base.dialog.base.NRDialogFragment;
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog;

import java.lang.ref.WeakReference;

/**
 * Background task that shows a progress dialog with a wait message while it runs. Params:
 * KEY_SHOW_LOADING (default true) turns the dialog off, KEY_WAIT_MSG is its message.
 */
public abstract class WaitingTask extends AsyncTask<Object, Object, Object> {

    public static final String KEY_SHOW_LOADING = "key_show_loading";
    public static final String KEY_WAIT_MSG = "key_wait_msg";

    /**
     * Held weakly so that a long-running task does not keep a finished activity in memory.
     */
    private final WeakReference<FragmentActivity> activityRef;
    /**
     * Taken once in the constructor so that subclasses still have a context after the activity is
     * gone; it is null when the activity passed in was null.
     */
    private final Context appContext;
    private final Bundle params = new Bundle();
    private NRDialogFragment dialog;

    public WaitingTask(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
        appContext = activity == null ? null : activity.getApplicationContext();
    }

    public void putParams(Bundle bundle) {
        if (bundle != null) {
            params.putAll(bundle);
        }
    }

    public Context getAppContext() {
        return appContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        FragmentActivity activity = activityRef.get();
        // Showing a dialog on a finishing activity is skipped, so dialog stays null and the later
        // dismiss does nothing.
        if (!params.getBoolean(KEY_SHOW_LOADING, true) || activity == null || activity.isFinishing()) {
            return;
        }
        dialog = NRProgressDialog.newBuilder()
                .setHintMessage(params.getString(KEY_WAIT_MSG))
                .show(activity);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        dismissDialog();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null) {
            // Allowing state loss lets the dismiss go through even after the activity has saved
            // its state; clearing the field makes a second dismiss a no-op.
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }
}
