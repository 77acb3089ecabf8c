/*
 * Caches topic follows in the local database for the logged-in account, through the FollowCache
 * static helpers, behind a lazily created singleton. Writes stamp the current account's user id
 * onto each FollowParams before storing, and single-id lookups return null when no account is
 * logged in, so rows are kept per user. updateCache applies one follow toggle, while
 * saveSubjectFollows turns a server topic list into rows; loadSubjectFollowList calls
 * clearFollowCache first so that list replaces the user's earlier rows.
 */
package com.netease.nr.biz.reader.follow.manager;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.nr.base.db.cache.FollowCache;
import com.netease.nr.biz.reader.follow.beans.SubjectFollowListBean;

import java.util.ArrayList;
import java.util.List;

//订阅缓存
public class FollowCacheManager2 {
    private static FollowCacheManager2 instance;

    /**
     * Synchronized so concurrent first calls share one instance; the instance is never released.
     */
    public static synchronized FollowCacheManager2 getInstance() {
        if (instance == null) {
            instance = new FollowCacheManager2();
        }
        return instance;
    }

    private FollowCacheManager2() {
    }

    /**
     * 更新数据库缓存
     */
    public void updateCache(FollowParams params, boolean isFollow) {
        if (params == null) {
            return;
        }
        Logger.log("FollowCacheManager", "updateFollowCacheData");
        if (isFollow) {
            // Tries an upsert first and falls back to a plain save only when it reports 0, so a
            // follow is written either way; both paths overwrite the caller's user id with the
            // current account.
            if (getInstance().insertFollow(params) == 0) {
                getInstance().saveFollow(params);
            }
        } else {
            // Unfollowing removes the row rather than storing a status of 0.
            getInstance().deleteFollow(params.getFollowId());
        }
    }

    public void updatePushSwitch(String followId, int pushSwitch) {
        // Read-modify-write: a topic with no cached row, or a logged-out user, leaves the database
        // unchanged.
        FollowParams dbParams = queryFollow(followId);
        if (dbParams != null) {
            dbParams.setPushSwitch(pushSwitch);
            insertFollow(dbParams);
        }
    }

    /**
     * 保存话题数据
     */
    public void saveSubjectFollows(final SubjectFollowListBean bean) {
        if (DataUtils.isNotNull(bean) && DataUtils.isNotEmpty(bean.getData())) {
            final List<SubjectFollowListBean.SubjectFollowBean> data = bean.getData();
            List<FollowParams> results = new ArrayList<>(data.size());
            // Each entry with a non-empty topic id becomes a row marked followed (status 1) with
            // the server's push switch; for example, three entries where one has an empty id give
            // two rows.
            for (int i = 0; i < data.size(); i++) {
                String tid = data.get(i).getFavTopicId();
                int pushSwitch = data.get(i).getPushSwitch();
                if (!TextUtils.isEmpty(tid)) {
                    FollowParams resultBean = new FollowParams();
                    resultBean.setUserId(CommonManager.getInstance().getAccountManager().getData().getUserId());
                    resultBean.setFollowStatus(1);
                    resultBean.setFollowId(tid);
                    resultBean.setPushSwitch(pushSwitch);
                    results.add(resultBean);
                }
            }
            saveFollows(results);
        }
    }

    public int getPushSwitch2(String followId) {
        FollowParams dbParams = queryFollow(followId);
        if (dbParams != null) {
            return dbParams.getPushSwitch();
        }
        // Returns 0 both when the row is missing and when the user is logged out, the same value
        // as a stored switch of 0.
        return 0;
    }

    FollowParams getFollowParams(String followId) {
        return queryFollow(followId);
    }

    /**
     * Follow status of the cached topic, 0 when there is no row or the user is logged out.
     */
    int getFollowStatus(String followId) {
        FollowParams params = queryFollow(followId);
        return params != null ? params.getFollowStatus() : 0;
    }

    private int insertFollow(@NonNull FollowParams followParams) {
        followParams.setUserId(CommonManager.getInstance().getAccountManager().getData().getUserId());
        return FollowCache.upsertFollow(followParams);
    }

    public void clearFollowCache() {
        String userId = CommonManager.getInstance().getAccountManager().getData().getUserId();
        FollowCache.deleteFollowsByUser(userId);
    }

    private void deleteFollow(String followId) {
        FollowCache.deleteFollow(CommonManager.getInstance().getAccountManager().getData().getUserId(), followId);
    }

    public void saveFollow(@NonNull FollowParams followParams) {
        followParams.setUserId(CommonManager.getInstance().getAccountManager().getData().getUserId());
        FollowCache.saveFollow(followParams);
    }

    /**
     * Unlike saveFollow, this does not set user ids, so the rows must already carry them, as
     * saveSubjectFollows ensures; a null or empty list writes nothing.
     */
    public void saveFollows(List<FollowParams> followParams) {
        if (followParams == null || followParams.size() == 0) {
            return;
        }
        FollowCache.saveFollows(followParams);
    }

    public FollowParams queryFollow(String followId) {
        if (!CommonManager.getInstance().getAccountManager().isLogin()) {
            return null;
        }
        List<FollowParams> results = FollowCache.loadFollows(CommonManager.getInstance().getAccountManager().getData().getUserId(), followId);
        // Only the first matching row is returned; further rows for the same id are ignored.
        return results != null && results.size() > 0 ? results.get(0) : null;
    }

    public List<FollowParams> queryFollows(String... followId) {
        if (!CommonManager.getInstance().getAccountManager().isLogin()) {
            return null;
        }
        // Returns null, not an empty list, when logged out.
        return FollowCache.loadFollowsByIds(CommonManager.getInstance().getAccountManager().getData().getUserId(), followId);
    }
}
