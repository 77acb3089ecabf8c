/*
 * Builds the Bundle a share channel needs for a photo set, from a channel type string and the
 * RequestValues set beforehand. buildShareBundle returns that bundle directly. It writes common
 * keys first, then one type-specific block, then the photo-set tracking extras. Several blocks
 * combine setId, channelId and skipId into links and ids.
 */
package com.netease.newsreader.newarch.pic.set.interactor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.constant.RequestUrl;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.ShareUrlUtils;
import com.netease.newsreader.newarch.pic.viewer.PicStatistics;
import com.netease.newsreader.support.sns.login.platform.qq.ShareBundleBuilder;
import com.netease.newsreader.support.utils.string.MyStringUtils;
import com.netease.nr.base.activity.BaseApplication;

/**
 * 图集分享
 */
public class PhotoSetShareUseCase extends UseCase<PhotoSetShareUseCase.RequestValues, String> {

    /**
     * Plain holder for the share inputs; values are stored as given, with no null or empty checks,
     * and read back through the getters.
     */
    public static class RequestValues implements UseCase.RequestValues {
        String type;
        String setUrl;
        String imgUrl;
        String imgTitle;
        String setId;
        String channelId;
        String skipId;
        String content;

        public RequestValues(String type, String setUrl, String imgUrl, String imgTitle, String setId, String channelId, String skipId, String content) {
            this.type = type;
            this.setUrl = setUrl;
            this.imgUrl = imgUrl;
            this.imgTitle = imgTitle;
            this.setId = setId;
            this.channelId = channelId;
            this.skipId = skipId;
            this.content = content;
        }

        public String getSetUrl() {
            return setUrl;
        }

        public String getImgTitle() {
            return imgTitle;
        }

        public String getContent() {
            return content;
        }

        public String getSetId() {
            return setId;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getSkipId() {
            return skipId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getType() {
            return type;
        }
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
    }

    @Nullable
    public Bundle buildShareBundle(final String type) {
        Bundle bundle = new Bundle();
        // Every type gets the "www"-sourced page link, whichever branch runs below.
        bundle.putString("share_www_url", ShareUrlUtils.buildShareUrlWithSource(getRequestValues().getSetUrl(), "www"));

        // QQ types take the image under "imageUrl" and all others take it under "share_pic".
        if (SnsShareHelper.isQq(type)) {
            bundle.putString("imageUrl", getRequestValues().getImgUrl());
        } else {
            bundle.putString("share_pic", getRequestValues().getImgUrl());
        }

        // Exactly one branch runs; any type not listed here, including the "weixin" family, falls
        // through to putTextShareInfo.
        if ("sms".equals(type)) {
            putSmsContent(bundle);
        } else if (SnsShareHelper.isQq(type)) {
            // The QQ builder receives the current bundle and its result replaces it, so the later
            // extras go into whatever bundle it returns.
            bundle = shareViaQq(type, bundle);
        } else if ("email".equals(type)) {
            putEmailContent(bundle);
        } else if ("ydnote".equals(type)) {
            putYdnoteTitle(bundle);
        } else if ("more".equals(type)) {
            putMoreContent(bundle);
        } else {
            putTextShareInfo(type, bundle);
        }

        // Runs last for every type, so its keys are added on top of the branch output.
        putPhotoSetExtras(type, bundle);

        return bundle;
    }

    private void putPhotoSetExtras(final String type, Bundle bundle) {
        // The combined key needs both ids; if either is empty, no tracking keys are written and no
        // statistic is reported.
        if (TextUtils.isEmpty(getRequestValues().getSetId()) || TextUtils.isEmpty(getRequestValues().getChannelId())) {
            return;
        }

        // For example, setId "123" and channelId "456" give "123|456", which is used as both the
        // url id and the content key.
        String shareId = getRequestValues().getSetId() + "|" + getRequestValues().getChannelId();
        bundle.putString("share_url_source", "photos");
        bundle.putString("share_url_id", shareId);
        bundle.putInt("share_content_type", 2);
        bundle.putString("share_content_key", shareId);
        bundle.putString("share_action_skiptype", "photoset");
        bundle.putString("share_action_id", getRequestValues().getSkipId());

        // share_action_id is written even when skipId is empty; only the statistics report
        // requires a non-empty skipId.
        if (TextUtils.isEmpty(getRequestValues().getSkipId())) {
            return;
        }
        PicStatistics.reportPhotosShare(type, getRequestValues().getSkipId());
    }

    private void putTextShareInfo(String type, Bundle bundle) {
        StringBuilder builder;
        builder = new StringBuilder();
        builder.append(BaseApplication.getInstance().getString(R.string.yv));
        MyStringUtils.appendQuoted(builder, getRequestValues().getImgTitle(), "", "");

        // These types get a separate title, content and nested link bundle; every other type gets
        // the built text as share_content.
        if ("weixin".equals(type) || "weixin_timeline".equals(type)
                || SnsShareHelper.isLianxin(type)
                || "yixin".equals(type) || "yixin_timeline".equals(type)
                || "dashen_friend".equals(type)) {
            putWeixinExtras(type, bundle, builder);
            // Only plain "weixin" can carry the mini-program keys, not its timeline variant.
            if ("weixin".equals(type)) {
                putMiniProgramExtras(bundle);
            }
        } else {
            bundle.putString("share_content", builder.toString());
        }
    }

    private void putWeixinExtras(String type, Bundle bundle, StringBuilder builder) {
        bundle.putString("share_title", builder.toString());
        bundle.putString("share_content", getRequestValues().getContent());

        Bundle shareOther = new Bundle();
        String shareUrl;
        // With a set id, the link is formatted from PIC_DETAIL_SHARE_URL with setId and then
        // channelId; without one, the set URL from the request is used unchanged.
        if (!TextUtils.isEmpty(getRequestValues().getSetId())) {
            shareUrl = String.format(RequestUrl.PIC_DETAIL_SHARE_URL, getRequestValues().getSetId(), getRequestValues().getChannelId());
        } else {
            shareUrl = getRequestValues().getSetUrl();
        }
        // The link goes under a key chosen by type: "share_www_url" for the yixin types,
        // "dashen_web_url" for "dashen_friend", and "weixin_web_url" for the rest.
        if ("yixin".equals(type) || "yixin_timeline".equals(type)) {
            shareOther.putString("share_www_url", shareUrl);
        } else if ("dashen_friend".equals(type)) {
            shareOther.putString("dashen_web_url", shareUrl);
        } else {
            shareOther.putString("weixin_web_url", shareUrl);
        }
        bundle.putBundle("share_other", shareOther);
    }

    private void putSmsContent(Bundle bundle) {
        StringBuilder builder;
        builder = new StringBuilder();
        builder.append(BaseApplication.getInstance().getString(R.string.ys));
        // The message is the prefix, the title, a middle string, the literal "%%img%%" token and a
        // closing string, in that order.
        MyStringUtils.appendQuoted(builder, getRequestValues().getImgTitle(), "", "").
                append(BaseApplication.getInstance().getString(R.string.yr)).append("%%img%%").append(BaseApplication.getInstance().getString(R.string.z7));

        bundle.putString("share_content", builder.toString());
    }

    private Bundle shareViaQq(final String type, Bundle bundle) {
        return ShareBundleBuilder.buildPlatformShareBundle(BaseApplication.getInstance(), type, getRequestValues().getImgTitle(), null, null, getRequestValues().getSetUrl(), bundle);
    }

    private void putMoreContent(Bundle bundle) {
        bundle.putString("share_content", ShareChannelManager.getShareMoreText(BaseApplication.getInstance(), R.string.yl, getRequestValues().getImgTitle()));
    }

    private void putYdnoteTitle(Bundle bundle) {
        StringBuilder builder;
        builder = new StringBuilder();
        builder.append(BaseApplication.getInstance().getString(R.string.yv));

        MyStringUtils.appendQuoted(builder, getRequestValues().getImgTitle(), "", "");
        // Only a title is written for "ydnote"; no share_content is set for this type.
        bundle.putString("share_title", builder.toString());
    }

    private void putEmailContent(Bundle bundle) {
        //更新文字信息
        bundle.putString("share_title", BaseApplication.getInstance().getString(R.string.yf));
        bundle.putString("share_content", buildEmailHtml());
    }

    private String buildEmailHtml() {
        // The ys prefix sits before the html tag, and the body holds the image title as given,
        // followed by the literal "%%www%%" token.
        String emailHtml = BaseApplication.getInstance().getString(R.string.ys) +
                "<html>" +
                "<head></head>" +
                "<body style=\"margin:0px; padding:0px;\">" +
                "<center>" +
                "<div style=\"color:#464646;font-size:18px;font-weight:bold;\" >" + getRequestValues().getImgTitle() + " %%www%%</div>" +
                "</body>" +
                "</html>";

        return emailHtml;
    }

    private void putMiniProgramExtras(Bundle bundle) {
        // The mini-program keys are added only when the server config switch is on.
        if (!ServerConfigManager2.getInstance().isShareWeixinMiniOpen())
            return;

        bundle.putBoolean("share_show_mini_program", true);
        // The path embeds skipId: skipId "abc" gives
        // "pages/photoset/photoset?spss=newsappxcx&docid=abc".
        bundle.putString("share_show_mini_program_path", String.format("pages/photoset/photoset?spss=newsappxcx&docid=%s", getRequestValues().getSkipId()));
    }
}
