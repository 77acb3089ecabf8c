/*
 * Binds the video detail header row: title, reply-count line, play count and a container of three
 * emoji reaction counts, all taken from the BaseVideoBean payload. setData keeps the bean in a
 * field so that onSegmentAction, called back by the emoji container, can record the chosen
 * reaction against the same video and publish it to a shared cache under a fixed key. Binding also
 * tells the item listener whether danmu writing is enabled, which depends on whether the player is
 * playing at bind time.
 */
package com.netease.newsreader.newarch.video.detail.content.view.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.news.list.segment.NewsSegmentUtils;
import com.netease.newsreader.newarch.news.list.segment.bean.EmojiActionChangeData;
import com.netease.newsreader.newarch.news.list.segment.view.SegmentActionCallback;
import com.netease.newsreader.newarch.news.list.segment.view.SegmentEmojiContainer;
import com.netease.newsreader.support.NRSupport;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.comment.beans.NRCommentOtherBean;
import com.netease.nr.biz.tie.comment.common.CommentUtils2;
import com.netease.nr.biz.video.VideoUtils;

public class VideoEmojiHolder extends BaseViewHolder<NRCommentOtherBean<BaseVideoBean>> implements SegmentActionCallback {
    /**
     * Payload of the last bound item, read by onSegmentAction; it becomes null when an item
     * arrives with a null payload.
     */
    private BaseVideoBean videoBean;

    public VideoEmojiHolder(ImageManager im, ViewGroup parent) {
        super(im, parent, R.layout.lt);
    }

    @Override
    public void setData(NRCommentOtherBean<BaseVideoBean> item) {
        // A null item returns before any view or theme is touched, and videoBean keeps the value
        // from the previous bind.
        if(item == null) return;
        videoBean = item.getOther();

        SegmentEmojiContainer segmentEmoji = findChildView(R.id.b3);
        // Registers this holder so emoji taps in the container come back through onSegmentAction.
        segmentEmoji.setSegmentActionCallback(this);

        TextView title = findChildView(R.id.b69);
        TextView info = findChildView(R.id.nc);
        View divider = findChildView(R.id.u5);
        TextView playCount = findChildView(R.id.at6);
        if(videoBean != null) {
            bindEmojiSegments(videoBean, segmentEmoji, divider);
            title.setText(videoBean.getTitle());
            info.setText(getContext2().getString(R.string.m0, videoBean.getReplyCount()));
            bindPlayCount(playCount, videoBean);
        }

        // Theme colors and backgrounds are applied whether or not the payload exists.
        ThemeApplier deviceManager = CommonManager.getInstance().getDeviceManager();
        deviceManager.setTextColor(title, R.color.nr);
        deviceManager.setTextColor(info, R.color.t4);
        deviceManager.setViewBackground(divider, R.drawable.a4r);
        deviceManager.setViewBackground(getItemView(), R.color.no);
    }

    private void bindPlayCount(TextView playCount, BaseVideoBean videoBean) {
        if (playCount == null || videoBean == null) return;
        // A count that parses to zero or below hides the view, so a play count of 0 shows no
        // label.
        long count = CollectionUtils.toLong(videoBean.getPlayCount());
        if (count <= 0) {
            ViewUtils.gone(playCount);
            return;
        }

        String formattedCount = VideoUtils.getLocalVideoPath(videoBean.getPlayCount());
        // The view is also hidden when the formatting helper returns empty text, so no label is
        // shown around an empty value.
        if (TextUtils.isEmpty(formattedCount)) {
            ViewUtils.gone(playCount);
            return;
        }

        playCount.setText(BaseApplication.getInstance().getString(R.string.a3j, formattedCount));
        ViewUtils.show(playCount);
        CommonManager.getInstance().getDeviceManager().setTextColor(playCount, R.color.t4);
    }

    private void bindEmojiSegments(BaseVideoBean videoBean, SegmentEmojiContainer segmentEmoji, View v) {
        if (videoBean == null) {
            segmentEmoji.setVisibility(View.GONE);
            v.setVisibility(View.GONE);
            return;
        }
        long boredCount = 0;
        long laughCount = 0;
        long enjoyCount = 0;

        // counts parsed before a failure are kept, the rest stay 0
        try {
            boredCount = Integer.valueOf(videoBean.getBoredWeight());
            laughCount = Integer.valueOf(videoBean.getLaughWeight());
            enjoyCount = Integer.valueOf(videoBean.getEnjoyWeight());
        } catch (Exception e) {
            Logger.debug("SegmentVideoCommentFragment", "视频详情页 段子表情数据有误：vid = " + videoBean.getVid() + " " + e.toString());
        }

        segmentEmoji.setVisibility(View.VISIBLE);
        // Counts are narrowed to int, and the container takes them as bored, enjoy, laugh, an
        // order that differs from the parse order above.
        segmentEmoji.bindData(videoBean.getVid(), (int) boredCount, (int) enjoyCount, (int) laughCount, true);
        v.setVisibility(View.VISIBLE);

        // The flag is stored on the bean before it is read, so enableDanmu is true only when the
        // bean allows danmu and the player is playing right now; the result goes to the listener
        // under code 5008.
        videoBean.setShowWriteDanmu(CommentUtils2.isPlayerPlaying());
        boolean enableDanmu = videoBean.enableDanmu() && videoBean.getShowWriteDanmu();
        getItemListener().onItemChildClick(this, enableDanmu,5008);
    }

    @Override
    public void onSegmentAction(int actionType) {
        if (videoBean == null) return;
        // Records the action against the video id and reply id, then puts an EmojiActionChangeData
        // under key_segments_action for readers of that cache key.
        NewsSegmentUtils.recordReadState(videoBean.getVid(), videoBean.getReplyid(), actionType);
        NRSupport.getInstance().getCache().put("key_segments_action", new EmojiActionChangeData(videoBean.getVid(), actionType));
    }


}
