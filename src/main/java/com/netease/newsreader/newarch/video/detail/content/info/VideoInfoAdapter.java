/*
 * Adapts video entries to the DefaultNewsItemProvider getters: each override casts the Object bean
 * to NRCommentOtherBean and reads a field of the BaseVideoBean from getOther(). Beyond the
 * documented pairs, getTitle2 yields the formatted duration, getRank the rec type, getCornerImage
 * the pv count, getSkipType2 the reason or topic name, and getRecommendReason the cover. A bean of
 * any other class makes the cast throw ClassCastException.
 */
package com.netease.newsreader.newarch.video.detail.content.info;

import android.text.TextUtils;

import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.biz.video.VideoUtils;
import com.netease.newsreader.newarch.news.list.base.DefaultNewsItemProvider;
import com.netease.nr.biz.comment.beans.NRCommentOtherBean;

/**
 * Maps the DefaultNewsItemProvider getters onto BaseVideoBean fields, under different names:
 * getLikeCount returns the reply count and getTitle the title.
 */
public class VideoInfoAdapter extends DefaultNewsItemProvider {

    @Override
    public String getTitle2(Object bean) {
        return getDurationText((NRCommentOtherBean) bean);
    }

    @Override
    public int getLikeCount(Object bean) {
        return getReplyCount3((NRCommentOtherBean) bean);
    }

    @Override
    public int getRank(Object bean) {
        return getRecType2((NRCommentOtherBean) bean);
    }

    @Override
    public String getCornerImage(Object bean) {
        return getPvCount2((NRCommentOtherBean) bean);
    }

    @Override
    public String getSkipType2(Object bean) {
        return getRecReasonOrTopic((NRCommentOtherBean) bean);
    }

    @Override
    public String getRecommendReason(Object bean) {
        return getCover3((NRCommentOtherBean) bean);
    }

    @Override
    public String getTitle(Object bean) {
        return getTitle6((NRCommentOtherBean) bean);
    }

    public String getTitle6(NRCommentOtherBean<BaseVideoBean> bean) {
        return bean.getOther().getTitle();
    }

    /**
     * Falls back to the topic's tname only when recReason is null or empty. For example, an empty
     * reason with topic tname "Sports" gives "Sports". With no topic, the empty or null reason is
     * returned unchanged.
     */
    public String getRecReasonOrTopic(NRCommentOtherBean<BaseVideoBean> bean) {
        if (bean == null || bean.getOther() == null) {
            return "";
        }

        String ret = bean.getOther().getRecReason();

        if (TextUtils.isEmpty(ret)) {
            BaseVideoBean.VideoTopicBean topicBean = bean.getOther().getVideoTopic();
            if (topicBean != null) ret = topicBean.getTname();
        }

        return ret;
    }

    public int getRecType2(NRCommentOtherBean<BaseVideoBean> bean) {
        if (bean == null || bean.getOther() == null) {
            // Returns -1 for a missing bean or video, so callers get a number without a null
            // check.
            return -1;
        }

        return bean.getOther().getRecType();
    }

    public int getReplyCount3(NRCommentOtherBean<BaseVideoBean> bean) {
        try {
            // A reply count of "12" gives 12, while an empty, null or non-numeric string makes
            // parseInt throw NumberFormatException, which becomes 0. Only that exception is
            // caught, so the bean and its video must be non-null.
            return Integer.parseInt(bean.getOther().getReplyCount());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getPvCount2(NRCommentOtherBean<BaseVideoBean> bean) {
        return bean.getOther().getPvCount();
    }

    public String getCover3(NRCommentOtherBean<BaseVideoBean> bean) {
        return bean.getOther().getCover();
    }

    public String getDurationText(NRCommentOtherBean<BaseVideoBean> bean) {
        return VideoUtils.formatDuration(bean.getOther().getLength());
    }
}
