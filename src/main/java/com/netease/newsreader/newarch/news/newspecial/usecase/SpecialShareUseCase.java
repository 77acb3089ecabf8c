/*
 * Opens the share-channel picker for a special and builds the Bundle for the share type it passes
 * back. Title and digest wording depend on the channel group, and the image comes from the first
 * non-null doc. Sid-based URLs and tracking keys are added, and ShareHelper.share is called while
 * the bundle is built. The share entrance event is sent to Galaxy as soon as the dialog is shown.
 */
package com.netease.newsreader.newarch.news.newspecial.usecase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.common.utils.ShareUrlUtils;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialDocBean;
import com.netease.nr.biz.share.ShareHelper;

/**
 * Special share
 */

public class SpecialShareUseCase extends UseCase {
    @Override
    protected void executeUseCase(Object object) {
        RequestValues requestValue = (RequestValues) object;
        share(requestValue);
    }

    protected void share(final RequestValues values) {
        // The bundle is built inside provideArguments, which receives the share type, rather than
        // up front. It is therefore built per share type from values.newSpecialBean.
        new SnsSelectFragment.ShareDialogBuilder() {

            @Override
            public Bundle provideArguments(DialogFragment fragment, String shareType) {
                return buildShareBundle(values.newSpecialBean, fragment, shareType);
            }
        }.useTypesWithoutEmail().setTitle(CoreContext.getContext().getString(R.string.y5))
                .setTargetFragment(values.fragment).show((FragmentActivity) values.fragment.getActivity());

        //Galaxy
        GalaxyEventSender.sendEntrance("special_share");
    }

    /**
     * Derives shareTitle and digest per channel group, picks the image, then adds URL and tracking
     * keys to the channel bundle.
     */
    private Bundle buildShareBundle(NewSpecialBean bean, DialogFragment fragment, String shareFlag) {
        String shareTitle = "";
        String title = bean.getSname();
        String digest = bean.getDigest();

        // Chat channels: a leading "分享" is stripped from the R.string.zt text, then ":" and the
        // special name are appended. With an empty name, shareTitle stays empty and digest stays
        // the special's own digest.
        if ("weixin".equals(shareFlag) || "yixin".equals(shareFlag) || "qq".equals(shareFlag)) {
            if (!TextUtils.isEmpty(title)) {
                String shareStr = CoreContext.getContext().getString(R.string.zt);
                if (!TextUtils.isEmpty(shareStr) && shareStr.startsWith("分享")) {
                    shareStr = shareStr.replaceFirst("分享", "");
                }
                shareTitle = shareStr + ":" + title;
            }
        } else if ("weixin_timeline".equals(shareFlag) || "yixin_timeline".equals(shareFlag) || "qzone".equals(shareFlag)) {
            // Timeline and zone channels use the full R.string.zt text with no prefix stripped.
            if (!TextUtils.isEmpty(title)) {
                shareTitle = CoreContext.getContext().getString(R.string.zt) + ":" + title;
            }
        } else {
            // Every other channel, including "more", replaces digest with the R.string.zt text
            // plus " 《name》", or with "" when there is no name. shareTitle then equals digest. For
            // a name X, both become that text + " 《X》".
            if (!TextUtils.isEmpty(title)) {
                digest = CoreContext.getContext().getString(R.string.zt) + " 《" + title + "》";
            } else {
                digest = "";
            }
            shareTitle = digest;
        }

        // first non-null doc of the first topic that has one
        String imgUrl = null;
        // The labelled break leaves both loops at the first non-null doc, even if its imgsrc is
        // null or empty. imgUrl stays null when no topic has a non-null doc.
        if (CollectionUtils.isNotEmpty(bean.getTopics())) {
            topicLoop:
            for (NewSpecialBean.TopicsBean topicsBean : bean.getTopics()) {
                if (CollectionUtils.isNotEmpty(topicsBean.getDocs())) {
                    for (NewSpecialDocBean newSpecialDocBean : topicsBean.getDocs()) {
                        if (newSpecialDocBean != null) {
                            imgUrl = newSpecialDocBean.getImgsrc();
                            break topicLoop;
                        }
                    }
                }
            }
        }
        // If the returned bundle is null, all the keys below are skipped and null goes back to the
        // dialog.
        Bundle bundle = ShareChannelManager.buildShareBundle(CoreContext.getContext(), shareFlag,
                digest, imgUrl, "%%www%%", null, shareTitle);
        if (bundle != null) {
            bundle.putString("share_wap_url", ShareUrlUtils.buildShareUrlWithSource(bean.getSid(), "wap"));
            bundle.putString("share_www_url", ShareUrlUtils.buildShareUrlWithSource(bean.getSid(), "www"));
            // Only "more" gets share_content, built from R.string.yl and the name.
            if ("more".equals(shareFlag)) {
                bundle.putString("share_content", ShareChannelManager.getShareMoreText(CoreContext.getContext(), R.string.yl, title));
            }
            // An empty sid skips these keys and the ShareHelper.share call. The skip keys below
            // are still written, carrying that null or empty sid.
            if (!TextUtils.isEmpty(bean.getSid())) {
                bundle.putString("share_url_source", "special");
                bundle.putString("share_url_id", bean.getSid());
                bundle.putInt("share_content_type", 4);
                bundle.putString("share_content_key", bean.getSid());
                ShareHelper.share("special", bean.getSid(), shareFlag);
            }

            bundle.putString("share_action_skiptype", "special");
            bundle.putString("share_action_skipid", bean.getSid());
        }
        return bundle;
    }

    /**
     * The fragment must be attached: its activity is cast to FragmentActivity to show the dialog,
     * and the fragment becomes the dialog's target.
     */
    public static class RequestValues implements UseCase.RequestValues {
        private NewSpecialBean newSpecialBean;
        private Fragment fragment;

        public RequestValues(NewSpecialBean newSpecialBean, Fragment fragment) {
            this.newSpecialBean = newSpecialBean;
            this.fragment = fragment;
        }
    }
}
