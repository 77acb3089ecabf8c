/*
 * Builds the Bundle handed to a share channel for a SegmentBean, choosing one of four layouts:
 * title-only when the share link is an empty string, otherwise video, image or plain text by
 * segment type. The fragment given to the constructor supplies the Context for QQShareHelper and
 * ShareChannelManager; clearFragment drops it, after which buildShareBundle returns null.
 * buildShareBundle stores the segment in a field that the private builders read, so they depend on
 * it being called first. Every builder passes the share to ShareHelper.share, fills
 * platform-specific keys, and finishes with the share_url_source and share_url_id keys.
 */
package com.netease.newsreader.newarch.news.list.segment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.netease.news.lite.R;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.common.utils.ShareUrlUtils;
import com.netease.newsreader.newarch.news.list.segment.bean.SegmentBean;
import com.netease.newsreader.support.sns.login.platform.qq.QQShareHelper;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.share.ShareHelper;

/**
 * 分享信息bunndle制造类，根据所分享的内容类型制造不同的分享内容
 */
public class ShareBundleBuilder {

    /**
     * Supplies the Context for share text and QQ bundles; null after clearFragment.
     */
    private Fragment fragment;
    /**
     * Segment of the current call, overwritten each time buildShareBundle runs and read by all
     * private builders.
     */
    private SegmentBean segment;

    public ShareBundleBuilder(Fragment fragment) {
        this.fragment = fragment;
    }

    public Bundle buildShareBundle(SegmentBean segment, String platform) {
        // Null is returned instead of a bundle when there is no segment, no docid, or no fragment
        // context, including after clearFragment.
        if (segment == null || TextUtils.isEmpty(segment.getDocid())
                || fragment == null || fragment.getContext() == null) {
            return null;
        }
        this.segment = segment;
        Bundle shareBundle;
        // Only an exact empty string selects the title layout; a null share link falls through to
        // the type checks. Segments from toSegmentFromPage carry the page share link, so they land
        // here only when that link is empty.
        if ("".equals(this.segment.getShareLink())) {
            shareBundle = buildTitleShareBundle(platform);
        } else if (this.segment.getType() == 3) {
            shareBundle = buildVideoShareBundle(platform);
        } else if (this.segment.getType() == 2) {
            shareBundle = buildImageShareBundle(platform);
        } else {
            shareBundle = buildDefaultShareBundle(platform);
        }
        return shareBundle;
    }

    private Bundle buildDefaultShareBundle(String platform) {
        String shareId = segment.getDocid();
        if (!TextUtils.isEmpty(shareId) && fragment != null) {
            // Each builder passes the id and platform to ShareHelper.share before building
            // anything, so that call happens even if the caller never uses the bundle.
            ShareHelper.share("", shareId, platform);
        }

        Bundle shareData = new Bundle();
        Bundle others = new Bundle();

        String content = segment.getContent();
        String title = BaseApplication.getInstance().getString(R.string.segment_share_title);
        String description = segment.getDigest();
        // Chat-style keys get the fixed title plus truncated content, with the link nested in the
        // share_other bundle under a key that depends on the channel.
        if ("weixin".equals(platform)) {
            content = NewsSegmentUtils.truncateDigest(content);
            shareData.putString("share_title", title);
            shareData.putString("share_content", content);
            others.putString("weixin_web_url", SnsShareHelper.buildShareUrl(shareId));
            shareData.putBundle("share_other", others);
        } else if ("dashen_friend".equals(platform)) {
            content = NewsSegmentUtils.truncateDigest(content);
            shareData.putString("share_title", title);
            shareData.putString("share_content", content);
            others.putString("dashen_web_url", SnsShareHelper.buildShareUrl(shareId));
            shareData.putBundle("share_other", others);
        } else if ("weixin_timeline".equals(platform)) {
            // Timeline keys join title and content into one share_title, so the title counts
            // toward the 80-character cap: a 10-character title with 100 characters of content
            // gives the first 80 characters plus three dots.
            shareData.putString("share_title", NewsSegmentUtils.truncateDigest(title + content));
            others.putString("weixin_web_url", SnsShareHelper.buildShareUrl(shareId));
            shareData.putBundle("share_other", others);
        } else if ("yixin_timeline".equals(platform)) {
            shareData.putString("share_title", NewsSegmentUtils.truncateDigest(title + content));
            others.putString("share_www_url", SnsShareHelper.buildShareUrl(shareId));
            shareData.putBundle("share_other", others);
        } else if ("yixin".equals(platform)) {
            content = NewsSegmentUtils.truncateDigest(content);
            shareData.putString("share_title", title);
            shareData.putString("share_content", content);
            others.putString("share_www_url", SnsShareHelper.buildShareUrl(shareId));
            shareData.putBundle("share_other", others);
        } else if ("qzone".equals(platform)) {
            // QQShareHelper returns the bundle that replaces shareData; the id keys written after
            // the branches go into that returned bundle.
            shareData = QQShareHelper.buildShareBundle(fragment.getContext(), platform, "", NewsSegmentUtils.truncateDigest(title + content), null, SnsShareHelper.buildShareUrl(shareId), shareData);
        } else if ("qq".equals(platform)) {
            shareData = QQShareHelper.buildShareBundle(fragment.getContext(), platform, title, NewsSegmentUtils.truncateDigest(content), null, SnsShareHelper.buildShareUrl(shareId), shareData);
        } else if ("more".equals(platform)) {
            // The more channel gets the untruncated content inside the formatted share text, plus
            // a wap URL and a spare SNS link.
            shareData.putString("share_content", ShareChannelManager.getShareMoreText(fragment.getContext(), R.string.share_more_text_format, content));
            shareData.putString("share_wap_url", ShareUrlUtils.buildShareUrl(shareId, ""));
            shareData.putString("sns_spare_sharelink", SnsShareHelper.buildShareUrl(shareId));
        } else if ("sina".equals(platform) || "dashen_timeline".equals(platform)) {
            content = NewsSegmentUtils.truncateDigest(content);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(title);
            StringUtils.appendQuoted(stringBuilder, content, "", "");
            content = stringBuilder.toString();
            shareData.putString("share_content", content);
        } else {
            content = NewsSegmentUtils.truncateDigest(content);
            StringBuilder contentBuilder = new StringBuilder();
            contentBuilder.append(title);
            StringUtils.appendQuoted(contentBuilder, content, "", "");
            content = contentBuilder.toString();
            shareData.putString("share_content", content);
        }
        // Both keys are written after every branch; the source is empty here, while the video
        // builder writes video.
        shareData.putString("share_url_source", "");
        shareData.putString("share_url_id", shareId);
        return shareData;
    }

    private Bundle buildImageShareBundle(String platform) {
        String shareId = segment.getDocid();
        if (!TextUtils.isEmpty(shareId) && fragment != null) {
            ShareHelper.share("", shareId, platform);
        }

        Bundle shareData = new Bundle();
        Bundle others = new Bundle();

        // A null content becomes an empty string so the concatenations below never produce the
        // text null.
        String content = "";
        if (!TextUtils.isEmpty(segment.getContent())) {
            content = segment.getContent();
        }
        String title = BaseApplication.getInstance().getString(R.string.segment_share_title);
        String imageUrl = segment.getImage();
        // For QQ keys the image is put under imageUrl before branching, so it is already in the
        // bundle passed to QQShareHelper.
        if (!TextUtils.isEmpty(imageUrl) && SnsShareHelper.isQq(platform)) {
            shareData.putString("imageUrl", imageUrl);
        }
        if ("weixin".equals(platform)) {
            content = NewsSegmentUtils.truncateDigest(content);
            shareData.putString("share_title", title);
            shareData.putString("share_content", content);
            others.putString("weixin_web_url", SnsShareHelper.buildShareUrl(shareId));
            shareData.putBundle("share_other", others);
        } else if ("dashen_friend".equals(platform)) {
            content = NewsSegmentUtils.truncateDigest(content);
            shareData.putString("share_title", title);
            shareData.putString("share_content", content);
            others.putString("dashen_web_url", SnsShareHelper.buildShareUrl(shareId));
            shareData.putBundle("share_other", others);
        } else if ("weixin_timeline".equals(platform)) {
            shareData.putString("share_title", NewsSegmentUtils.truncateDigest(title + content));
            others.putString("weixin_web_url", SnsShareHelper.buildShareUrl(shareId));
            shareData.putBundle("share_other", others);
        } else if ("yixin_timeline".equals(platform)) {
            shareData.putString("share_title", NewsSegmentUtils.truncateDigest(title + content));
            others.putString("share_www_url", SnsShareHelper.buildShareUrl(shareId));
            shareData.putBundle("share_other", others);
        } else if ("yixin".equals(platform)) {
            content = NewsSegmentUtils.truncateDigest(content);
            shareData.putString("share_title", title);
            shareData.putString("share_content", content);
            others.putString("share_www_url", SnsShareHelper.buildShareUrl(shareId));
            shareData.putBundle("share_other", others);
        } else if ("lianxin".equals(platform)) {
            content = NewsSegmentUtils.truncateDigest(content);
            shareData.putString("share_title", title);
            shareData.putString("share_content", content);
        } else if ("qzone".equals(platform)) {
            shareData = QQShareHelper.buildShareBundle(fragment.getContext(), platform, "", NewsSegmentUtils.truncateDigest(title + content), null, SnsShareHelper.buildShareUrl(shareId), shareData);
        } else if ("qq".equals(platform)) {
            shareData = QQShareHelper.buildShareBundle(fragment.getContext(), platform, title, NewsSegmentUtils.truncateDigest(content), null, SnsShareHelper.buildShareUrl(shareId), shareData);
        } else if ("more".equals(platform)) {
            shareData.putString("share_content", ShareChannelManager.getShareMoreText(fragment.getContext(), R.string.share_more_text_format, content));
            shareData.putString("share_wap_url", ShareUrlUtils.buildShareUrl(shareId, ""));
            shareData.putString("sns_spare_sharelink", SnsShareHelper.buildShareUrl(shareId));
        } else if ("sina".equals(platform) || "dashen_timeline".equals(platform)) {
            content = NewsSegmentUtils.truncateDigest(content);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(title);
            StringUtils.appendQuoted(stringBuilder, content, "", "");
            content = stringBuilder.toString();
            shareData.putString("share_content", content);
        } else {
            content = NewsSegmentUtils.truncateDigest(content);
            StringBuilder contentBuilder = new StringBuilder();
            contentBuilder.append(title);
            StringUtils.appendQuoted(contentBuilder, content, "", "");
            content = contentBuilder.toString();
            shareData.putString("share_content", content);
        }
        // share_pic is set for every platform, even when the segment has no image.
        shareData.putString("share_pic", imageUrl);
        shareData.putString("share_url_source", "");
        shareData.putString("share_url_id", shareId);
        return shareData;
    }

    private Bundle buildVideoShareBundle(String platform) {
        String shareId = segment.getDocid();
        if (!TextUtils.isEmpty(shareId) && fragment != null) {
            ShareHelper.share("", shareId, platform);
        }

        Bundle shareData = new Bundle();
        Bundle others = new Bundle();
        // The content is the segment digest, which toSegmentFromItem fills with the video title
        // for video items.
        String content = TextUtils.isEmpty(segment.getDigest()) ? "" : segment.getDigest();
        String title = BaseApplication.getInstance().getString(R.string.segment_share_title);
        // description stays empty in this method, so each digest derived from it through
        // truncateDigest is an empty string.
        String description = "";
        String imageUrl = segment.getImage();
        if (!TextUtils.isEmpty(imageUrl) && SnsShareHelper.isQq(platform)) {
            shareData.putString("imageUrl", imageUrl);
        }
        if ("weixin".equals(platform)) {
            // The video title goes in as share_title and the content is left blank.
            shareData.putString("share_title", content);
            shareData.putString("share_content", "");
            others.putString("weixin_web_url", SnsShareHelper.buildShareUrl(shareId));
            shareData.putBundle("share_other", others);
        } else if ("dashen_friend".equals(platform)) {
            String digest = NewsSegmentUtils.truncateDigest(description);
            shareData.putString("share_title", content);
            shareData.putString("share_content", digest);
            others.putString("dashen_web_url", SnsShareHelper.buildShareUrl(shareId));
            shareData.putBundle("share_other", others);
        } else if ("weixin_timeline".equals(platform)) {
            shareData.putString("share_title", NewsSegmentUtils.truncateDigest(title + content));
            others.putString("weixin_web_url", SnsShareHelper.buildShareUrl(shareId));
            shareData.putBundle("share_other", others);
        } else if ("yixin_timeline".equals(platform)) {
            shareData.putString("share_title", NewsSegmentUtils.truncateDigest(title + content));
            others.putString("share_www_url", SnsShareHelper.buildShareUrl(shareId));
            shareData.putBundle("share_other", others);
        } else if ("yixin".equals(platform)) {
            shareData.putString("share_title", content);
            shareData.putString("share_content", "");
            others.putString("share_www_url", SnsShareHelper.buildShareUrl(shareId));
            shareData.putBundle("share_other", others);
        } else if ("lianxin".equals(platform)) {
            shareData.putString("share_title", content);
            shareData.putString("share_content", "");
        } else if ("qzone".equals(platform)) {
            shareData = QQShareHelper.buildShareBundle(fragment.getContext(), platform, "", NewsSegmentUtils.truncateDigest(title + content), null, SnsShareHelper.buildShareUrl(shareId), shareData);
        } else if ("qq".equals(platform)) {
            // For qq the video title becomes the QQ title and the summary is empty.
            shareData = QQShareHelper.buildShareBundle(fragment.getContext(), platform, content, "", null, SnsShareHelper.buildShareUrl(shareId), shareData);
        } else if ("more".equals(platform)) {
            // The more channel passes an empty text, so the formatted share text carries no video
            // title.
            shareData.putString("share_content", ShareChannelManager.getShareMoreText(fragment.getContext(), R.string.share_more_text_format, ""));
            shareData.putString("share_wap_url", ShareUrlUtils.buildShareUrl(shareId, ""));
            shareData.putString("sns_spare_sharelink", SnsShareHelper.buildShareUrl(shareId));
        } else if ("sina".equals(platform) || "dashen_timeline".equals(platform)) {
            String digest = NewsSegmentUtils.truncateDigest(description);
            StringBuilder stringBuilder = new StringBuilder();
            // With an empty digest, share_content is the video title followed by whatever
            // appendQuoted writes for an empty string.
            stringBuilder.append(content);
            StringUtils.appendQuoted(stringBuilder, digest, "", "");
            content = stringBuilder.toString();
            shareData.putString("share_content", content);
        } else {
            String digest = NewsSegmentUtils.truncateDigest(description);
            StringBuilder contentBuilder = new StringBuilder();
            contentBuilder.append(content);
            StringUtils.appendQuoted(contentBuilder, digest, "", "");
            content = contentBuilder.toString();
            shareData.putString("share_content", content);
        }
        shareData.putString("share_pic", imageUrl);
        // The video source tag sets these ids apart from the docids written by the other builders.
        shareData.putString("share_url_source", "video");
        shareData.putString("share_url_id", shareId);
        return shareData;
    }

    private Bundle buildTitleShareBundle(String platform) {
        String shareId = segment.getDocid();
        if (!TextUtils.isEmpty(shareId) && fragment != null) {
            ShareHelper.share("", shareId, platform);
        }

        Bundle shareData = new Bundle();
        String imageUrl = segment.getImage();
        // QQ keys always get imageUrl when an image exists; other platforms except sina get
        // share_pic only for full-content segments from toSegmentFromPage, so list items share
        // without a picture here.
        if (!TextUtils.isEmpty(imageUrl)) {
            if (SnsShareHelper.isQq(platform)) {
                shareData.putString("imageUrl", imageUrl);
            } else if (!SnsShareHelper.isSina(platform) && segment.isFullContent()) {
                shareData.putString("share_pic", imageUrl);
            }
        }

        String content = segment.getContent();
        // Covers platforms for which isWeixin, isYixin or isLianxin holds, plus dashen_friend; the
        // text is the title resource followed by the quoted truncated content.
        if (SnsShareHelper.isWeixin(platform)
                || SnsShareHelper.isYixin(platform)
                || "dashen_friend".equals(platform)
                || SnsShareHelper.isLianxin(platform)) {
            content = NewsSegmentUtils.truncateDigest(content);
            StringBuilder contentBuilder = new StringBuilder();
            contentBuilder.append(BaseApplication.getInstance().getString(R.string.segment_share_text_title));
            StringUtils.appendQuoted(contentBuilder, content, "", "");
            content = contentBuilder.toString();
            // Timeline keys use the whole composed text as share_title; the other keys in this
            // group use just the title resource and carry the composed text as share_content.
            if ("weixin_timeline".equals(platform)
                    || "yixin_timeline".equals(platform)) {
                shareData.putString("share_title", content);
            } else {
                shareData.putString("share_title", BaseApplication.getInstance().getString(R.string.segment_share_text_title));
            }
            shareData.putString("share_content", content);
            Bundle others = new Bundle();
            // yixin gets share_www_url, dashen_friend gets dashen_web_url, and the rest of this
            // group fall back to weixin_web_url.
            if (SnsShareHelper.isYixin(platform)) {
                others.putString("share_www_url", SnsShareHelper.buildShareUrl(shareId));
            } else if ("dashen_friend".equals(platform)) {
                others.putString("dashen_web_url", SnsShareHelper.buildShareUrl(shareId));
            } else {
                others.putString("weixin_web_url", SnsShareHelper.buildShareUrl(shareId));
            }
            shareData.putBundle("share_other", others);
        } else if (SnsShareHelper.isQq(platform)) {
            content = NewsSegmentUtils.truncateDigest(content);
            StringBuilder contentBuilder = new StringBuilder();
            // For QQ the quoted content has no title prefix because the title resource is passed
            // separately.
            StringUtils.appendQuoted(contentBuilder, content, "", "");
            content = contentBuilder.toString();
            shareData = QQShareHelper.buildShareBundle(fragment.getContext(), platform, BaseApplication.getInstance().getString(R.string.segment_share_text_title) + "", content, null, SnsShareHelper.buildShareUrl(shareId), shareData);
        } else if ("".equals(platform)) {
            StringBuilder contentBuilder = new StringBuilder();
            contentBuilder.append(BaseApplication.getInstance().getString(R.string.segment_share_text_title));
            StringUtils.appendQuoted(contentBuilder, content, "", "");
            shareData.putString("share_title", contentBuilder.toString());
        } else if ("more".equals(platform)) {
            // As in the other builders, the more channel receives the full untruncated content.
            shareData.putString("share_content", ShareChannelManager.getShareMoreText(fragment.getContext(), R.string.share_more_text_format, content));
            shareData.putString("share_wap_url", ShareUrlUtils.buildShareUrl(shareId, ""));
            shareData.putString("sns_spare_sharelink", SnsShareHelper.buildShareUrl(shareId));
        } else {
            content = NewsSegmentUtils.truncateDigest(content);
            StringBuilder contentBuilder = new StringBuilder();
            contentBuilder.append(BaseApplication.getInstance().getString(R.string.segment_share_text_title));
            StringUtils.appendQuoted(contentBuilder, content, "", "");
            content = contentBuilder.toString();
            shareData.putString("share_content", content);
        }
        // No video source is written here, even for type 3 segments, because the empty-link check
        // runs before the type checks.
        shareData.putString("share_url_source", "");
        shareData.putString("share_url_id", shareId);
        return shareData;
    }

    public void clearFragment() {
        // After this, buildShareBundle returns null for this builder, since nothing sets the
        // fragment again.
        fragment = null;
    }
}
