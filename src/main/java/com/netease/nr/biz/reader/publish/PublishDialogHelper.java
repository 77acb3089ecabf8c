/*
 * Static helpers that show, replace and dismiss dialog fragments by fragment tag, plus builders
 * for simple titled or untitled two-button dialogs. `showDialog` dismisses any dialog fragment
 * already under the tag before showing the new one, so repeated calls with one tag replace rather
 * than stack. `showPermissionDialog` builds its dialog with `buildDialog` and shows it through
 * `showDialog`, and both of its buttons close it through `dismissDialog` using the same tag.
 */
package com.netease.nr.biz.reader.publish;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;

public class PublishDialogHelper {

    public static void showDialog(FragmentActivity activity, String dialogTag, DialogFragment dialogFragment) {
        Fragment currentFragment = activity.getSupportFragmentManager().findFragmentByTag(dialogTag);
        // Any existing dialog fragment with the same tag is dismissed first, so the new one takes
        // its place. The null test is already implied by `instanceof`.
        if (currentFragment != null && currentFragment instanceof DialogFragment) {
            ((DialogFragment) currentFragment).dismissAllowingStateLoss();
        }
        dialogFragment.show(activity.getSupportFragmentManager(), dialogTag);
    }

    public static void dismissDialog(FragmentActivity activity, String dialogTag) {
        Fragment currentFragment = activity.getSupportFragmentManager().findFragmentByTag(dialogTag);
        // `isDestroyed` exists only from API 17, so older devices skip that check. An exception
        // raised while dismissing is printed and swallowed.
        if (currentFragment != null && currentFragment instanceof DialogFragment && (Build.VERSION.SDK_INT >= 17 ? !activity.isDestroyed() : true)) {
            try {
                ((DialogFragment) currentFragment).dismissAllowingStateLoss();
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    public static void showPermissionDialog(@NonNull final FragmentActivity activity, String title, String message, String positive, String negtive, final String dialogTag) {
        // When `getPermisssionDialog(false)` returns false, this call shows nothing and only
        // stores true. The dialog therefore appears only on a later call.
        if (CommonConfigDefault.getPermisssionDialog(false)) {
            try {
                // An exception while building or showing the dialog is printed and swallowed, so a
                // failed show leaves no dialog and reports nothing to the caller.
                showDialog(activity, dialogTag, buildDialog(title, message, positive, negtive, new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate simpleDialogDelegate) {
                        // The positive action arrives through onPositiveClick: it opens the
                        // app settings, then dismisses the dialog by tag.
                        NewsJumper.openLiteAppSettings(activity);
                        // Settings are opened before the dialog is dismissed by its tag. The
                        // negative button only dismisses.
                        dismissDialog(activity, dialogTag);
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate simpleDialogDelegate) {
                        dismissDialog(activity, dialogTag);
                        return false;
                    }
                }));
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        } else {
            CommonConfigDefault.setPermissionDialog(true);
        }
    }

    /**
     * Shows an untitled dialog immediately with no tag passed in. Both button clicks go to the
     * caller's listener.
     */
    public static void showSimpleDialog(FragmentActivity activity, String message, String negative, String positive, SimpleDialogListener listener) {
        DialogFactory.createSimpleDialog()
                .setMessage(message)
                .setNegativeText(negative)
                .setPositiveText(positive)
                .setListener(listener)
                .show(activity);
    }

    /**
     * Returns the dialog without showing it, so the caller decides the tag, as `showDialog` does.
     */
    public static DialogFragment buildDialog(String title, String message, String positive, String negtive, @NonNull SimpleDialogListener listener) {
        return DialogFactory.createSimpleDialog()
                .setTitle(title)
                .setMessage(message)
                .setPositiveText(positive)
                .setNegativeText(negtive)
                .setListener(listener)
                .create();
    }
}
