/*
 * Shows a progress dialog with the "wait" hint, waits 500 ms after it appears, then starts a share
 * through the support share service. The share type, the source content and a finish-activity flag
 * all come from the dialog's arguments. A missing or empty type closes the dialog without sharing.
 * Only share errors are handled here: the dialog is dismissed, the message goes to
 * ShareCallbackRegistry, and the host activity is finished if the flag asks for it.
 */
package com.netease.newsreader.common.sns.ui.publish;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.newsreader.common.base.dialog.base.DialogBuilder;
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.sns.share.ShareCallbackRegistry;
import com.netease.newsreader.support.sns.share.platform.base.IShareSns;
import com.netease.resource.R;

/**
 * 发送分享的消息的dialog
 */
public class SnsPublishFragment extends NRProgressDialog {
    /**
     * Read from the arguments only when the delayed task runs, and used only in onError, so it
     * stays false until the 500 ms delay has passed.
     */
    private boolean shareFinishActivity = false;

    @Override
    protected void onBuilderReady(@NonNull ProgressDialogBuilder builder) {
        // The builder setup goes through configureProgressBuilder, which runs the parent's setup
        // first and then sets the hint. An override of configureProgressBuilder replaces both
        // steps unless it calls super.
        configureProgressBuilder(builder);
    }

    protected void configureProgressBuilder(@NonNull ProgressDialogBuilder builder) {
        super.onBuilderReady(builder);
        builder.setHintMessage(R.string.wait);
    }

    public static ProgressDialogBuilder newBuilder2() {
        // Passes this class to ProgressDialogBuilder as the dialog type to build.
        return new ProgressDialogBuilder(SnsPublishFragment.class);
    }

    @Override
    public void showInActivity(final FragmentActivity activity) {
        super.showInActivity(activity);
        // dialog显示后延迟500ms再进行分享
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle args = getArguments();
                String type = null;
                if (args != null) {
                    type = args.getString("type");
                    String content = args.getString("share_content_key");
                    int contentType = args.getInt("share_content_type");
                    // Missing keys arrive as null content and content type 0; the source info is
                    // recorded before the share call below.
                    ShareChannelManager.setShareSourceInfo(contentType, content);
                    shareFinishActivity = args.getBoolean("share_finish_activity", false);
                }
                // Covers both a null arguments bundle and a bundle with no or empty "type".
                if (TextUtils.isEmpty(type)) {
                    dismissSafely();
                    return;
                }
                IShareSns.ShareResultListener listener = new IShareSns.ShareResultListener() {
                    @Override
                    public void onError(String msg) {
                        dismissSafely();
                        ShareCallbackRegistry.notifyEvent(msg);
                        if (shareFinishActivity) {
                            // Uses the activity passed to showInActivity, while the share call
                            // below uses getActivity().
                            activity.finish();
                        }
                    }
                };
                // The whole arguments bundle is forwarded, so the share implementation reads its
                // own keys from the same bundle that supplied "type".
                NRSupport.getInstance().getShare().share(getActivity(), type, getArguments(), listener);
            }
        }, 500);
    }

    @Override
    public void onDismiss(DialogInterface di) {
        super.onDismiss(di);
    }
}
