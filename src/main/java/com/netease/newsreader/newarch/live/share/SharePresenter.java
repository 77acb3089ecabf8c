/*
 * Turns the share parameters handed to the share-selection view into per-channel Android Bundles.
 * bindParams uses the params' integer type to pick one of five builders: live, video, short video,
 * video album or article. It sets which channel set the builder offers and a dialog title, then
 * hands it to the view's showShareDialog. createSelectFragment returns a builder for three of
 * those types without showing anything. When a channel is picked, the builder's provideArguments
 * maps the params' fields into channel-specific keys, adds tracking keys for that content kind,
 * and, on most paths, records the share through ShareHelper.
 */
package com.netease.newsreader.newarch.live.share;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.biz.expert.ExpertUtils;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.common.utils.ShareUrlUtils;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.sns.login.platform.qq.ShareBundleBuilder;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.share.ShareHelper;

/**
 * 分享弹窗presenter
 */

public class SharePresenter implements SnsSelectContract.SnsSelectPresenter {
    /**
     * View supplied at construction and never replaced; bindParams passes its chosen builder to
     * it.
     */
    private SnsSelectContract.SnsSelectView view;

    public SharePresenter(SnsSelectContract.SnsSelectView view) {
        this.view = view;
    }

    /**
     * No setup is needed, because the presenter holds no state besides the view.
     */
    @Override
    public void onAttach() {
    }

    /**
     * Nothing to release, for the same reason as onAttach.
     */
    @Override
    public void onDetach() {
    }

    /**
     * Chooses a builder from params.getType() and shows the dialog at once, with every branch
     * using the same title string resource. Types other than 1, 2, 4, 5 and 7 fall to the default
     * branch and show nothing. For types 2 and 4 the channel set depends on
     * ExpertUtils.isExpert(). Experts get useJiangjiangTypes, and those builders handle the
     * "jiangjiang" channel by opening a publish screen instead of building a share bundle.
     */
    @Override
    public void bindParams(SnsSelectContract.SnsSelectParams params) {
        // Null params show no share dialog.
        if (!DataUtils.isNotNull(params)) {
            return;
        }
        int type = params.getType();
        switch (type) {
            // Live shares always use the base channel set, the same set non-expert video gets.
            case 1:
                //直播类型
                view.showShareDialog(new LiveShareBundle(params).useBaseTypes().setTitle(BaseApplication.getInstance().getString(R.string.y5)));
                break;

            case 2:
                //视频类型
                if (ExpertUtils.isExpert()) {
                    view.showShareDialog(new VideoShareBundle(params).useJiangjiangTypes().setTitle(BaseApplication.getInstance().getString(R.string.y5)));
                } else {
                    view.showShareDialog(new VideoShareBundle(params).useBaseTypes().setTitle(BaseApplication.getInstance().getString(R.string.y5)));

                }
                break;
            case 4:
                //短视频
                if (ExpertUtils.isExpert()) {
                    view.showShareDialog(new ShortVideoShareBundle(params).useJiangjiangTypes().setTitle(BaseApplication.getInstance().getString(R.string.y5)));
                } else {
                    view.showShareDialog(new ShortVideoShareBundle(params).useDefaultTypes().setTitle(BaseApplication.getInstance().getString(R.string.y5)));
                }
                break;
            case 5:
                //视频合集
                view.showShareDialog(new VideoAlbumShareBundle(params).useDefaultTypes().setTitle(BaseApplication.getInstance().getString(R.string.y5)));
                break;
            case 7:
                // Article shares also use the default set; their builder reads subtitle, link URL
                // and extra info as title, image and page URL.
                view.showShareDialog(new ShareArticleBundle(params).useDefaultTypes().setTitle(BaseApplication.getInstance().getString(R.string.y5)));
                break;
            default:
                break;
        }

    }

    /**
     * Returns a builder without showing a dialog and without calling any of the use...Types or
     * setTitle methods, so the caller must configure it. Only types 1, 2 and 5 produce a builder.
     * Short video (4), article (7), any other type and null params all return null, which callers
     * must handle.
     */
    @Override
    public SnsSelectFragment.ShareArgsProvider createSelectFragment(SnsSelectContract.SnsSelectParams params) {
        if (!DataUtils.isNotNull(params)) {
            return null;
        }
        int type = params.getType();
        switch (type) {
            case 1:
                //直播类型
                return new LiveShareBundle(params);
            case 2:
                return new VideoShareBundle(params);
            case 5:
                //视频合集
                return new VideoAlbumShareBundle(params);
            default:
                return null;
        }
    }

    /**
     * 正在直播分享
     */
    private static class LiveShareBundle extends SnsSelectFragment.ShareDialogBuilder {
        private SnsSelectContract.SnsSelectParams data;

        LiveShareBundle(@NonNull SnsSelectContract.SnsSelectParams params) {
            this.data = params;
        }

        /**
         * First chooses content text and a second value per channel.
         * ShareChannelManager.buildShareBundle then assembles the base bundle around the fixed
         * "%%www%%" string. Finally tracking keys are added, using params.getTitle() as the live
         * id. A null base bundle returns null before ShareHelper.share runs, so nothing is
         * recorded in that case.
         */
        @Override
        public Bundle provideArguments(DialogFragment dialogFragment, String channelTypeId) {
            String shareContent = "";
            String imgUrl = "";
            // Friend and chat channels get a short live prefix and timeline-style channels a
            // longer "now live" prefix. Any unlisted channel, including "more", gets a prefix with
            // the subtitle inside title quotes. orEmpty turns a null subtitle or icon URL into an
            // empty string.
            switch (channelTypeId) {
                case "dashen_friend":
                case "weixin":
                case "yixin":
                case "qq":
                    shareContent = "网易新闻直播:" + DataUtils.orEmpty(data.getSubtitle());
                    imgUrl = DataUtils.orEmpty(data.getIconUrl());
                    break;

                case "weixin_timeline":
                case "yixin_timeline":
                case "qzone":
                    shareContent = "网易新闻正在直播:" + DataUtils.orEmpty(data.getSubtitle());
                    imgUrl = DataUtils.orEmpty(data.getIconUrl());
                    break;

                // sina and dashen_timeline use the bare subtitle as content and pass a prefixed
                // subtitle text as the second value.
                case "sina":
                    shareContent = DataUtils.orEmpty(data.getSubtitle());
                    imgUrl = "分享网易直播:" + DataUtils.orEmpty(data.getSubtitle());
                    break;

                case "dashen_timeline":
                    shareContent = DataUtils.orEmpty(data.getSubtitle());
                    imgUrl = "分享网易直播:" + DataUtils.orEmpty(data.getSubtitle());
                    break;

                // Email passes the HTML body built from the subtitle as the second value of
                // buildShareBundle.
                case "email":
                    shareContent = DataUtils.orEmpty(data.getSubtitle());
                    imgUrl = buildLiveHtml(shareContent);
                    break;

                default:
                    shareContent = "网易新闻正在直播 《" + DataUtils.orEmpty(data.getSubtitle()) + "》";
                    imgUrl = DataUtils.orEmpty(data.getIconUrl());
                    break;
            }
            Bundle bundle = ShareChannelManager.buildShareBundle(
                    BaseApplication.getInstance(), channelTypeId, imgUrl, null,
                    "%%www%%", null, shareContent);
            if (bundle == null) {
                return null;
            }
            // For "more", share_content is overwritten with text from getShareMoreText, built from
            // a string resource and the default-branch content chosen above.
            if ("more".equals(channelTypeId)) {
                bundle.putString("share_content", ShareChannelManager.getShareMoreText(BaseApplication.getInstance(), R.string.ym, shareContent));
            }
            // The wap and www URL keys receive the same encoded value, built from the placeholder
            // and the "wwwb" argument.
            bundle.putString("share_wap_url", ShareUrlUtils.buildEncodedShareUrl("%%www%%", "wwwb"));
            bundle.putString("share_www_url", ShareUrlUtils.buildEncodedShareUrl("%%www%%", "wwwb"));
            bundle.putString("share_url_source", "live");
            bundle.putString("share_url_id", DataUtils.orEmpty(data.getTitle()));
            // Content type 5 is used for live; the other builders use 3 for video, 9 for short
            // video, 0 for album and 6 for article.
            bundle.putInt("share_content_type", 5);
            bundle.putString("share_content_key", DataUtils.orEmpty(data.getTitle()));
            // The share is recorded while arguments are being built, so every successful
            // provideArguments call records once.
            ShareHelper.share("live", DataUtils.orEmpty(data.getTitle()), channelTypeId);
            bundle.putString("share_action_skiptype", "live");
            bundle.putString("share_action_skipid", DataUtils.orEmpty(data.getTitle()));
            return bundle;
        }


        /**
         * 创建邮件内容
         */
        private String buildLiveHtml(String content) {
            // String.format fills the first %s with the content and the second with the URL.
            // Arguments are inserted literally, not read as format specifiers, so "Final" gives
            // "Final：<html>...直播链接：%%www%%</body></html>".
            String html = "%s：<html><head></head><body style=\"margin:0px; padding:0px;\">直播链接：%s</body></html>";
            String url = "%%www%%";
            return String.format(html, content, url);
        }
    }


    /**
     * 分享视频
     */
    public static class VideoShareBundle extends SnsSelectFragment.ShareDialogBuilder {
        /**
         * Params captured at construction; provideArguments reads them without null checks.
         */
        private SnsSelectContract.SnsSelectParams data;

        VideoShareBundle(@NonNull SnsSelectContract.SnsSelectParams params) {
            this.data = params;
        }

        /**
         * For "jiangjiang" it opens the reader publish screen with the doc id and returns null, so
         * no bundle is built and no share is recorded. Otherwise title serves as the doc id,
         * subtitle as the display title, link URL as the image and extra info as the video URL.
         */
        @Override
        public Bundle provideArguments(DialogFragment dialogFragment, String channelTypeId) {
            if ("jiangjiang".equals(channelTypeId)) {
                // Falls back to the application context when no dialog fragment is supplied.
                NewsJumper.openReaderPublish(dialogFragment == null ? BaseApplication.getInstance()
                        : dialogFragment.getContext(), data.getTitle(), "视频发布", "分享");
                return null;
            }

            String docId = data.getTitle();
            String title = data.getSubtitle();
            String img = data.getLinkUrl();
            String url = data.getExtraInfo();
            // shareContent is a string-resource prefix followed by the title as added by
            // StringUtils.appendQuoted, with empty extra arguments.
            StringBuilder pre = new StringBuilder(BaseApplication.getInstance().getString(R.string.a43));
            String shareContent = StringUtils.appendQuoted(pre, title, "", "").toString();
            Bundle bundle = new Bundle();
            // share_pic is set before the switch so each channel branch starts with it. qq and
            // qzone hand the whole bundle to buildPlatformShareBundle and continue with whatever
            // it returns.
            bundle.putString("share_pic", img);
            switch (channelTypeId) {
                case "sina":
                    bundle.putString("share_content", shareContent);
                    break;

                case "sms":
                    bundle.putString("share_content", shareContent + url);
                    break;

                case "weixin":
                    // The server-config flag gates the mini program keys. The path embeds the doc
                    // id, with null becoming empty, so doc id "ABC" gives
                    // pages/video/video?spss=newsappxcx&docid=ABC.
                    if (ServerConfigManager2.getInstance().isShareWeixinMiniOpen()) {
                        bundle.putBoolean("share_show_mini_program", true);
                        String videoPath = String.format("pages/video/video?spss=newsappxcx&docid=%s", DataUtils.orEmpty(docId));
                        bundle.putString("share_show_mini_program_path", videoPath);
                    }
                    // falls through: the mini program options are added on top of the regular WeChat share
                case "weixin_timeline":
                    bundle.putString("share_title", title);
                    bundle.putString("share_content", shareContent);
                    // The nested share_other bundle carries the video URL under a channel-specific
                    // key; yixin and dashen_friend use their own keys below.
                    Bundle bundleWeiXin = new Bundle();
                    bundleWeiXin.putString("weixin_video_url", url);
                    bundle.putBundle("share_other", bundleWeiXin);
                    break;
                case "yixin":
                case "yixin_timeline":
                    bundle.putString("share_title", title);
                    bundle.putString("share_content", shareContent);
                    Bundle bundleYixin = new Bundle();
                    bundleYixin.putString("share_www_url", url);
                    bundle.putBundle("share_other", bundleYixin);
                    break;

                case "dashen_friend":
                    bundle.putString("share_title", title);
                    bundle.putString("share_content", shareContent);
                    Bundle bundleDashen = new Bundle();
                    bundleDashen.putString("dashen_video_url", url);
                    bundle.putBundle("share_other", bundleDashen);
                    break;

                case "dashen_timeline":
                    bundle.putString("share_content", shareContent);
                    break;

                // The email title is the prefixed share text. The body is two string resources
                // around the appended title, a full stop, then the video URL joined with no
                // separator.
                case "email":
                    StringBuilder emailContent = new StringBuilder();
                    emailContent.append(BaseApplication.getInstance().getString(R.string.a42));
                    StringUtils.appendQuoted(emailContent, title, "", "").append(BaseApplication.getInstance().getString(R.string.z7)).append("。");
                    String html = emailContent.toString();
                    bundle.putString("share_title", shareContent);
                    bundle.putString("share_content", html + url);
                    break;
                case "ydnote":
                    bundle.putString("share_title", shareContent);
                    break;

                case "qq":
                case "qzone":
                    // bundle is reassigned to the returned value, so the tracking keys below are
                    // written into that returned bundle.
                    bundle = ShareBundleBuilder.buildPlatformShareBundle(
                            BaseApplication.getInstance(), channelTypeId, title, null, img, url, bundle);
                    break;

                case "lianxin":
                    bundle.putString("share_title", title);
                    bundle.putString("share_content", shareContent);
                    bundle.putString("share_pic", img);
                    bundle.putString("share_www_url", url);
                    break;

                // "more" builds its text from the bare title rather than the prefixed
                // shareContent.
                case "more":
                    bundle.putString("share_content", ShareChannelManager.getShareMoreText(
                            BaseApplication.getInstance(), R.string.yl, title));
                    break;
                default:
                    break;
            }
            // url id and content key take the raw doc id, which may be null. ShareHelper and the
            // skip id use orEmpty, so they get "" instead.
            bundle.putString("share_url_source", "video");
            bundle.putString("share_url_id", docId);
            bundle.putInt("share_content_type", 3);
            bundle.putString("share_content_key", docId);
            // The footer is passed as an extra argument; the live and article builders do not pass
            // it.
            ShareHelper.share("video", DataUtils.orEmpty(docId),
                    channelTypeId, data.getFooter());
            bundle.putString("share_action_skiptype", "video");
            bundle.putString("share_action_skipid", DataUtils.orEmpty(docId));
            return bundle;
        }

    }


    /**
     * 分享文章
     */
    private static class ShareArticleBundle extends SnsSelectFragment.ShareDialogBuilder {
        /**
         * Params captured at construction and read on each channel request.
         */
        private SnsSelectContract.SnsSelectParams data;

        ShareArticleBundle(@NonNull SnsSelectContract.SnsSelectParams params) {
            this.data = params;
        }

        /**
         * Subtitle is the title, link URL the image and extra info the page URL. Text channels get
         * "title url" joined by a space. There is no jiangjiang handling, and nothing is recorded
         * when the URL is empty.
         */
        @Override
        public Bundle provideArguments(DialogFragment dialogFragment, String channelTypeId) {
            String title = data.getSubtitle();
            String imgUrl = data.getLinkUrl();
            String shareUrl = data.getExtraInfo();
            // new StringBuilder(String) throws on null, so a non-null subtitle is required here.
            // Example: title "Rain" and URL "U" build "Rain U".
            StringBuilder stringBuilder = new StringBuilder(title);
            stringBuilder.append(" ");
            stringBuilder.append(shareUrl);

            Bundle bundle = new Bundle();
            bundle.putString("share_pic", imgUrl);
            switch (channelTypeId) {
                case "weixin_timeline":
                // Both WeChat channels send an empty content and carry the page URL in the nested
                // weixin_web_url key.
                case "weixin":
                    bundle.putString("share_title", title);
                    bundle.putString("share_content", "");
                    Bundle shareBundle = new Bundle();
                    shareBundle.putString("weixin_web_url", shareUrl);
                    bundle.putBundle("share_other", shareBundle);
                    break;

                case "sina":
                    bundle.putString("share_content", stringBuilder.toString());
                    break;

                case "email":
                    bundle.putString("share_title", title);
                    bundle.putString("share_content", stringBuilder.toString());
                    break;

                case "sms":
                    bundle.putString("share_content", stringBuilder.toString());
                    break;

                case "ydnote":
                    bundle.putString("share_title", title);
                    break;

                case "dashen_friend":
                    bundle.putString("share_title", title);
                    bundle.putString("share_content", "");
                    Bundle bundleDashen = new Bundle();
                    bundleDashen.putString("dashen_web_url", shareUrl);
                    bundle.putBundle("share_other", bundleDashen);
                    break;

                case "dashen_timeline":
                    bundle.putString("share_content", stringBuilder.toString());
                    break;

                case "yixin":
                case "yixin_timeline":
                    bundle.putString("share_title", title);
                    bundle.putString("share_content", "");
                    Bundle bundleYixin = new Bundle();
                    bundleYixin.putString("share_www_url", shareUrl);
                    bundle.putBundle("share_other", bundleYixin);
                    break;

                case "qq":
                case "qzone":
                    bundle = ShareBundleBuilder.buildPlatformShareBundle(
                            BaseApplication.getInstance(), channelTypeId, title, null, imgUrl, shareUrl, bundle);
                    break;

                case "more":
                    bundle.putString("share_content", ShareChannelManager.getShareMoreText(BaseApplication.getInstance(), R.string.yl, title));
                    break;

                default:
                    break;
            }
            // Content type 6 and its key are only added when a URL exists; with a null or empty
            // URL the bundle has no tracking keys.
            if (!TextUtils.isEmpty(shareUrl)) {
                bundle.putInt("share_content_type", 6);
                bundle.putString("share_content_key", shareUrl);
            }

            // ShareHelper receives at most the last 37 characters of the URL. A 50-character URL
            // gives substring(13), its final 37 characters, while a 20-character URL passes
            // unchanged.
            if (!TextUtils.isEmpty(shareUrl)) {
                ShareHelper.share("web", shareUrl.length() > 37
                        ? shareUrl.substring(shareUrl.length() - 37)
                        : shareUrl, channelTypeId);
            }
            return bundle;
        }

    }


    /**
     * 分享视频合集
     */
    private static class VideoAlbumShareBundle extends SnsSelectFragment.ShareDialogBuilder {
        /**
         * Params captured at construction and read on each channel request.
         */
        private SnsSelectContract.SnsSelectParams data;

        VideoAlbumShareBundle(@NonNull SnsSelectContract.SnsSelectParams params) {
            this.data = params;
        }

        /**
         * Title is the set id, subtitle the title, link URL the picture and extra info the share
         * URL. The icon URL value is written as share_content text for WeChat, dashen_friend,
         * yixin and lianxin, and as the start of the email body.
         */
        @Override
        public Bundle provideArguments(DialogFragment dialogFragment, String channelTypeId) {
            String setId = data.getTitle();
            String title = data.getSubtitle();
            String url = data.getLinkUrl();
            String shareUrl = data.getExtraInfo();
            String imgUrl = data.getIconUrl();
            Bundle bundle = new Bundle();
            // The link URL, not the icon URL, fills share_pic here and again in the lianxin
            // branch.
            bundle.putString("share_pic", url);
            switch (channelTypeId) {
                case "weixin_timeline":
                case "weixin":
                    bundle.putString("share_title", title);
                    bundle.putString("share_content", imgUrl);
                    Bundle shareBundle = new Bundle();
                    shareBundle.putString("weixin_video_url", shareUrl);
                    bundle.putBundle("share_other", shareBundle);
                    break;

                case "sina":
                    bundle.putString("share_content", title);
                    break;

                case "email":
                    bundle.putString("share_title", title);
                    bundle.putString("share_content", imgUrl + shareUrl);
                    break;

                case "sms":
                    bundle.putString("share_content", title + shareUrl);
                    break;

                case "ydnote":
                    bundle.putString("share_title", title);
                    break;

                case "dashen_friend":
                    bundle.putString("share_title", title);
                    bundle.putString("share_content", imgUrl);
                    Bundle bundleDashen = new Bundle();
                    bundleDashen.putString("dashen_video_url", shareUrl);
                    bundle.putBundle("share_other", bundleDashen);
                    break;

                case "dashen_timeline":
                    bundle.putString("share_content", title);
                    break;

                case "yixin":
                case "yixin_timeline":
                    bundle.putString("share_title", title);
                    bundle.putString("share_content", imgUrl);
                    Bundle bundleYixin = new Bundle();
                    bundleYixin.putString("share_www_url", shareUrl);
                    bundle.putBundle("share_other", bundleYixin);
                    break;

                case "qq":
                case "qzone":
                    // Unlike the other builders, qq and qzone pass the icon value as the fourth
                    // argument instead of null.
                    bundle = ShareBundleBuilder.buildPlatformShareBundle(
                            BaseApplication.getInstance(), channelTypeId, title, imgUrl, url, shareUrl, bundle);
                    break;

                case "more":
                    // Formats a string resource from the core context with the title and the
                    // "%%wap%%" placeholder, rather than using getShareMoreText like the other
                    // builders.
                    bundle.putString("share_content", String.format(CoreContext.getContext().getString(R.string.a35), title, "%%wap%%"));
                    break;

                case "lianxin":
                    bundle.putString("share_title", title);
                    bundle.putString("share_content", imgUrl);
                    bundle.putString("share_pic", url);
                    bundle.putString("share_www_url", shareUrl);
                    break;
                default:
                    break;
            }

            bundle.putString("share_url_source", "videoalbum");
            bundle.putString("share_url_id", setId);

            // Type 0 marks albums; the set id is used unchanged as the content key and url id.
            bundle.putInt("share_content_type", 0);
            bundle.putString("share_content_key", setId);

            // The footer is passed along with the set id, with a null set id becoming "".
            ShareHelper.share("videoalbum", DataUtils.orEmpty(setId),
                    channelTypeId, data.getFooter());
            bundle.putString("share_action_skiptype", "videoalbum");
            bundle.putString("share_action_skipid", DataUtils.orEmpty(setId));
            return bundle;
        }

    }


    /**
     * 短视频分享
     */
    private static class ShortVideoShareBundle extends SnsSelectFragment.ShareDialogBuilder {
        /**
         * Params captured at construction and read on each channel request.
         */
        private SnsSelectContract.SnsSelectParams data;

        ShortVideoShareBundle(@NonNull SnsSelectContract.SnsSelectParams params) {
            this.data = params;
        }

        /**
         * Uses the same field mapping as the video builder. shareContent is built before the
         * jiangjiang check, and the WeChat branch never adds mini program keys.
         */
        @Override
        public Bundle provideArguments(DialogFragment dialogFragment, String channelTypeId) {
            String docId = data.getTitle();
            String title = data.getSubtitle();
            String img = data.getLinkUrl();
            String url = data.getExtraInfo();
            StringBuilder pre = new StringBuilder(BaseApplication.getInstance().getString(R.string.a43));
            String shareContent = StringUtils.appendQuoted(pre, title, "", "").toString();

            if ("jiangjiang".equals(channelTypeId)) {
                // Calls dialogFragment.getContext() directly, so this path needs a non-null dialog
                // fragment; the video builder falls back to the application context instead.
                NewsJumper.openReaderPublish(dialogFragment.getContext(), data.getTitle(), "视频发布", "分享");
                return null;
            }

            Bundle bundle = new Bundle();
            bundle.putString("share_pic", img);
            switch (channelTypeId) {
                case "sina":
                    bundle.putString("share_content", shareContent);
                    break;

                case "sms":
                    // SMS appends the URL directly after the prefixed title, with no separator.
                    bundle.putString("share_content", shareContent + url);
                    break;

                case "weixin":
                case "weixin_timeline":
                    bundle.putString("share_title", title);
                    bundle.putString("share_content", shareContent);
                    Bundle bundleWx = new Bundle();
                    bundleWx.putString("weixin_video_url", url);
                    bundle.putBundle("share_other", bundleWx);
                    break;
                case "email":
                    StringBuilder emailContent = new StringBuilder();
                    emailContent.append(BaseApplication.getInstance().getString(R.string.a42));
                    StringUtils.appendQuoted(emailContent, title, "", "").append(BaseApplication.getInstance().getString(R.string.z7)).append("。");
                    String html = emailContent.toString();
                    bundle.putString("share_title", shareContent);
                    bundle.putString("share_content", html + url);
                    break;
                case "ydnote":
                    bundle.putString("share_title", shareContent);
                    break;

                case "dashen_friend":
                    bundle.putString("share_title", title);
                    bundle.putString("share_content", shareContent);
                    Bundle bundleDashen = new Bundle();
                    bundleDashen.putString("dashen_video_url", url);
                    bundle.putBundle("share_other", bundleDashen);
                    break;

                case "dashen_timeline":
                    bundle.putString("share_content", shareContent);
                    break;

                case "yixin":
                case "yixin_timeline":
                    bundle.putString("share_title", title);
                    bundle.putString("share_content", shareContent);
                    Bundle bundleYixin = new Bundle();
                    bundleYixin.putString("share_www_url", url);
                    bundle.putBundle("share_other", bundleYixin);
                    break;
                case "qq":
                case "qzone":
                    // The returned bundle replaces the local one, so the tracking keys below go
                    // into it.
                    bundle = ShareBundleBuilder.buildPlatformShareBundle(
                            BaseApplication.getInstance(), channelTypeId, title, null, img, url, bundle);
                    break;

                case "lianxin":
                    bundle.putString("share_title", title);
                    bundle.putString("share_content", shareContent);
                    bundle.putString("share_pic", img);
                    bundle.putString("share_www_url", url);
                    break;

                case "more":
                    bundle.putString("share_content",
                            ShareChannelManager.getShareMoreText(BaseApplication.getInstance(), R.string.yl, title));
                    break;
                default:
                    break;
            }
            bundle.putString("share_url_source", "shortvideo");
            bundle.putString("share_url_id", docId);
            // Type 9 marks short videos; the doc id is used unchanged as the content key.
            bundle.putInt("share_content_type", 9);
            bundle.putString("share_content_key", docId);

            // Recorded under "shortvideo" with the footer, mirroring the video builder but under
            // its own source name.
            ShareHelper.share("shortvideo", DataUtils.orEmpty(docId),
                    channelTypeId, data.getFooter());

            bundle.putString("share_action_skiptype", "shortvideo");
            bundle.putString("share_action_skipid", DataUtils.orEmpty(docId));
            return bundle;
        }

    }
}
