/*
 * Shares a whole question through the use-case framework. executeUseCase receives the
 * WendaQuestionBean set as request values and hands the callback a dialog builder that builds
 * bundles on demand; the caller configures and shows the builder. Each time a channel is picked,
 * buildShareBundle records a "question" share statistic and fills the arguments from the
 * question's id, name and counts. Its channel handling mirrors ShareHelper.buildBundle, without
 * the card option and without the qid parameter map.
 */
package com.netease.newsreader.newarch.news.list.zhifou.wenda.share;

import android.os.Bundle;

import com.netease.news.lite.R;
import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.galaxy.Galaxy;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.newarch.news.list.segment.NewsSegmentUtils;
import com.netease.newsreader.newarch.news.list.zhifou.wenda.WendaQuestionBean;
import com.netease.newsreader.support.sns.login.platform.qq.ShareBundleBuilder;
import com.netease.nr.base.activity.BaseApplication;

/**
 * 问答问题分享
 */
public class WendaShareUseCase extends UseCase {

    @Override
    protected void executeUseCase(Object requestValues) {
        // The request values must be a WendaQuestionBean, as the presenter sets them; any other
        // type fails this cast.
        shareQuestion((WendaQuestionBean) requestValues);
    }

    protected void shareQuestion(final WendaQuestionBean question){

        // The bundle is built only when the dialog asks for a chosen channel, so it reflects the
        // question's fields at that moment.
        SnsSelectFragment.ShareDialogBuilder builder = new SnsSelectFragment.ShareDialogBuilder() {
            @Override
            public Bundle provideArguments(DialogFragment dialogFragment, String shareType) {
                return buildShareBundle(question, shareType);
            }
        };
        // A callback must be set before execution. onSuccess runs first, so the caller shows the
        // dialog before the entrance statistic for the question id is sent.
        getCallback().onSuccess(builder);
        Galaxy.sendEntranceCityFromId("question_share", "", "", question.getQuestionId());
    }

    private Bundle buildShareBundle(WendaQuestionBean question, String shareType) {
        // A null question yields null arguments, so nothing is recorded or built for that channel.
        if (question == null) {
            return null;
        }

        com.netease.nr.biz.share.ShareHelper.share("question", question.getQuestionId(), shareType, "问答详情页");

        Bundle bundle = new Bundle();
        bundle.putString("share_url_source", "question");
        bundle.putString("share_url_id", question.getQuestionId());

        // One question-page URL, built from the question id alone, fills all three link keys.
        String shareUrl = String.format(UrlConfig.QA_NEWS_PAGE_URL, question.getQuestionId());
        bundle.putString("share_wap_url", shareUrl);
        bundle.putString("share_www_url", shareUrl);
        bundle.putString("sns_spare_sharelink", shareUrl);

        // The title fills resource a52 with the question name. The content fills a51 with the
        // answer count, converted to text, and the join count.
        String shareTitle = String.format(CoreContext.getContext().getString(R.string.a52), question.getQuestionName());
        bundle.putString("share_title", shareTitle);

        String shareContent = String.format(CoreContext.getContext().getString(R.string.a51), question.getAnswerCount() + "", question.getJoinCount());
        String shareIconUrl = "http://static.example/images/share_icon.png";

        if ("weixin".equals(shareType)
                || "dashen_friend".equals(shareType)
                || "yixin".equals(shareType)) {
            bundle.putString("share_content", NewsSegmentUtils.truncateDigest(shareContent));
            bundle.putString("share_pic", shareIconUrl);
        } else if ("qq".equals(shareType)) {
            // qq gets the title, the truncated content, the icon and the URL through the platform
            // builder, and its returned bundle replaces the one built so far.
            bundle = ShareBundleBuilder.buildPlatformShareBundle(BaseApplication.getInstance(), shareType, shareTitle, NewsSegmentUtils.truncateDigest(shareContent), shareIconUrl, shareUrl, bundle);
        } else if ("qzone".equals(shareType)) {
            // qzone receives only the title and URL; content and picture are passed empty.
            bundle = ShareBundleBuilder.buildPlatformShareBundle(BaseApplication.getInstance(), shareType, shareTitle, "", "", shareUrl, bundle);
        } else if ("sina".equals(shareType)
                || "dashen_timeline".equals(shareType)) {
            // sina and dashen_timeline share the truncated title as their content, not the counts
            // summary.
            bundle.putString("share_content", NewsSegmentUtils.truncateDigest(shareTitle));
            bundle.putString("share_pic", shareIconUrl);
        } else if ("email".equals(shareType)) {
            // The literal "%%wap%%" is inserted unchanged after the title and a line break.
            bundle.putString("share_content", String.format("%1$s \n %2$s", shareTitle, "%%wap%%"));
        } else if ("more".equals(shareType)) {
            bundle.putString("share_content", ShareChannelManager.getShareMoreText(BaseApplication.getInstance(), R.string.yl, shareTitle));
        }

        return bundle;
    }
}
