/*
 * Shows one of two simple dialogs for a note-sharing target: one says sharing is not supported and
 * the other asks for an update. They differ only in their message text. In both, the positive
 * button opens a fixed download link in whatever app handles ACTION_VIEW, and the negative button
 * shows a cancel toast. The dismiss listener finishes the activity when the caller asked for it.
 */
package com.netease.newsreader.common.sns.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.DialogListeners;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.resource.R;

/**
 * 有道云笔记分享帮助类
 */
public class YoudaoNoteShareHelper {
    /**
     * 显示有道云笔记不支持分享的提示框
     *
     * @param activity        Activity
     * @param finishOnConfirm 点击“确定”按钮是否finish当前activity
     */
    public static void showNotSupportDialog(final Activity activity, final boolean finishOnConfirm) {
        // Returns without showing anything when the activity is null or finishing, or is not a
        // support FragmentActivity, since show needs that type.
        if (activity == null || activity.isFinishing() || !(activity instanceof FragmentActivity)) {
            return;
        }

        DialogFactory.createSimpleDialog()
                .setTitle((CharSequence) activity.getString(R.string.biz_sns_share_ydnote_nosupport_title))
                .setMessage(activity.getString(R.string.biz_sns_share_ydnote_nosupport_content))
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                        String downloadUrl = "http://codown.youdao.com/note/youdaonote_union54.apk";

                        // A failure to start the viewer, such as no app handling the link, is
                        // caught and only printed, so the dialog flow continues.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(downloadUrl));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                        // Declining shows a short toast; finishing, if requested, is left to the
                        // dismiss listener.
                        ToastHelper.showToast(
                                ToastHelper.makeToastRes(activity, R.string.biz_not_sns_share_cancel, Toast.LENGTH_SHORT));
                        return false;
                    }
                })
                .setDismissListener(new DialogListeners.DialogConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Finishes the activity only when the caller passed finishOnConfirm as
                        // true; this listener is registered through setDismissListener.
                        if (finishOnConfirm) {
                            activity.finish();
                        }
                    }
                })
                .show((FragmentActivity) activity);
    }

    /**
     * 显示有道云笔记需要更新的提示框
     *
     * @param activity        Activity
     * @param finishOnConfirm 点击“确定”按钮是否finish当前activity
     */
    public static void showUpdateDialog(final Activity activity, final boolean finishOnConfirm) {
        // Same guard as showNotSupportDialog: no dialog appears for a null or finishing activity,
        // or one that is not a FragmentActivity.
        if (activity == null || activity.isFinishing() || !(activity instanceof FragmentActivity)) {
            return;
        }

        DialogFactory.createSimpleDialog()
                .setTitle((CharSequence) activity.getString(R.string.biz_sns_share_ydnote_nosupport_title))
                .setMessage(activity.getString(R.string.biz_sns_share_ydnote_update_hint_content))
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                        String downloadUrl = "http://codown.youdao.com/note/youdaonote_union54.apk";

                        // Same download link and error handling as the not-supported dialog.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(downloadUrl));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                        ToastHelper.showToast(
                                ToastHelper.makeToastRes(activity, R.string.biz_not_sns_share_cancel, Toast.LENGTH_SHORT));
                        return false;
                    }
                })
                .setDismissListener(new DialogListeners.DialogConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // As in showNotSupportDialog, the activity finishes only when
                        // finishOnConfirm is true.
                        if (finishOnConfirm) {
                            activity.finish();
                        }
                    }
                })
                .show((FragmentActivity) activity);
    }
}
