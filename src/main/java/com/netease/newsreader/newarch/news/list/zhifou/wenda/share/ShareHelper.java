/*
 * Turns three kinds of answer data into a ShareBean2 and shares it through a channel-selection
 * dialog. Each factory derives a share URL, a title naming the author and the question, a summary
 * and a source type ("longtext_answer" or "rec_answer"). share checks the bean and shows a dialog
 * whose builder calls buildBundle only after a channel is chosen. buildBundle records a share
 * statistic, then builds the arguments for that channel. The three nick helpers fall back to one
 * default string resource when no name is available.
 */
package com.netease.newsreader.newarch.news.list.zhifou.wenda.share;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.news.lite.R;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.constants.ApiUrls;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.galaxy.Galaxy;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;
import com.netease.newsreader.newarch.news.list.segment.NewsSegmentUtils;
import com.netease.newsreader.support.sns.login.platform.qq.ShareBundleBuilder;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;

import java.util.HashMap;

public class ShareHelper {

    /**
     * Builds a "longtext_answer" bean from an article page. On a null page, invalid question info
     * or empty question id, it returns the all-null bean.
     */
    public static ShareBean2 fromNewsPage(NewsPageBean newsPageBean) {
        ShareBean2 shareBean2 = new ShareBean2();
        if (newsPageBean == null
                || !CollectionUtils.isValid(newsPageBean.getQuestionInfo())
                || TextUtils.isEmpty(newsPageBean.getQuestionInfo().getQuestionId())) {
            return shareBean2;
        }

        String questionId = newsPageBean.getQuestionInfo().getQuestionId();
        // LONGANS_NEWS_PAGE_URL takes the question id first and the docid second, the reverse of
        // the order used with RECOMMEND_NEWS_PAGE_URL below.
        String shareUrl = String.format(UrlConfig.LONGANS_NEWS_PAGE_URL, questionId, newsPageBean.getDocid());

        // The title fills resource a4x with the source's name, or the default, and the question
        // name; the answer summary becomes the content.
        String shareContent = String.format(CoreContext.getContext().getString(R.string.a4x), getSourceName(newsPageBean), newsPageBean.getQuestionInfo().getName());
        String shareIconUrl = "http://static.example/images/share_icon.png";

        shareBean2.setId(newsPageBean.getDocid());
        shareBean2.setContent(newsPageBean.getAnswerSummary());
        shareBean2.setPicUrl(shareIconUrl);
        shareBean2.setTitle(shareContent);
        shareBean2.setSourceType("longtext_answer");
        shareBean2.setQuestionId(questionId);
        shareBean2.setShareUrl(shareUrl);
        return shareBean2;
    }

    /**
     * Builds a "rec_answer" bean from a reader detail page. The question id comes from the
     * argument rather than the page's question info, which only has to be valid.
     */
    public static ShareBean2 fromReaderDetail(ReaderDetailBean readerDetailBean, String questionId) {
        ShareBean2 shareBean2 = new ShareBean2();
        if (readerDetailBean == null
                || !CollectionUtils.isValid(readerDetailBean.getQuestionInfo())
                || TextUtils.isEmpty(questionId)) {
            return shareBean2;
        }

        // This URL takes the docid first and the question id second.
        String shareUrl = String.format(UrlConfig.RECOMMEND_NEWS_PAGE_URL, readerDetailBean.getDocid(), questionId);
        String shareContent = String.format(CoreContext.getContext().getString(R.string.a4x), getUserNick(readerDetailBean), readerDetailBean.getQuestionInfo().getName());
        String shareIconUrl = "http://static.example/images/share_icon.png";

        // The bean id is the recommend id, while the URL above is built from the docid, so the
        // statistics and the link refer to different ids.
        shareBean2.setId(readerDetailBean.getRecommendID());
        shareBean2.setContent(readerDetailBean.getViewpoint());
        shareBean2.setPicUrl(shareIconUrl);
        shareBean2.setTitle(shareContent);
        shareBean2.setSourceType("rec_answer");
        shareBean2.setQuestionId(questionId);
        shareBean2.setShareUrl(shareUrl);
        return shareBean2;
    }

    /**
     * Builds a bean from a list item. The share type is copied from the item's skip type, and the
     * question name comes from the caller.
     */
    public static ShareBean2 fromNewsItem(NewsItemBean newsItemBean, String questionName) {
        ShareBean2 shareBean2 = new ShareBean2();

        // Only the two answer skip types pass this check. Because of it, exactly one branch below
        // runs, and the empty initial values are always replaced.
        if (newsItemBean == null
                || (!"longtext_answer".equals(newsItemBean.getSkipType()) && !"rec_answer".equals(newsItemBean.getSkipType()))) {
            return shareBean2;
        }

        String skipType = "";
        String shareUrl = "";

        if ("rec_answer".equals(newsItemBean.getSkipType())) {
            skipType = "rec_answer";
            shareUrl = String.format(UrlConfig.RECOMMEND_NEWS_PAGE_URL, newsItemBean.getDocid(), newsItemBean.getQuestionId());
        } else if ("longtext_answer".equals(newsItemBean.getSkipType())) {
            skipType = "longtext_answer";
            shareUrl = String.format(UrlConfig.LONGANS_NEWS_PAGE_URL, newsItemBean.getQuestionId(), newsItemBean.getDocid());
        }

        // The item's question id is not checked here; an empty one makes share and buildBundle
        // reject the bean later.
        String shareContent = String.format(CoreContext.getContext().getString(R.string.a4x), getSharerNick(newsItemBean), questionName);

        // The digest is preferred as content. The title is used only when the digest is empty, for
        // example a null or "" digest.
        String title = TextUtils.isEmpty(newsItemBean.getDigest()) ? newsItemBean.getTitle() : newsItemBean.getDigest();

        String shareIconUrl = "http://static.example/images/share_icon.png";
        shareBean2.setId(newsItemBean.getDocid());
        shareBean2.setContent(title);
        shareBean2.setPicUrl(shareIconUrl);
        shareBean2.setTitle(shareContent);
        shareBean2.setSourceType(skipType);
        shareBean2.setQuestionId(newsItemBean.getQuestionId());
        shareBean2.setShareUrl(shareUrl);
        return shareBean2;
    }

    /**
     * Shows the share dialog for a bean. entry is sent as an entrance statistic, and from is
     * passed through to buildBundle for statistics and card arguments.
     */
    public static void share(final FragmentActivity activity, final ShareBean2 shareBean2, String entry, final String from) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The same required-field rule as buildBundle, checked early so no dialog appears for a
        // bean the bundle step would reject. The bean itself must not be null here.
        if (TextUtils.isEmpty(shareBean2.getId())
                || TextUtils.isEmpty(shareBean2.getSourceType())
                || TextUtils.isEmpty(shareBean2.getQuestionId())) {
            return;
        }

        // Arguments are built lazily: provideArguments runs per chosen channel, so the share
        // statistic in buildBundle is recorded for each selection, not when the dialog opens.
        SnsSelectFragment.ShareDialogBuilder builder = new SnsSelectFragment.ShareDialogBuilder() {
            @Override
            public Bundle provideArguments(DialogFragment dialogFragment, String shareType) {
                return buildBundle(shareBean2, shareType, from);
            }
        }.useDefaultTypes()
                .setTitle(activity.getString(R.string.y5));

        // Only recommended answers get the card-making option, added ahead of the default
        // channels.
        if ("rec_answer".equals(shareBean2.getSourceType())) {
            builder.prependMakeCard();
        }

        // The dialog needs the app's own FragmentActivity subclass. For any other activity,
        // nothing is shown and no entrance statistic is sent.
        if (activity instanceof com.netease.newsreader.common.base.activity.FragmentActivity) {
            builder.show((com.netease.newsreader.common.base.activity.FragmentActivity) activity);
            Galaxy.sendEntrance(entry);
        }
    }

    /**
     * Returns the dialog arguments for one channel, or null when the bean is null or lacks id,
     * source type or question id. The keys every channel receives are filled first, and the
     * branches below then add or replace entries.
     */
    public static Bundle buildBundle(ShareBean2 shareBean2, String shareType, String from) {
        if (shareBean2 == null
                || TextUtils.isEmpty(shareBean2.getId())
                || TextUtils.isEmpty(shareBean2.getSourceType())
                || TextUtils.isEmpty(shareBean2.getQuestionId())) {
            return null;
        }
        // Card making is recorded as its own event with the fixed type "rec_card"; every other
        // channel goes through the app-wide share statistic with the bean's source type.
        if("make_card".equals(shareType)){
            com.netease.newsreader.common.galaxy.Galaxy.sendShareFunc("rec_card",shareBean2.getId(),"分享卡片",from);
        }else{
            com.netease.nr.biz.share.ShareHelper.share(shareBean2.getSourceType(), shareBean2.getId(), shareType, from);
        }

        Bundle bundle = new Bundle();
        bundle.putString("share_url_source", shareBean2.getSourceType());
        bundle.putString("share_url_id", shareBean2.getId());
        // The question id travels as a serializable map under "qid", alongside the source and id,
        // so the receiver can identify the shared answer.
        HashMap<String, String> shareParam = new HashMap<>();
        shareParam.put("qid", shareBean2.getQuestionId());
        bundle.putSerializable("share_url_params", shareParam);

        // The same URL fills the wap, www and spare-link keys.
        bundle.putString("share_wap_url", shareBean2.getShareUrl());
        bundle.putString("share_www_url", shareBean2.getShareUrl());
        bundle.putString("sns_spare_sharelink", shareBean2.getShareUrl());

        bundle.putString("share_title", shareBean2.getTitle());

        // The truncated summary is used only by the weixin, dashen_friend, yixin and qq branches.
        String content = NewsSegmentUtils.truncateDigest(shareBean2.getContent());
        if ("weixin".equals(shareType)
                || "dashen_friend".equals(shareType)
                || "yixin".equals(shareType)) {
            bundle.putString("share_content", content);
            bundle.putString("share_pic", shareBean2.getPicUrl());
        } else if ("qq".equals(shareType)) {
            // For qq, the platform builder gets title, summary, picture and URL together with the
            // bundle built so far, and its returned bundle replaces it.
            bundle = ShareBundleBuilder.buildPlatformShareBundle(BaseApplication.getInstance(), shareType, shareBean2.getTitle(), content, shareBean2.getPicUrl(), shareBean2.getShareUrl(), bundle);
        } else if ("qzone".equals(shareType)) {
            // qzone passes empty content and picture, so only the title and URL are supplied for
            // that channel.
            bundle = ShareBundleBuilder.buildPlatformShareBundle(BaseApplication.getInstance(), shareType, shareBean2.getTitle(), "", "", shareBean2.getShareUrl(), bundle);
        } else if ("sina".equals(shareType)
                || "dashen_timeline".equals(shareType)) {
            // These channels take the truncated title as their content instead of the answer
            // summary, and add the icon.
            bundle.putString("share_content", NewsSegmentUtils.truncateDigest(shareBean2.getTitle()));
            bundle.putString("share_pic", shareBean2.getPicUrl());
        } else if ("make_card".equals(shareType)) {
            bundle.putString("from", from);
            // Card arguments: an address template, a map keyed "questionId" (unlike the "qid" map
            // above) and the fixed card type 2.
            bundle.putString("get_share_card_url_with_placeholder", ApiUrls.ShareApi.shareCardUrl);

            HashMap<String, String> paramShareCard = new HashMap<>();
            paramShareCard.put("questionId", shareBean2.getQuestionId());

            bundle.putSerializable("get_share_card_url_param", paramShareCard);

            bundle.putInt("get_share_card_type", 2);
        } else if ("email".equals(shareType)) {
            // The "%%wap%%" argument is substituted as text and not re-parsed by format, so a
            // title "Q" gives "Q \n %%wap%%" literally.
            bundle.putString("share_content", String.format("%1$s \n %2$s", shareBean2.getTitle(), "%%wap%%"));
        } else if ("more".equals(shareType)) {
            // Any share type not matched above gets only the common keys.
            bundle.putString("share_content", ShareChannelManager.getShareMoreText(BaseApplication.getInstance(), R.string.yl, shareBean2.getTitle()));
        }

        return bundle;
    }


    /**
     * Uses the recommend info's reader nick when the item, its recommend info and its reader are
     * all valid and the nick is non-empty. Otherwise it uses the default string.
     */
    private static String getSharerNick(NewsItemBean newsItemBean) {
        if (CollectionUtils.isValid(newsItemBean)
                && CollectionUtils.isValid(newsItemBean.getRecommendInfo())
                && CollectionUtils.isValid(newsItemBean.getRecommendInfo().getReadAgent())) {
            return !TextUtils.isEmpty(newsItemBean.getRecommendInfo().getReadAgent().getNick()) ?
                    newsItemBean.getRecommendInfo().getReadAgent().getNick() :
                    CoreContext.getContext().getString(R.string.fm);
        }
        return CoreContext.getContext().getString(R.string.fm);
    }

    /**
     * Same fallback rule, applied to the reader detail's user nick.
     */
    private static String getUserNick(ReaderDetailBean readerDetailBean) {
        if (CollectionUtils.isValid(readerDetailBean)
                && CollectionUtils.isValid(readerDetailBean.getUser())) {
            return !TextUtils.isEmpty(readerDetailBean.getUser().getNick()) ?
                    readerDetailBean.getUser().getNick() :
                    CoreContext.getContext().getString(R.string.fm);
        }
        return CoreContext.getContext().getString(R.string.fm);
    }

    /**
     * Same fallback rule, applied to the article source's name.
     */
    private static String getSourceName(NewsPageBean newsPageBean) {
        if (CollectionUtils.isValid(newsPageBean)
                && CollectionUtils.isValid(newsPageBean.getSourceinfo())) {
            return !TextUtils.isEmpty(newsPageBean.getSourceinfo().getTname()) ?
                    newsPageBean.getSourceinfo().getTname() :
                    CoreContext.getContext().getString(R.string.fm);
        }
        return CoreContext.getContext().getString(R.string.fm);
    }

}
