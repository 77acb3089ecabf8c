/*
 * Keeps the local database copy of the current user's follows in step with follow actions, and
 * sends every read and write to FollowManager under the account's user id. One lazily created
 * instance is shared. Each write first puts the current user id onto the FollowParams, so a row
 * belongs to whoever is logged in when the call is made. updateFollowCacheData tries an update
 * first and inserts only when the update reports 0. Lookups return the first matching row or null,
 * and updateFollowCount changes the follow count held in the account profile.
 */
package com.netease.nr.biz.reader.follow.manager;

import android.support.annotation.NonNull;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.nr.base.db.cache.FollowManager;
import com.netease.router.function.AccountUpdater;

import java.util.List;

/**
 * 关注和取消关注的新闻源缓存数据管理类
 */
public class FollowCacheManager {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static FollowCacheManager instance;

    private FollowCacheManager() {

    }

    /**
     * Synchronized so that two threads making the first call at the same time still end up with
     * one instance.
     */
    public synchronized static FollowCacheManager getInstance() {
        if (instance == null) {
            instance = new FollowCacheManager();
        }
        return instance;
    }

    /**
     * 更新关注的数据
     */
    public void updateFollowCacheData(FollowParams followParams, boolean hasFollowed) {
        if (followParams == null) {
            return;
        }
        Logger.d("FollowCacheManager", "updateFollowCacheData:" + followParams.getFollowId() + " state:" + followParams.getFollowStatus());
        // When following, insertFollow (which runs FollowManager.updateFollow) is tried first, and
        // a result of 0 is taken to mean no existing row, so saveFollow inserts one. When
        // unfollowing, the row for the current user and followId is deleted.
        if (hasFollowed) {
            if (getInstance().insertFollow(followParams) == 0) {
                getInstance().saveFollow(followParams);
            }
        } else {
            getInstance().deleteFollow(followParams.getFollowId());
        }
    }

    /**
     * 更新数据库中的pushSwitch推送开关
     */
    void updateFollowPushSwitch(String followId, int pushSwitch) {

        // Read, modify, write: the push switch is stored only on an existing cached row. With no
        // row, nothing is written and only a log line records the miss.
        FollowParams queryBean = queryFollow(followId);
        if (queryBean != null) {
            queryBean.setPushSwitch(pushSwitch);
            insertFollow(queryBean);
            Logger.d("FollowCacheManager", "updateFollowPushSwitch success, ename = " + followId + " switch:" + pushSwitch);
        } else {
            Logger.d("FollowCacheManager", "updateFollowPushSwitch query null ");
        }
    }

    /**
     * 更新个人界面中的关注数
     */
    public void updateFollowCount(boolean oldHasFollowed, boolean newHasFollowed) {
        // The current count is read once here, and the new value passed to the updater below is
        // worked out from this read.
        int count = CommonManager.getInstance().getProfileManager().getData().getFollowCount();
        Logger.d("FollowCacheManager", "updateFollowConfigValue count:" + count);

        // Only a real change of state moves the count. With count 5, old false and new true gives
        // 6, and old true and new false gives 4. Calls where the state does not change leave the
        // count alone.
        if (newHasFollowed && !oldHasFollowed) {
            final int newCount = count + 1;
            CommonManager.getInstance().getProfileManager().update(new AccountUpdater<BeanProfile, BeanProfile>() {
                @Override
                public BeanProfile call(BeanProfile data) {
                    data.setFollowCount(newCount);
                    return data;
                }
            });
        } else if (!newHasFollowed && oldHasFollowed) {
            // Keeps the count from going below zero: with a count of 0, an unfollow makes no
            // update.
            if (count > 0) {
                final int newCount = count - 1;
                CommonManager.getInstance().getProfileManager().update(new AccountUpdater<BeanProfile, BeanProfile>() {
                    @Override
                    public BeanProfile call(BeanProfile data) {
                        data.setFollowCount(newCount);
                        return data;
                    }
                });
            }
        }
    }

    /**
     * 根据ID或者是关注的Ename空间名获得对应关注的数据
     */
    FollowParams queryBean(String followId) {
        Logger.d("FollowCacheManager", "queryBeanByIdOrEname :" + followId);
        return queryFollow(followId);
    }

    /**
     * 更新缓存中的关注新闻源列表
     */
    void saveFollowList(List<FollowParams> followSourceList) {
        // A null or empty list returns without touching the database.
        if (followSourceList == null || followSourceList.size() == 0) {
            return;
        }
        FollowManager.insertFollows(followSourceList);
    }

    private void saveFollow(@NonNull FollowParams followSource) {

        // Unlike insertFollow, this adds a new row through FollowManager.insertFollow. It is
        // reached only after an update returned 0.
        followSource.setUserId(CommonManager.getInstance().getAccountManager().getData().getUserId());
        FollowManager.insertFollow(followSource);
    }

    /**
     * 清空缓存中所有的关注数据
     */
    void clearCache() {
        // Removes only the rows of the current user id, so rows kept for other accounts stay.
        FollowManager.deleteFollowsByUser(CommonManager.getInstance().getAccountManager().getData().getUserId());
    }

    /**
     * 根据ID或者是关注的Ename空间名从数据库表中删除指定的关注数条数据
     */
    private void deleteFollow(String followId) {
        FollowManager.deleteFollow(CommonManager.getInstance().getAccountManager().getData().getUserId(), followId);
    }

    /**
     * 缓存某一条新闻源信息到数据库
     */
    private int insertFollow(@NonNull FollowParams followSource) {
        // Its return value is the result of FollowManager.updateFollow, and updateFollowCacheData
        // uses that result to choose between updating and inserting.
        followSource.setUserId(CommonManager.getInstance().getAccountManager().getData().getUserId());
        return FollowManager.updateFollow(followSource);
    }

    /**
     * 根据ID或者是关注的Ename空间名从数据库中查询指定的关注数据
     */
    FollowParams queryFollow(final String followId) {
        // Several rows may match, but only the first is returned; an empty or null result gives
        // null.
        List<FollowParams> followings = FollowManager.getFollowing(CommonManager.getInstance().getAccountManager().getData().getUserId(), followId);
        if(followings != null && followings.size() > 0) {
            return followings.get(0);
        }
        return null;
    }

    /**
     * 根据ID或者是关注的Ename空间名从数据库中查询指定的关注数据
     */
    FollowParams queryFollowByEname(final String followId) {
        // Same shape as queryFollow, but it looks the id up through FollowManager.getFollowers
        // instead of getFollowing.
        List<FollowParams> followings = FollowManager.getFollowers(CommonManager.getInstance().getAccountManager().getData().getUserId(),followId);
        if(followings != null && followings.size() > 0) {
            return followings.get(0);
        }
        return null;
    }
}
