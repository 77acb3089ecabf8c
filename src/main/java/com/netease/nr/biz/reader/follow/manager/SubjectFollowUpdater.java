/*
 * Applies server data about topic follows to a FollowParams. A list refresh marks it followed when
 * its follow id appears among the listed topic ids. A toggle result copies the status, and may
 * adjust the follower count, when the ids match and params is follow type 2. A reset sets status
 * 0.
 */
package com.netease.nr.biz.reader.follow.manager;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.nr.biz.reader.follow.beans.SubjectFollowListBean;
import com.netease.nr.biz.reader.follow.beans.SubjectFollowResultBean;

import java.util.List;

/**
 * 话题关注更新
 */
public class SubjectFollowUpdater implements FollowStateUpdater {
    @Override
    public void updateFromList(FollowParams params, Object entity) {
        if (entity instanceof SubjectFollowListBean) {
            final List<SubjectFollowListBean.SubjectFollowBean> data = ((SubjectFollowListBean) entity).getData();
            if (data != null && data.size() > 0) {
                for (SubjectFollowListBean.SubjectFollowBean subjectBean : data) {
                    if (subjectBean != null && CollectionUtils.isNotEmpty(subjectBean.getFavTopicId())) {
                        if (subjectBean.getFavTopicId().equals(params.getFollowId())) {
                            // Listed topics are all treated as followed; a topic absent from the
                            // list keeps whatever status params already had.
                            params.setFollowStatus(1);
                        }
                    }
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
        if (entity instanceof SubjectFollowResultBean) {
            final int type = params.getFollowType();
            SubjectFollowResultBean subResult = (SubjectFollowResultBean) entity;
            if (subResult.getResult() == null) {
                return;
            }
            String followId = subResult.getResult().getFavTopicId();
            if (CollectionUtils.isNotEmpty(followId) && followId.equals(params.getFollowId()) && type == 2) {
                params.setFollowStatus(subResult.getResult().getFavStatus());

                // The count changes only when toFollow is true: favStatus 0 lowers it by one and
                // any other status raises it, so a count of 10 with favStatus 1 becomes 11; with
                // toFollow false the count is left as is.
                if (toFollow) {
                    if (subResult.getResult().getFavStatus() == 0) {
                        params.setFollowCount(params.getFollowCount() - 1);
                    } else {
                        params.setFollowCount(params.getFollowCount() + 1);
                    }
                }
            }
        }
    }
}
