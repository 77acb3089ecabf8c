package com.netease.nr.biz.pc.commentfollow.bean;

import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

/**
 * Count of new comment-follow feed items.
 */
public class FeedCountBean extends BaseCodeMsgBean {

    private int feedcount;

    public int getFeedcount() {
        return feedcount;
    }
}
