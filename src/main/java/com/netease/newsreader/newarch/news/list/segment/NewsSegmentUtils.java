/*
 * Static helpers for short content segments: toggling a segment's vote state through
 * ReadStatusUtils and queueing a request when a vote is cast, turning detail-page or list-item
 * beans into SegmentBean objects, and formatting text and counts for display. recordReadState
 * writes the new local state first and only then hands off to sendReadRequest, which queues the
 * request with VolleyManager. toSegmentFromItem uses hasImage, hasVideo and getFirstImage to pick
 * its type. truncateDigest is shared with the share bundle builders to cap text at 80 characters.
 */
package com.netease.newsreader.newarch.news.list.segment;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.news.lite.R;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.detailpage.DetailPageUtils;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;
import com.netease.newsreader.newarch.news.list.segment.bean.SegmentBean;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.read.ReadStatusUtils;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.util.crypto.SystemUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 工具类，一些常用的业务判断和操作
 */
public class NewsSegmentUtils {

    /**
     * 投票，记录投票结果，发送投票请求
     */
    public static boolean recordReadState(String segmentId, String voteId, int type) {
        // Without a segment id no state can be stored, so the call reports failure and changes
        // nothing.
        if (TextUtils.isEmpty(segmentId)) {
            return false;
        }

        boolean isVoted;

        // type 取值 1、2、3，分别对应三种投票
        if (type == 1) {
            isVoted = ReadStatusUtils.isLaughVoted(segmentId);
        } else if (type == 2) {
            isVoted = ReadStatusUtils.isLikeVoted(segmentId);
        } else if (type == 3) {
            isVoted = ReadStatusUtils.isBoringVoted(segmentId);
        } else {
            // Any type other than 1, 2 or 3 is rejected before state is touched, so no vote status
            // is written.
            return false;
        }

        //切换投票状态
        isVoted = !isVoted;
        //记录投票结果
        ReadStatusUtils.setVoteStatus(segmentId, isVoted, type);

        //如果为投票，提交投票请求
        if (isVoted) {
            // Only a newly cast vote is sent; withdrawing a vote changes local state alone.
            // Example: a segment already voted with type 1 flips to false, is stored, and no
            // request goes out.
            sendReadRequest(voteId, type);
        }

        return true;
    }

    /**
     * 发送投票请求
     */
    private static void sendReadRequest(String voteId, int type) {
        // When offline or without a vote id the request is skipped silently, and the local state
        // already written by recordReadState stays toggled.
        if (!NetworkUtils2.isNetworkAvailable() || TextUtils.isEmpty(voteId)) {
            return;
        }

        Request2 request
                = RequestBuilder.buildCommentFollowRequest(voteId, type);
        // The response is only parsed into BaseCodeMsgBean; no listener is attached here, so the
        // caller never learns the outcome.
        Request req = new ConfigRequest(request, new ClassResponseParser(BaseCodeMsgBean.class));
        VolleyManager.add(req);
    }

    public static String getVidOrDocid(NewsItemBean newsItemBean) {
        if (newsItemBean == null) {
            return "";
        }

        return newsItemBean.getVideoinfo() != null ? newsItemBean.getVideoinfo().getVid() : newsItemBean.getDocid();
    }

    public static boolean isOverLimit(int position) {
        int limit = SystemUtils.getLimit();
        // A limit of zero or below means no limit. Example: with limit 20, position 21 is over and
        // position 20 is not.
        return limit > 0 && position > limit;
    }

    public static String truncateDigest(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        // Trimming and formatting happen before measuring, so the 80-character cap applies to the
        // formatted text.
        content = UrlUtils.formatText(content.trim());
        if (content.length() > 80) {
            // The result is at most 83 characters: a 100-character text becomes its first 80
            // characters plus three dots.
            content = content.substring(0, 80) + "...";
        }
        return content;
    }

    public static boolean hasVideo(NewsItemBean newsItemBean) {
        return newsItemBean != null && newsItemBean.getVideoinfo() != null;
    }

    public static boolean hasImage(NewsItemBean newsItemBean) {
        // A non-null image set counts even when empty, as does any non-empty single image source.
        return newsItemBean != null
                && (newsItemBean.getImgsetUrls() != null || !TextUtils.isEmpty(newsItemBean.getImgsrc()));
    }


    /**
     * 用新闻详情页数据封装要显示的短内容
     *
     * @param newsPageBean 新闻详情页数据
     * @return 封装好的内容数据
     */
    public static SegmentBean toSegmentFromPage(NewsPageBean newsPageBean) {
        SegmentBean segmentBean = new SegmentBean();

        // Missing page data or docid yields a blank SegmentBean rather than null.
        if (newsPageBean == null || TextUtils.isEmpty(newsPageBean.getDocid())) {
            return segmentBean;
        }

        String segmentId = newsPageBean.getDocid();
        String content = newsPageBean.getBody();
        String imageUrl = DetailPageUtils.getFirstImageSrc(newsPageBean);
        String url = newsPageBean.getShareLink();
        String readId = newsPageBean.getTid();
        // 1 为纯文字，2 为带图
        int type = TextUtils.isEmpty(imageUrl) ? 1 : 2;

        segmentBean.setDocid(segmentId);
        segmentBean.setContent(content);
        segmentBean.setImage(imageUrl);
        segmentBean.setType(type);
        segmentBean.setShareLink(url);
        segmentBean.setColumnId(readId);
        // Marking the content as full lets the title share bundle attach the image as share_pic.
        segmentBean.setFullContent(true);

        return segmentBean;
    }


    /**
     * 用短内容列表数据封装要显示的短内容
     *
     * @param newsItemBean 短内容列表数据
     * @return 封装好的内容数据
     */
    public static SegmentBean toSegmentFromItem(NewsItemBean newsItemBean) {
        SegmentBean segmentBean = new SegmentBean();
        if (newsItemBean == null) {
            return segmentBean;
        }
        String segmentId = newsItemBean.getDocid();
        // The digest is preferred; the title is used only when the digest is empty.
        String content = TextUtils.isEmpty(newsItemBean.getDigest()) ? newsItemBean.getTitle() : newsItemBean.getDigest();
        String imageUrl = "";
        String url = newsItemBean.getDigest();
        String columnId = newsItemBean.getColumnId();
        // 1 为纯文字，2 为带图，3 为视频
        int type = 1;
        // Images are checked before video, so an item carrying both becomes type 2 and keeps its
        // docid.
        if (NewsSegmentUtils.hasImage(newsItemBean)) {
            type = 2;
            imageUrl = NewsSegmentUtils.getFirstImage(newsItemBean);
        } else if (NewsSegmentUtils.hasVideo(newsItemBean)) {
            // For video the id, cover, content and digest all come from the video info, so the
            // segment is identified by its vid.
            type = 3;
            segmentId = newsItemBean.getVideoinfo() == null ? "" : newsItemBean.getVideoinfo().getVid();
            imageUrl = newsItemBean.getVideoinfo() == null ? "" : newsItemBean.getVideoinfo().getCover();
            content = newsItemBean.getVideoinfo() == null ? "" : newsItemBean.getVideoinfo().getTitle();
            url = newsItemBean.getVideoinfo() == null ? "" : newsItemBean.getVideoinfo().getTitle();
        }
        segmentBean.setDocid(segmentId);
        segmentBean.setContent(content);
        segmentBean.setImage(imageUrl);
        segmentBean.setDigest(url);
        segmentBean.setColumnId(columnId);
        segmentBean.setType(type);

        return segmentBean;
    }

    private static String getFirstImage(NewsItemBean newsItemBean) {
        if (newsItemBean == null) {
            return "";
        }

        // The single image source wins; the image set is a comma-separated list of which only the
        // first entry is used, e.g. "a.jpg,b.jpg" gives "a.jpg". If both are empty the image
        // source value is returned as it is.
        String firstImage = newsItemBean.getImgsrc();
        if (TextUtils.isEmpty(firstImage)) {
            String images = newsItemBean.getImgsetUrls();
            if (!TextUtils.isEmpty(images)) {
                String imageUrls[] = images.split(",");
                firstImage = imageUrls[0];
            }
        }

        return firstImage;
    }

    public static String formatCount(Context context, int count) {
        if (count <= 0) {
            return "";
        }

        // Zero and negative counts were already rejected above, so counts below one hundred
        // thousand are shown in full.
        if (count > 0 && count < 100000) {
            return String.valueOf(count);
        }

        // 十万及以上按万计，保留一位小数并舍去多余位
        float countF = ((float) count) / 10000;
        DecimalFormat decimalFormat = new DecimalFormat(".#");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        // Example: 123456 becomes 12.3456 and is cut down to "12.3"; 100000 becomes 10.0, which
        // the optional fraction digit prints as "10". The ten-thousand unit string is appended
        // after it.
        String cs = decimalFormat.format(countF);
        return cs + context.getString(R.string.count_unit_ten_thousand);
    }

}
