/*
 * Opens the share dialog for a shared 3D AR event, then runs the script g_FinishSharing() in the
 * AR view. Sharing needs the category's activity and an event of type Share3dEventMessage. The
 * dialog builder fills a Bundle for the chosen share target from the message title and logo path.
 * No UseCase callback is called.
 */
package com.netease.newsreader.newarch.capture.ar.interactor;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.netease.insightar.entity.message.Share3dEventMessage;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.newarch.capture.ar.data.ArEventInfo;

public class ArShareUseCase extends UseCase<ArEventInfo, Void> {

    @Override
    protected void executeUseCase(ArEventInfo requestValues) {
        setCallback(requestValues);
    }

    /**
     * The finish script runs right after the dialog is requested, whether or not sharing happened,
     * because shareToSns returns quietly when its inputs are missing.
     */
    protected void setCallback(final ArEventInfo eventInfo) {
        if (eventInfo == null) {
            return;
        }
        shareToSns(eventInfo);
        eventInfo.getCategory().getArView().doArExecuteScript("g_FinishSharing()", false);

    }

    private void shareToSns(ArEventInfo eventInfo) {
        Activity      activity = eventInfo.getCategory().getActivity();
        Object eventMessage = eventInfo.getEvent();
        // Checking the type first means the later cast cannot fail, and a null event also fails
        // instanceof and returns.
        if (activity == null || !(eventMessage instanceof Share3dEventMessage)) {
            return;
        }

        final Share3dEventMessage message = (Share3dEventMessage) eventInfo.getEvent();
        // The dialog is built with the category as its target fragment and shown on the activity.
        // The category must therefore be a support Fragment and the activity a FragmentActivity,
        // or the casts throw.
        new SnsSelectFragment.ShareDialogBuilder() {
            @Override
            public Bundle provideArguments(DialogFragment dialogFragment, String st) {
                Bundle bundle = new Bundle();
                // Every target gets the title as content and the logo bitmap path as the picture,
                // and the branches below add target-specific keys.
                bundle.putString("share_content", message.getTitle());
                bundle.putString("share_pic", message.getLogoBitmapPath());
                // Weixin targets and the dashen_friend target each get a nested share_other bundle
                // holding the same logo path under their own key.
                if (SnsShareHelper.isWeixin(st)) {
                    Bundle bun = new Bundle();
                    bun.putString("weixin_img_url", message.getLogoBitmapPath());
                    bundle.putBundle("share_other", bun);
                } else if ("dashen_friend".equals(st)) {
                    Bundle bun = new Bundle();
                    bun.putString("dashen_img_url", message.getLogoBitmapPath());
                    bundle.putBundle("share_other", bun);
                } else if (SnsShareHelper.isQq(st)) {
                    // QQ targets get the title, a req_type of 5, the logo path as imageUrl and
                    // force_img set to true.
                    bundle.putString("title", message.getTitle());
                    bundle.putInt("req_type", 5);
                    bundle.putString("imageUrl", message.getLogoBitmapPath());
                    bundle.putBoolean("force_img", true);
                } else if ("more".equals(st)) {
                    bundle.putBoolean("force_img", true);
                }
                return bundle;
            }
        }.useTypesWithoutYdnoteAndEmail()
                .setTitle(activity.getString(R.string.y5))
                .setTargetFragment((Fragment) eventInfo.getCategory())
                .show((FragmentActivity) activity);
    }
}
