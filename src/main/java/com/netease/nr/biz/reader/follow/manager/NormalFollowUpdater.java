/*
 * Applies server data about user follows to a FollowParams. A list refresh copies the status from
 * the row with the same follow id. A toggle result copies its status when the ids match and params
 * is follow type 1. A reset sets status 0.
 */
package com.netease.nr.biz.reader.follow.manager;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.nr.biz.reader.follow.beans.FollowResultBean;
import com.netease.nr.biz.reader.follow.beans.NormalFollowListBean;

/**
 * 普通关注更新
 */
public class NormalFollowUpdater implements FollowStateUpdater {
    @Override
    public void updateFromList(FollowParams params, Object entity) {
        if (entity instanceof NormalFollowListBean) {
            // Every matching row is applied in order, so if ids repeat the last one wins.
            for (FollowParams result : ((NormalFollowListBean) entity).getResult()) {
                if (result.getFollowId().equals(params.getFollowId())) {
                    params.setFollowStatus(result.getFollowStatus());
                }
            }
        }
    }

    @Override
    public void resetFollowStatus(FollowParams params, Object entity) {
        params.setFollowStatus(0);
    }

    @Override
    public void updateFromResult(FollowParams params, Object entity, boolean toFollow) {
        if (entity instanceof FollowResultBean) {
            final int type = params.getFollowType();
            FollowResultBean followResult = (FollowResultBean) entity;
            // Type 2 results are matched by the dyUserInfo ename, the same key toggleFollow's
            // parser puts into params; other results use followUserId.
            String followId = (followResult.getUserType() == 2 && followResult.getDyUserInfo() != null) ?
                    followResult.getDyUserInfo().getEname() : followResult.getFollowUserId();

            if (!CollectionUtils.isNotEmpty(followId)) {
                return;
            }
            if (followId.equals(params.getFollowId()) && type == 1) {
                params.setFollowStatus(followResult.getFollowStatus());
            }
        }
    }
}
