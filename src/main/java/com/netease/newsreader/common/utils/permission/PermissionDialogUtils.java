/*
 * Shows an explanation dialog ahead of a permission request, gated by a stored flag. When the flag
 * reads false the call only sets it to true, so that call shows nothing and later calls show the
 * dialog with an OK button whose callbacks go to the target fragment.
 */
package com.netease.newsreader.common.utils.permission;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.netease.base.R;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;

/**
 * 权限引入时的说明Dialog
 */
public class PermissionDialogUtils {

    public static void showPermissionDialog(FragmentActivity activity, Fragment targetFragment, String title, String content, String callbackTag) {
        // Without either the activity or the fragment nothing is shown and the flag stays
        // unchanged.
        if (activity == null || targetFragment == null) return;
        boolean needShow = CommonConfigDefault.getPermisssionDialog(false);
        if (needShow) {
            try {
                NRSimpleDialog.SimpleDialogBuilder builder = DialogFactory.createSimpleDialog()
                        .setTitle((CharSequence) title)
                        .setContent(content)
                        .setPositiveTitle(activity.getString(R.string.biz_android_m_permission_ok))
                        .setTargetFragment(targetFragment, 0)
                        .setCallbackTag(callbackTag == null ? "" : callbackTag);

                // The fragment gets button callbacks only if it implements SimpleDialogListener;
                // the callback tag, empty when null, lets it tell dialogs apart.
                if (targetFragment instanceof SimpleDialogListener) {
                    builder.setListener((SimpleDialogListener) targetFragment);
                }
                builder.show(activity);
            } catch (Exception e) {
                // Failures while building or showing the dialog are printed and swallowed.
                e.printStackTrace();
            }
        } else {
            CommonConfigDefault.setPermissionDialog(true);
        }
    }
}
