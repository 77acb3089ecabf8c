/*
 * Adapts either a video bean or an ad item to the SupportItem interface. A bind method fills the
 * post id, galaxy id, supported flag and count, and getSupportText turns the count into display
 * text. The bind methods and setEmptyText return this so calls can be chained. A null argument
 * returns at once and keeps any state set earlier.
 */
package com.netease.newsreader.newarch.news.list.video;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.biz.support.SupportItem;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.nr.base.read.ReadStatusUtils;
import com.netease.nr.biz.video.VideoUtils;

public class VideoSupportInfo implements SupportItem {

    private String galaxyId;
    private String postId;
    /**
     * Null until setEmptyText is called, and shown whenever the count is zero or below.
     */
    private String emptyText;
    private boolean supported = false;
    private int supportNum = 0;

    public VideoSupportInfo bindVideoBean(BaseVideoBean videoBean) {
        if (videoBean == null)
            return this;

        postId = videoBean.getReplyid();
        // The up-vote state is looked up by the reply id, the same value stored as postId.
        supported = ReadStatusUtils.isUpVoted(videoBean.getReplyid());
        supportNum = CollectionUtils.toInt(videoBean.getVoteCount());
        // One is added when this reply is already up-voted, so a vote count of 12 shows as 13.
        if (supported) {
            supportNum++;
        }
        galaxyId = videoBean.getVid();

        return this;
    }

    public VideoSupportInfo bindAdItem(AdItemBean adItemBean) {

        if (adItemBean == null)
            return this;

        // Without comments info the post id falls back to an empty string. That string is then the
        // key used for the up-vote lookup.
        postId = adItemBean.getAdCommentsInfo() != null ? adItemBean.getAdCommentsInfo().getPostId() : "";

        supported = ReadStatusUtils.isUpVoted(postId);
        // Unlike bindVideoBean, no one is added for an up-voted ad, so the count is taken as
        // given.
        supportNum = adItemBean.getAdCommentsInfo() != null ? adItemBean.getAdCommentsInfo().getSupportNum() : 0;
        galaxyId = adItemBean.getAdCommentsInfo() != null ? adItemBean.getAdCommentsInfo().getSupportGalaxyId() : "";

        return this;
    }

    @Override
    public boolean isSupported() {
        return supported;
    }

    @Override
    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    @Override
    public int getSupportNum() {
        return supportNum;
    }

    @Override
    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    @Override
    public String getPostId() {
        return postId;
    }

    @Override
    public String getSupportGalaxyId() {
        return galaxyId;
    }

    public String getSupportText() {
        // A count of zero or below returns emptyText, which is null if setEmptyText was never
        // called.
        return  (supportNum <= 0) ? emptyText : VideoUtils.getLocalVideoPath(String.valueOf((supportNum)));
    }

    public VideoSupportInfo setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        return this;
    }
}
