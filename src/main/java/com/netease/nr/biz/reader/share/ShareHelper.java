/*
 * Turns news-list items and reader detail beans into ShareInfo, then turns a ShareInfo into the
 * Bundle a share channel expects. Each buildShareInfo overload picks a type code from the item's
 * media: 2 for images, 3 for video, 1 otherwise, and 4 for detail beans with a docid.
 * buildShareBundle later uses that code to choose a fallback title when the title is empty.
 * buildShareBundle picks the id that share URLs are built from, fills channel-specific keys for
 * the given channel flag, then adds keys common to all channels and sends one analytics event
 * before returning.
 */
package com.netease.nr.biz.reader.share;

import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.common.utils.ShareUrlUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.segment.NewsSegmentUtils;
import com.netease.newsreader.support.sns.login.platform.qq.ShareBundleBuilder;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;

import java.util.List;

public class ShareHelper {
    //新闻项：分享内容预处理
    public static ShareInfo buildShareInfo(NewsItemBean newsItemBean) {
        ShareInfo itemBean = new ShareInfo();
        if (newsItemBean == null) {
            return itemBean;
        }

        int typeCode = 1;
        String docId = newsItemBean.getDocid();
        String title = TextUtils.isEmpty(newsItemBean.getDigest()) ? newsItemBean.getTitle() : newsItemBean.getDigest();
        String source = BaseApplication.getInstance().getString(R.string.sm);
        String columnId = newsItemBean.getColumnId();
        String image = "";

        if (isImageType(newsItemBean)) {
            image = getFirstImageUrl(newsItemBean);
            typeCode = 2;
        } else if (isVideoType(newsItemBean)) {
            // When CollectionUtils.isValid rejects the docid, the video's vid is used instead, or
            // "" when videoinfo is missing.
            if (!CollectionUtils.isValid(docId)) {
                docId = newsItemBean.getVideoinfo() == null ? "" : newsItemBean.getVideoinfo().getVid();
            }
            image = newsItemBean.getVideoinfo() == null ? "" : newsItemBean.getVideoinfo().getCover();
            // A missing videoinfo blanks the title too, overriding the digest or title chosen
            // above.
            title = newsItemBean.getVideoinfo() == null ? "" : newsItemBean.getVideoinfo().getTitle();
            typeCode = 3;
        }

        itemBean.setDocId(docId);
        itemBean.setTitle(title);
        itemBean.setImage(image);
        itemBean.setSource(source);
        itemBean.setColumnId(columnId);
        itemBean.setType(typeCode);

        return itemBean;
    }

    /**
     * Returns an empty string, not null, for a missing item, an empty image list or a null first
     * image; only the first image is looked at.
     */
    private static String getFirstImageUrl(NewsItemBean newsItemBean) {
        if (newsItemBean == null) {
            return "";
        }
        List<NewsItemBean.ImagesBean> imagesBeans = newsItemBean.getImages();
        if (CollectionUtils.isEmpty(imagesBeans)) {
            return "";
        }
        NewsItemBean.ImagesBean imagesBean = imagesBeans.get(0);
        if (imagesBean == null) {
            return "";
        }
        return imagesBean.getUrl();
    }

    private static boolean isVideoType(NewsItemBean newsItemBean) {
        return newsItemBean != null && newsItemBean.getShowType() == 3;
    }

    private static boolean isImageType(NewsItemBean newsItemBean) {
        return newsItemBean != null && (newsItemBean.getShowType() == 1 || newsItemBean.getShowType() == 2);
    }

    //详情：分享内容预处理
    public static ShareInfo buildShareInfo(ReaderDetailBean readerDetailBean) {
        ShareInfo itemBean = new ShareInfo();
        if (readerDetailBean == null || readerDetailBean.getUser() == null) {
            return itemBean;
        }
        int typeCode = 1;
        String docId = readerDetailBean.getRecommendID();
        String title = readerDetailBean.getViewpoint();
        String source = BaseApplication.getInstance().getString(R.string.sm);
        String image = "";
        if (hasImages(readerDetailBean)) {
            List<NewsItemBean.ImagesBean> imagesBeans = readerDetailBean.getImages();
            image = CollectionUtils.isEmpty(imagesBeans) ? "" : imagesBeans.get(0).getUrl();
            typeCode = 2;
        } else if (hasVideo(readerDetailBean)) {
            image = readerDetailBean.getVideoInfo().getCover();
            typeCode = 3;
        } else if (hasDocId(readerDetailBean)) {
            image = readerDetailBean.getImgsrc();
            typeCode = 4;
        }

        itemBean.setDocId(docId);
        itemBean.setTitle(title);
        itemBean.setImage(image);
        itemBean.setSource(source);
        itemBean.setType(typeCode);
        return itemBean;
    }

    private static boolean hasVideo(ReaderDetailBean readerDetailBean) {
        return readerDetailBean != null && readerDetailBean.getVideoInfo() != null;
    }

    private static boolean hasImages(ReaderDetailBean readerDetailBean) {
        return readerDetailBean != null && CollectionUtils.isValid(readerDetailBean.getImages());
    }

    private static boolean hasDocId(ReaderDetailBean readerDetailBean) {
        return readerDetailBean != null && !TextUtils.isEmpty(readerDetailBean.getDocid());
    }

    //分享参数处理
    public static Bundle buildShareBundle(ShareInfo itemBean, String channelFlag, String docId) {
        if (itemBean == null) {
            return null;
        }
        String docIdBase = itemBean.getDocId();

        //仅在制作卡片时用cardUrl
        String cardUrl = itemBean.getCardUrl();
        // Example: with docId "A" and cardUrl "B", make_card uses "B" for urls and analytics,
        // while every other channel keeps "A".
        if ("make_card".equals(channelFlag)
                && !TextUtils.isEmpty(cardUrl)
                && !TextUtils.equals(docIdBase, cardUrl)) {
            docIdBase = cardUrl;
        }

        Bundle shareBundle = new Bundle();
        Bundle shareOther = new Bundle();

        String title = itemBean.getTitle();
        String source = itemBean.getSource();
        if (TextUtils.isEmpty(source)) {
            source = BaseApplication.getInstance().getString(R.string.sm);
        }
        String image = itemBean.getImage();
        // Empty titles fall back by type code: type 1 becomes "", and types 2, 3 and 4 each take
        // their own string resource. Any other code leaves the title null or empty.
        if (TextUtils.isEmpty(title)) {
            switch (itemBean.getType()) {
                case 1:
                    title = "";
                    break;
                case 2:
                    title = BaseApplication.getInstance().getString(R.string.sl);
                    break;
                case 3:
                    title = BaseApplication.getInstance().getString(R.string.sn);
                    break;
                case 4:
                    title = BaseApplication.getInstance().getString(R.string.sk);
                    break;
            }
        }


        // The weixin, dashen_friend and yixin branches put the source in share_title and the
        // shortened title in share_content. The timeline-style and lianxin branches put source
        // joined to title in share_title.
        if ("weixin".equals(channelFlag)) {//微信
            shareBundle.putString("share_title", source);
            shareBundle.putString("share_content", NewsSegmentUtils.truncateDigest(title));
            shareOther.putString("weixin_web_url", SnsShareHelper.buildDetailUrl(docIdBase));
            shareBundle.putBundle("share_other", shareOther);
        } else if ("weixin_timeline".equals(channelFlag)) {//微信朋友圈
            shareBundle.putString("share_title", NewsSegmentUtils.truncateDigest(source + title));
            shareBundle.putString("share_content", NewsSegmentUtils.truncateDigest(title));
            shareOther.putString("weixin_web_url", SnsShareHelper.buildDetailUrl(docIdBase));
            shareBundle.putBundle("share_other", shareOther);
        } else if ("lianxin".equals(channelFlag)) {//连信
            shareBundle.putString("share_title", NewsSegmentUtils.truncateDigest(source + title));
            shareBundle.putString("share_content", NewsSegmentUtils.truncateDigest(title));
        } else if ("dashen_friend".equals(channelFlag)) {//大神
            shareBundle.putString("share_title", source);
            shareBundle.putString("share_content", NewsSegmentUtils.truncateDigest(title));
            shareOther.putString("dashen_web_url", SnsShareHelper.buildDetailUrl(docIdBase));
            shareBundle.putBundle("share_other", shareOther);
        } else if ("yixin_timeline".equals(channelFlag)) {//易信朋友圈
            shareBundle.putString("share_title", NewsSegmentUtils.truncateDigest(source + title));
            shareOther.putString("share_www_url", SnsShareHelper.buildDetailUrl(docIdBase));
            shareBundle.putBundle("share_other", shareOther);
        } else if ("yixin".equals(channelFlag)) {//易信
            shareBundle.putString("share_title", source);
            shareBundle.putString("share_content", NewsSegmentUtils.truncateDigest(title));
            shareOther.putString("share_www_url", SnsShareHelper.buildDetailUrl(docIdBase));
            shareBundle.putBundle("share_other", shareOther);
        } else if ("qzone".equals(channelFlag)) {//QQ空间
            // Both QQ branches replace shareBundle with the builder's result, passing the empty
            // bundle in. The common keys below are then written into whatever bundle it returns.
            shareBundle = ShareBundleBuilder.buildPlatformShareBundle(BaseApplication.getInstance(), channelFlag, source,
                    NewsSegmentUtils.truncateDigest(title), image, SnsShareHelper.buildDetailUrl(docIdBase), shareBundle);
        } else if ("qq".equals(channelFlag)) {//QQ好友
            shareBundle = ShareBundleBuilder.buildPlatformShareBundle(BaseApplication.getInstance(), channelFlag, source,
                    NewsSegmentUtils.truncateDigest(title), image, SnsShareHelper.buildDetailUrl(docIdBase), shareBundle);
        } else if ("more".equals(channelFlag)) {//更多
            // The "more" channel gets a text made from a string resource and the title, plus a wap
            // share url built with an empty second argument and a spare detail link.
            shareBundle.putString("share_content", ShareChannelManager.getShareMoreText(BaseApplication.getInstance(), R.string.yl, title));
            shareBundle.putString("share_wap_url", ShareUrlUtils.buildShareUrl(docIdBase, ""));
            shareBundle.putString("sns_spare_sharelink", SnsShareHelper.buildDetailUrl(docIdBase));
        } else if ("sina".equals(channelFlag)
                || "dashen_timeline".equals(channelFlag)) {//新浪、动态
            // Sina and dashen_timeline build content as the source followed by the shortened title
            // passed through StringUtils.appendQuoted.
            String inlineTitle = NewsSegmentUtils.truncateDigest(title);

            StringBuilder sb = new StringBuilder();
            sb.append(source);
            StringUtils.appendQuoted(sb, inlineTitle, "", "");
            shareBundle.putString("share_content", sb.toString());
        } else if ("make_card".equals(channelFlag)) {//制作卡片
            boolean isNotSecrity = TextUtils.isEmpty(source);
            StringBuilder sb = new StringBuilder();
            sb.append(isNotSecrity ? "" : source);
            // Unlike the sina branch, make_card quotes the full title without truncateDigest.
            StringUtils.appendQuoted(sb, title, "", "");
            shareBundle.putString("share_content", sb.toString());
        } else {
            // Any unrecognised flag, including null, falls here and builds the same
            // source-plus-quoted-title content as the sina branch.
            String inlineTitle = NewsSegmentUtils.truncateDigest(title);

            StringBuilder sb = new StringBuilder();
            sb.append(TextUtils.isEmpty(source) ? "" : source);
            StringUtils.appendQuoted(sb, inlineTitle, "", "");
            shareBundle.putString("share_content", sb.toString());
        }

        //共有的
        shareBundle.putString("share_pic", image);
        shareBundle.putString("share_url_source", "rec");
        shareBundle.putString("share_url_id", docIdBase);
        // make_card is logged as a share function with a fixed "rec_card" label, and every other
        // channel as a share event with its flag. Both carry the chosen id and the caller's docId.
        if ("make_card".equals(channelFlag)) {
            GalaxyEventSender.sendShareFunc("rec_card", docIdBase, getChannelName(channelFlag), docId);
        } else {
            GalaxyEventSender.sendShareEvent("", docIdBase, channelFlag, getChannelName(channelFlag), docId);
        }

        return shareBundle;
    }

    /**
     * Returns "" for an empty flag or when the channel manager gives an empty or null name, so
     * analytics never receives null.
     */
    private static String getChannelName(String channelFlag) {
        if (TextUtils.isEmpty(channelFlag)) {
            return "";
        }
        String name = ShareChannelManager.getShareName(CoreContext.getContext(), channelFlag);
        return TextUtils.isEmpty(name) ? "" : name;
    }
}
