/*
 * Works out which key identifies the followable subject of a news item and whether the user
 * follows it. getFollowKey yields a topic id for motif-style items and a read-agent identifier
 * otherwise. isFollowable checks that key in FollowModel. The helper is a lazily created
 * singleton.
 */
package com.netease.newsreader.newarch.news.list.base;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.nr.biz.reader.follow.manager.FollowModel;

/**
 * 推荐标签话题订阅、关注帮助类
 */

public class FollowHelper {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FollowHelper instance = null;

    private FollowHelper() {
    }

    public static FollowHelper getInstance() {
        if (instance == null) {
            synchronized (FollowHelper.class) {
                if (instance == null) {
                    instance = new FollowHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false for an invalid item or an empty key before any follow lookup is made.
     */
    public boolean isFollowable(NewsItemBean newsItemBean) {
        if (!CollectionUtils.isValid(newsItemBean)) {
            return false;
        }
        String followKey = getFollowKey(newsItemBean);
        if (!CollectionUtils.isValid(followKey)) {
            return false;
        }
        //话题样式判断本地订阅状态
        return ShowStyleUtils.isMotifStyle(newsItemBean.getShowStyle()) ? FollowModel.isSubjectFollowedLocal(followKey) : FollowModel.isFollowed(followKey);
    }

    public String getFollowKey(NewsItemBean newsItemBean) {
        String pc = "";
        if (CollectionUtils.isValid(newsItemBean)) {
            if (ShowStyleUtils.isMotifStyle(newsItemBean.getShowStyle())) {
                if (CollectionUtils.isValid(newsItemBean.getMotif())) {
                    pc = newsItemBean.getMotif().getId();
                }
            } else if (CollectionUtils.isValid(newsItemBean.getRecommendInfo()) && CollectionUtils.isValid(newsItemBean.getRecommendInfo().getReadAgent())) {
                NewsItemBean.ReadAgent readAgent = newsItemBean.getRecommendInfo().getReadAgent();
                // A read agent of user type 2 that has user info is keyed by its ename, and any
                // other by its user id. With no motif or read agent the key stays empty.
                pc = (readAgent.getUserType() == 2 && CollectionUtils.isValid(readAgent.getDyUserInfo())) ? readAgent.getDyUserInfo().getEname() : readAgent.getUserId();
            }
        }
        return pc;
    }

    public String getMotifId(NewsItemBean newsItemBean) {
        // Empty for a null item or a null motif, though the motif's own id is returned as it is.
        return newsItemBean == null ? "" : newsItemBean.getMotif() == null ? "" : newsItemBean.getMotif().getId();
    }

    public String getFollowId(String pc) {
        FollowParams followParams = FollowModel.getFollowParamsByEname(pc);
        // Null when FollowModel finds no params for the ename.
        return CollectionUtils.isValid(followParams) ? followParams.getFollowId() : null;
    }
}
