/*
 * Static entry points that hand out builders for the standard, progress, simple and irregular
 * dialog types, plus a helper that closes a shown dialog of a given class. Each create call
 * returns a builder from the dialog class's own factory method, and the caller configures and
 * shows it.
 */
package com.netease.newsreader.common.base.dialog;

import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.netease.newsreader.common.base.dialog.active.NRIrregularDialog;
import com.netease.newsreader.common.base.dialog.base.NRDialogFragment;
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog;
import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog;
import com.netease.newsreader.common.base.dialog.standard.NRStandardDialog;

@SuppressWarnings("unchecked")
public class DialogFactory {
    @NonNull
    public static NRStandardDialog.Builder createStandardDialog() {
        return NRStandardDialog.newBuilder();
    }

    @NonNull
    public static NRProgressDialog.ProgressDialogBuilder createProgressDialog() {
        return NRProgressDialog.newBuilder();
    }

    @NonNull
    public static NRSimpleDialog.SimpleDialogBuilder createSimpleDialog() {
        return NRSimpleDialog.newBuilder();
    }

    /**
     * simpleDialog and progressDialog are shorter aliases that delegate to the create methods and
     * return the same builder types.
     */
    @NonNull
    public static NRSimpleDialog.SimpleDialogBuilder simpleDialog() {
        return createSimpleDialog();
    }

    @NonNull
    public static NRProgressDialog.ProgressDialogBuilder progressDialog() {
        return createProgressDialog();
    }

    /**
     * Dismisses the dialog of this class shown in the activity, if any.
     */
    public static void dismiss(FragmentActivity activity, Class<? extends DialogFragment> clazz) {
        // Matching is by dialog class within the given activity, as passed on to NRDialogFragment.
        NRDialogFragment.dismissExisting(activity, clazz);
    }

    public static void showDialogFragment(FragmentActivity activity, Class<? extends DialogFragment> clazz) {
        NRDialogFragment.dismissExisting(activity, clazz);
    }

    /**
     * 创建不规则样式弹框
     */
    public static NRIrregularDialog.IrregularDialogBuilder createIrregularDialog() {
        return NRIrregularDialog.builder();
    }
}
