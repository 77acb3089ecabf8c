package com.netease.nr.biz.reader.follow.manager;

import com.netease.newsreader.common.base.view.follow.params.FollowParams;

/**
 * 订阅状态更新数据接口
 */
public interface FollowStateUpdater {

    /**
     * 列表接口数据更新关注信息
     */
    void updateFromList(FollowParams params, Object entity);

    /**
     * 关注接口更新关注信息
     */
    void updateFromResult(FollowParams params, Object entity, boolean notifyStateChanged);

    /**
     * 重置关注状态
     */
    void resetFollowStatus(FollowParams params, Object entity);
}
