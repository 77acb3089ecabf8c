/*
 * Builds the Android Bundle that a share flow consumes for a feed item, in one of three shapes: a
 * plain article, a photo set, or a video. The article path adapts the list item into a
 * NewsPageBean and hands it to the detail-page builder. The photo set and video paths fill the
 * bundle themselves and branch on the share channel string, choosing which title, content, picture
 * and link keys to set. The QQ-style channels hand the partly built bundle to ShareBundleBuilder.
 * Text comes from BaseApplication string resources, and the methods share no state, so they can be
 * called in any order.
 */
package com.netease.newsreader.newarch.base.holder.showstyle.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.news.lite.R;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.common.utils.ShareUrlUtils;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.detailpage.DetailPageUtils;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;
import com.netease.newsreader.newarch.news.list.pics.PhotoSetKeys;
import com.netease.newsreader.newarch.pic.viewer.PicStatistics;
import com.netease.newsreader.support.sns.login.platform.qq.ShareBundleBuilder;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.share.ShareHelper;

import java.util.ArrayList;
import java.util.List;

public class ShareBundles {

    /**
     * 列表分享bundle
     * @param context 上下文
     * @param item 数据
     * @param shareType 分享分类
     * @return bundle
     */
    public static Bundle buildListShareBundle(Context context, NewsItemBean item, String shareType) {
        // Wraps the list item in a detail-page bean so the list share can reuse the detail-page
        // bundle builder; only docid, title, digest and a single image built from the item's
        // imgsrc are copied.
        NewsPageBean newsPageBean = new NewsPageBean();
        newsPageBean.setDocid(item.getDocid());
        newsPageBean.setTitle(item.getTitle());
        newsPageBean.setDigest(item.getDigest());
        List<NewsPageBean.ImgEntity> imgEntities = new ArrayList<>();
        NewsPageBean.ImgEntity imgEntity = new NewsPageBean.ImgEntity();
        imgEntity.setSrc(item.getImgsrc());
        imgEntities.add(imgEntity);
        newsPageBean.setImg(imgEntities);

        // The result may be null, which is why the overrides below are guarded.
        Bundle bundle = DetailPageUtils.buildShareBundle(context, newsPageBean, shareType, "列表分享");

        // When the item has a docid, the URL id, content key and action id are all set to that
        // docid, replacing whatever the detail builder put there; with an empty docid the
        // builder's values stay.
        if (bundle != null && !TextUtils.isEmpty(item.getDocid())) {
            bundle.putString("share_url_id", item.getDocid());
            bundle.putString("share_content_key", item.getDocid());
            bundle.putString("share_action_id", item.getDocid());
        }

        return bundle;
    }

    /**
     * 组图分享
     */
    public static Bundle buildPhotoShareBundle(NewsItemBean news, String shareType) {
        Bundle shareBundle = new Bundle();
        // A null item or an empty skip ID yields an empty bundle rather than null, so callers
        // never need a null check.
        if (news == null || !DataUtils.isNotEmpty(news.getSkipID())) return shareBundle;

        // The set id and channel from the parsed key feed both the www link and the composite
        // "setId|channel" identifiers below.
        PhotoSetKeys.PhotoSetKey key = PhotoSetKeys.parseKey(news.getSkipID());

        String wwwUrl = ShareUrlUtils.buildShareUrlWithSource(key.getSetId(), "www");
        shareBundle.putString("share_www_url", wwwUrl);
        shareBundle.putString("share_url_source", "photos");
        //内容url唯一标识，如组图地址docid|channel id等
        shareBundle.putString("share_url_id", key.getSetId() + "|" + key.getChannel());
        // Content type 2 marks a photo set here; the video builder uses 3.
        shareBundle.putInt("share_content_type", 2);
        shareBundle.putString("share_content_key", key.getSetId() + "|" + key.getChannel());
        shareBundle.putString("share_action_skiptype", "photoset");
        shareBundle.putString("share_action_id", news.getSkipID());

        if (TextUtils.isEmpty(news.getSkipID())) {
            return shareBundle;
        }
        PicStatistics.reportPhotosShare(shareType, news.getSkipID());

        // QQ channels read the picture from "imageUrl", and every other channel reads it from
        // "share_pic".
        if (SnsShareHelper.isQq(shareType)) {
            shareBundle.putString("imageUrl", news.getImgsrc());
        } else {
            shareBundle.putString("share_pic", news.getImgsrc());
        }

        // The SMS text is prefix, quoted title, a second fixed string, an "%%img%%" placeholder
        // and a closing string, all in one "share_content" value.
        if ("sms".equals(shareType)) {
            StringBuilder shareContent = new StringBuilder();
            shareContent.append(BaseApplication.getInstance().getString(R.string.ys));

            StringUtils.appendQuoted(shareContent, news.getTitle(), "", "");
            shareContent.append(BaseApplication.getInstance().getString(R.string.yr));
            //该字段用于替换图片位置
            shareContent.append("%%img%%");
            shareContent.append(BaseApplication.getInstance().getString(R.string.z7));
            shareBundle.putString("share_content", shareContent.toString());
        } else if (SnsShareHelper.isQq(shareType)) {
            // QQ channels return whatever the platform builder produces from the title, the image
            // URL and this bundle, so the code below never runs for them; the statistics call
            // above has already been made.
            return ShareBundleBuilder.buildPlatformShareBundle(BaseApplication.getInstance(),
                    shareType,
                    news.getTitle(),
                    null,
                    null,
                    news.getImgsrc(),
                    shareBundle);
        } else if ("ydnote".equals(shareType)) {
            StringBuilder shareTitle = new StringBuilder();
            shareTitle.append(BaseApplication.getInstance().getString(R.string.yv));
            StringUtils.appendQuoted(shareTitle, news.getTitle(), "", "");
            shareBundle.putString("share_title", shareTitle.toString());
        } else if ("more".equals(shareType)) {
            shareBundle.putString("share_content",
                    ShareChannelManager.getShareMoreText(BaseApplication.getInstance(),
                            R.string.yl,
                            news.getTitle()));
        } else {
            // The title for the remaining channels is a fixed prefix followed by the quoted set
            // title.
            StringBuilder shareTitle = new StringBuilder();
            shareTitle.append(BaseApplication.getInstance().getString(R.string.yv));
            StringUtils.appendQuoted(shareTitle, news.getTitle(), "", "");
            // These chat channels get the digest as content plus a nested "share_other" bundle.
            // Its link key depends on the channel: Yixin uses "share_www_url", dashen_friend uses
            // "dashen_web_url", and all others, including Weixin, use "weixin_web_url". The value
            // is the image source.
            if ("weixin".equals(shareType) || "weixin_timeline".equals(shareType)
                    || SnsShareHelper.isLianxin(shareType) || "yixin".equals(shareType)
                    || "yixin_timeline".equals(shareType) || "dashen_friend".equals(shareType)) {
                shareBundle.putString("share_title", shareTitle.toString());
                shareBundle.putString("share_content", news.getDigest());

                Bundle otherBundle = new Bundle();

                String imgUrl = news.getImgsrc();
                if ("yixin".equals(shareType) || "yixin_timeline".equals(shareType)) {
                    otherBundle.putString("share_www_url", imgUrl);
                } else if ("dashen_friend".equals(shareType)) {
                    otherBundle.putString("dashen_web_url", imgUrl);
                } else {
                    otherBundle.putString("weixin_web_url", imgUrl);
                }
                shareBundle.putBundle("share_other", otherBundle);
                //微信分享带上小程序轨迹path
                if ("weixin".equals(shareType)) {
                    boolean enable = ServerConfigManager2.getInstance().isShareWeixinMiniOpen();
                    // When the server config turns the mini program off, the bundle is returned
                    // without the mini-program keys.
                    if (!enable) return shareBundle;
                    shareBundle.putBoolean("share_show_mini_program", true);
                    // For a skip ID "abc" this gives
                    // "pages/photoset/photoset?spss=newsappxcx&docid=abc".
                    String path = String.format("pages/photoset/photoset?spss=newsappxcx&docid=%s", news.getSkipID());
                    shareBundle.putString("share_show_mini_program_path", path);
                }
            } else {
                // Any other channel gets the prefixed title as its content and sets no separate
                // title.
                shareBundle.putString("share_content", shareTitle.toString());
            }
        }

        return shareBundle;
    }

    /**
     * 视频分享
     */
    public static Bundle buildVideoShareBundle(NewsItemBean news, String shareType) {
        Bundle shareBundle = new Bundle();

        // Without video info there is nothing to share, so an empty bundle comes back without the
        // common keys set at the end.
        if (news == null || news.getVideoinfo() == null) return shareBundle;

        String docId = news.getVideoinfo().getVid();
        // The video's own title is preferred; the item title is used only when the video title is
        // empty.
        String title = DataUtils.isNotEmpty(news.getVideoinfo().getTitle()) ? news.getVideoinfo().getTitle() : news.getTitle();
        String imgUrl = news.getVideoinfo().getCover();
        String url = news.getVideoinfo().getVurl();

        // The shared text is a fixed prefix followed by the quoted title; most channels below
        // reuse it as content or title.
        StringBuilder shareContent = new StringBuilder();
        shareContent.append(BaseApplication.getInstance().getString(R.string.a43));
        StringUtils.appendQuoted(shareContent, title, "", "");

        //视频一定有pic字段
        shareBundle.putString("share_pic", imgUrl);

        Bundle otherBundle;
        // Switching on a String throws NullPointerException for a null shareType. An unlisted type
        // sets nothing here, so the bundle keeps only the picture plus the common keys added after
        // the switch.
        switch (shareType) {
            case "sina":
            case "dashen_timeline":
                shareBundle.putString("share_content", shareContent.toString());
                break;
            case "weixin_timeline":
                shareBundle.putString("share_title", title);
                shareBundle.putString("share_content", shareContent.toString());

                otherBundle = new Bundle();
                otherBundle.putString("weixin_video_url", url);
                shareBundle.putBundle("share_other", otherBundle);
                break;

            case "qzone":
            case "qq":
                // Unlike the photo builder, this branch replaces shareBundle with the platform
                // builder's result and falls through, so the common video keys are added to the
                // returned bundle as well.
                shareBundle = ShareBundleBuilder.buildPlatformShareBundle(
                        BaseApplication.getInstance(),
                        shareType,
                        title,
                        null,
                        imgUrl,
                        url,
                        shareBundle);
                break;
            case "dashen_friend":
                shareBundle.putString("share_title", title);
                shareBundle.putString("share_content", shareContent.toString());

                otherBundle = new Bundle();
                otherBundle.putString("dashen_video_url", url);
                shareBundle.putBundle("share_other", otherBundle);
                break;
            case "yixin":
            case "yixin_timeline":
                shareBundle.putString("share_title", title);
                shareBundle.putString("share_content", shareContent.toString());
                otherBundle = new Bundle();
                otherBundle.putString("share_www_url", url);
                shareBundle.putBundle("share_other", otherBundle);
                break;
            case "lianxin":
                shareBundle.putString("share_title", title);
                shareBundle.putString("share_content", shareContent.toString());
                shareBundle.putString("share_pic", imgUrl);
                shareBundle.putString("share_www_url", url);
                break;
            case "sms":
                // SMS has no separate link field, so the video URL is appended directly to the
                // text.
                shareBundle.putString("share_content", shareContent.toString() + url);
                break;
            case "email":
                // For email, "share_title" gets the general share text and "share_content" gets
                // the email sentence followed by the URL; the variable named emailTitle holds that
                // body text, not the title.
                StringBuilder emailContent = new StringBuilder();
                emailContent.append(BaseApplication.getInstance().getString(R.string.a42));
                StringUtils.appendQuoted(emailContent, title, "", "");
                emailContent.append(BaseApplication.getInstance().getString(R.string.z7)).append("。");
                String emailTitle = emailContent.toString();
                shareBundle.putString("share_title", shareContent.toString());
                shareBundle.putString("share_content", emailTitle + url);
                break;
            case "ydnote":
                shareBundle.putString("share_title", shareContent.toString());
                break;
            case "more":
                shareBundle.putString("share_content",
                        ShareChannelManager.getShareMoreText(BaseApplication.getInstance(),
                                R.string.yl,
                                title));
                break;
            case "weixin":
                shareBundle.putString("share_title", title);
                shareBundle.putString("share_content", shareContent.toString());

                otherBundle = new Bundle();
                otherBundle.putString("weixin_video_url", url);
                shareBundle.putBundle("share_other", otherBundle);

                // With the mini program off, the break still reaches the common keys below; only
                // the mini-program flag and path are skipped.
                if (!ServerConfigManager2.getInstance().isShareWeixinMiniOpen()) {
                    break;
                }
                shareBundle.putBoolean("share_show_mini_program", true);
                // docId goes through DataUtils.orEmpty before formatting; for vid "v1" the path is
                // "pages/video/video?spss=newsappxcx&docid=v1".
                String path = String.format("pages/video/video?spss=newsappxcx&docid=%s", DataUtils.orEmpty(docId));
                shareBundle.putString("share_show_mini_program_path", path);
        }
        // Every channel that gets past the null check, QQ included, receives these identifiers
        // keyed by the vid, with content type 3. ShareHelper.share is called here as well, before
        // the bundle is returned.
        shareBundle.putString("share_url_source", "video");
        shareBundle.putString("share_url_id", docId);
        shareBundle.putInt("share_content_type", 3);
        shareBundle.putString("share_content_key", docId);
        ShareHelper.share("video", DataUtils.orEmpty(docId), shareType, "关注");
        shareBundle.putString("share_action_skiptype", "video");
        shareBundle.putString("share_action_skipid", DataUtils.orEmpty(docId));
        return shareBundle;
    }
}
