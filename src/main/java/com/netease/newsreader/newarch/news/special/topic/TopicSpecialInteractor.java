/*
 * Shows the share sheet for a topic. Executing the use case with ShareArgs opens a share dialog
 * targeted at the fragment. Each time the dialog asks for arguments for a chosen channel,
 * buildShareBundle reads the same ShareArgs back from the use case's request values and fills a
 * Bundle with title, cover, share word and topic URLs. It also records the share entrance and,
 * when a topic id exists, the chosen channel.
 */
package com.netease.newsreader.newarch.news.special.topic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.common.utils.ShareUrlUtils;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.share.ShareHelper;

public class TopicSpecialInteractor extends UseCase {

    private Fragment fragment;

    public TopicSpecialInteractor(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void executeUseCase(Object requestValues) {
        // requestValues must be ShareArgs; buildShareBundle later casts getRequestValues() the
        // same way.
        showShareDialog((ShareArgs) requestValues);
    }

    protected void showShareDialog(ShareArgs args) {
        Logger.log("TopicSpecialInteractor", "doShare()");
        SnsSelectFragment.ShareDialogBuilder builder = new SnsSelectFragment.ShareDialogBuilder() {
            @Override
            public Bundle provideArguments(DialogFragment dialog, String configName) {
                return buildShareBundle(configName);
            }
        };
        // The cast assumes the fragment is attached to a FragmentActivity; the email channel is
        // left out of the offered types.
        builder.useTypesWithoutEmail().setTitle(BaseApplication.getInstance().getString(R.string.y5)).setTargetFragment(fragment).show((FragmentActivity) fragment.getActivity());
        GalaxyEventSender.sendEntrance("zhuanji_share");
    }

    /**
     * Called for each channel name chosen in the dialog, so the request values must still hold the
     * ShareArgs at that point.
     */
    private Bundle buildShareBundle(String configName) {
        // The topic name is the share word unless it is empty, in which case a default string
        // resource is used.
        final String shareName = ((ShareArgs) getRequestValues()).getShareName();

        //分享默认语
        String shareWord = DataUtils.isNotEmpty(shareName) ? shareName : BaseApplication.getInstance().getString(R.string.at);

        String shareTitle = ((ShareArgs) getRequestValues()).getShareTitle();
        String shareTopicId = ((ShareArgs) getRequestValues()).getTopicId();
        String shareCover = ((ShareArgs) getRequestValues()).getShareCover();

        // A null bundle from the channel manager skips every custom key below but is still
        // returned.
        Bundle bundle = ShareChannelManager.buildShareBundle(fragment.getContext(), configName, shareTitle, shareCover, "%%www%%", null, shareWord);
        //自定义分享数据
        if (bundle != null) {
            bundle.putString("share_wap_url", ShareUrlUtils.buildShareUrlWithSource(shareTopicId, "wap"));
            bundle.putString("share_www_url", ShareUrlUtils.buildShareUrlWithSource(shareTopicId, "www"));
            String moreChannel = "more";
            // Only the "more" channel gets share_content text, built from a string resource and
            // the share word.
            if (moreChannel.equals(configName)) {
                bundle.putString("share_content", ShareChannelManager.getShareMoreText(BaseApplication.getInstance(), R.string.yl, shareWord));
            }
            //大数据
            if (!TextUtils.isEmpty(shareTopicId)) {
                // These tracking keys are added only when the topic id is non-empty.
                bundle.putString("share_url_source", "topicSpecial");
                bundle.putString("share_url_id", shareTopicId);
                bundle.putInt("share_content_type", 10);
                bundle.putString("share_content_key", shareTopicId);
            }
            // Skip type and skip id are set even when the topic id is empty or null.
            bundle.putString("share_action_skiptype", "topicSpecial");
            bundle.putString("share_action_skipid", shareTopicId);
        }

        if (!TextUtils.isEmpty(shareTopicId)) {
            // Records the share for the channel when the bundle is requested, whether or not the
            // bundle is null.
            ShareHelper.share("topicSpecial", shareTopicId, configName);
        }

        return bundle;
    }


    /**
     * Holds the values the presenter fills before executing the share use case; any field may stay
     * null, e.g. shareTitle when no news item is set.
     */
    static class ShareArgs {
        private String shareName;

        private String shareTitle;

        private String shareCover;

        private String topicId;

        public String getShareName() {
            return shareName;
        }

        public void setShareName(String shareName) {
            this.shareName = shareName;
        }

        public String getShareCover() {
            return shareCover;
        }

        public void setShareCover(String shareCover) {
            this.shareCover = shareCover;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitule) {
            this.shareTitle = shareTitule;
        }
    }

}
