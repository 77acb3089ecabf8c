/*
 * Holds the display state of one emoji reaction button: the drawables for the not-voted, voted and
 * animation states, the vote count, the user's own vote status and whether a label is shown.
 * SegmentEmojiContainer builds one per emoji type, and SegmentEmojiItemView reads it and switches
 * voteStatus between 1 and 2 on each click.
 */
package com.netease.newsreader.newarch.news.list.segment.bean;

import android.support.annotation.DrawableRes;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public class SegmentEmojiItemData implements IPatchBean{

    static final long serialVersionUID = -4518919348613237130L;

    @DrawableRes private int notVoteRes;//未表态的图标
    @DrawableRes private int votedRes;//已表态的图标
    @DrawableRes private int animRes;//点赞动画
    /**
     * Count without the user's own vote: SegmentEmojiItemView adds one when voteStatus is 2, so a
     * stored 10 is shown as 11.
     */
    private int voteCount;//表态数目
    private int voteStatus;//自己是否已经表态过.1未表态，2已表态
    private int type;//表态类型
    private boolean needText; //是否显示表态类型的文字

    public SegmentEmojiItemData(@DrawableRes int notVoteRes, @DrawableRes int votedRes, @DrawableRes int animRes, int voteCount, boolean voted, int type, boolean needText) {
        this.notVoteRes = notVoteRes;
        this.votedRes = votedRes;
        this.animRes = animRes;
        this.voteCount = voteCount;
        this.needText = needText;
        // The boolean is mapped to the two status codes, 2 when voted and 1 otherwise.
        // setVoteStatus skips this mapping and accepts any int.
        this.voteStatus = voted ? 2 : 1;
        this.type = type;
    }

    public @DrawableRes int getNotVoteRes() {
        return notVoteRes;
    }

    public void setNotVoteRes(@DrawableRes int notVoteRes) {
        this.notVoteRes = notVoteRes;
    }

    public @DrawableRes int getVotedRes() {
        return votedRes;
    }

    public void setVotedRes(@DrawableRes int votedRes) {
        this.votedRes = votedRes;
    }

    public @DrawableRes int getAnimRes() {
        return animRes;
    }

    public void setAnimRes(@DrawableRes int animRes) {
        this.animRes = animRes;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public int getVoteStatus() {
        return voteStatus;
    }

    public void setVoteStatus(int voteStatus) {
        this.voteStatus = voteStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isNeedText() {
        return needText;
    }

    public void setNeedText(boolean needText) {
        this.needText = needText;
    }
}
