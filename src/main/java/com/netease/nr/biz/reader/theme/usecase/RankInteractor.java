/*
 * Runs the motif share use case. Instead of sharing at once, it hands the callback a share dialog
 * builder whose provideArguments builds a Bundle for whichever share type is picked. The Bundle
 * starts with common keys for source, id, page URL, title, content and picture. The share type
 * then changes the content, the picture key and the platform extras.
 */
package com.netease.nr.biz.reader.theme.usecase;

import android.os.Bundle;
import android.text.TextUtils;

import com.netease.news.lite.R;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.support.sns.login.platform.qq.ShareBundleBuilder;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.share.ShareHelper;

public class RankInteractor extends UseCase {
    @Override
    protected void executeUseCase(Object requestValues) {
        // requestValues must be a MotifInfo; any other type fails the cast.
        shareMotif((NewsItemBean.MotifInfo) requestValues);
    }

    protected void shareMotif(final NewsItemBean.MotifInfo motif) {
        SnsSelectFragment.ShareDialogBuilder builder = new SnsSelectFragment.ShareDialogBuilder() {
            @Override
            public Bundle provideArguments(DialogFragment fragment, String shareType) {
                return buildShareBundle(motif, shareType);
            }
        };
        getCallback().onSuccess(builder);
        // The entrance event is sent right after the builder is delivered, before any share type
        // has been chosen.
        GalaxyEventSender.sendEntrance("jiangjiang_motif_share");
    }

    private Bundle buildShareBundle(NewsItemBean.MotifInfo motif, String shareType) {
        // A null motif gives a null Bundle, and ShareHelper.share is not called for it.
        if (null == motif) {
            return null;
        }
        ShareHelper.share("motif", motif.getId(), shareType);
        Bundle shareBundle = new Bundle();
        shareBundle.putString("share_url_source", "motif");
        shareBundle.putString("share_url_id", motif.getId());
        // The same page URL fills both the wap and www keys and is reused below in the content and
        // platform extras.
        String motifUrl = String.format(UrlConfig.MOTIF_NEWS_PAGE_URL, motif.getId());
        shareBundle.putString("share_wap_url", motifUrl);
        shareBundle.putString("share_www_url", motifUrl);
        String title = motif.getName();
        shareBundle.putString("share_title", title);
        String content = motif.getIntroduction();
        // An empty introduction is replaced by a fixed default text.
        if (TextUtils.isEmpty(content)) {
            content = "示例新闻热门圈子";
        }
        // For the isSina check or the dashen_timeline type, the content is replaced by a string
        // formatted from the title and the URL, so the introduction is not used.
        if (SnsShareHelper.isSina(shareType) || "dashen_timeline".equals(shareType)) {
            content = String.format("热门圈子-%s, %s ", title, motifUrl);
            shareBundle.putString("share_content", content);
        } else {
            shareBundle.putString("share_content", content);
        }
        String imageUrl = motif.getIcon();
        // The picture goes under imageUrl for isQq types and under share_pic for every other type.
        if (SnsShareHelper.isQq(shareType)) {
            shareBundle.putString("imageUrl", imageUrl);
        } else {
            shareBundle.putString("share_pic", imageUrl);
        }

        // dashen_friend puts the URL under its own key, and isWeixin types use weixin_web_url;
        // either way the URL is nested in share_other.
        if (SnsShareHelper.isWeixin(shareType) || "dashen_friend".equals(shareType)) {
            Bundle otherBundle = new Bundle();
            if ("dashen_friend".equals(shareType)) {
                otherBundle.putString("dashen_web_url", motifUrl);
            } else {
                otherBundle.putString("weixin_web_url", motifUrl);
            }
            shareBundle.putBundle("share_other", otherBundle);
        } else if (SnsShareHelper.isQq(shareType)) {
            // For isQq types the whole Bundle is replaced by what ShareBundleBuilder returns,
            // built from the title, content, image, URL and the Bundle so far.
            shareBundle = ShareBundleBuilder.buildPlatformShareBundle(BaseApplication.getInstance(), shareType, title,
                    content, imageUrl, motifUrl, shareBundle);
        } else if ("more".equals(shareType)) {
            // For the more type, the share_content set above is overwritten with the yl string
            // resource formatted with the title and the URL.
            shareBundle.putString("share_content", BaseApplication.getInstance().getString(R.string.yl, title,
                    motifUrl));
        }


        return shareBundle;
    }
}
