/*
 * Keeps the local record of follow relations in the greenDAO FollowTable. Each row pairs a login
 * user with a followed user and adds a follow status, a push switch and a tid. Writes convert
 * FollowParams with toFollowTable and go through the shared greenDAO manager. Reads filter by the
 * login user plus either the followed user or the tid, and convert back with toFollowParams. The
 * numeric row id never passes through these conversions, so updateFollow first looks up the stored
 * row for the same pair and copies its id onto the new object before updating.
 */
package com.netease.nr.base.db.cache;

import android.text.TextUtils;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.FollowDao;
import com.netease.newsreader.common.db.greendao.table.FollowTable;
import com.netease.newsreader.common.utils.validation.DataUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class FollowManager {
    /**
     * 关注本地存储的字段
     */
    public static final String[] followColumns = {"_id", "user_id_login", "user_id_follow", "follow_status"};

    /**
     * 存储关注信息
     *
     * @param beanFollows 关注信息列表
     */
    public static void insertFollows(List<FollowParams> beanFollows) {
        // Empty input returns before any write. Entries are converted in order, and null entries
        // are skipped.
        if (!UriFactory.isNotEmpty(beanFollows)) {
            return;
        }
        List<FollowTable> tables = new ArrayList<>(beanFollows.size());
        // Unlike insertFollow, this loop does not filter out entries with an empty follow id; they
        // are saved with the rest in one batch call.
        for (int i = 0, size = beanFollows.size(); i < size; i++) {
            FollowTable followTable = toFollowTable(beanFollows.get(i));
            if (followTable != null) {
                tables.add(followTable);
            }
        }
        CommonManager.getInstance().getGreenDaoManager().save(tables, FollowTable.FollowTableUri.URI);
    }

    /**
     * 存储单独关注信息
     *
     * @param beanFollow 关注信息
     */
    public static void insertFollow(FollowParams beanFollow) {
        // A follow without a followed-user id is ignored.
        if (beanFollow == null || TextUtils.isEmpty(beanFollow.getFollowId())) {
            return;
        }
        CommonManager.getInstance().getGreenDaoManager().save(toFollowTable(beanFollow), FollowTable.FollowTableUri.URI);
    }

    /**
     * 删除某一关注信息
     *
     * @param loginUserId  用户ID
     * @param followUserId 被关注的用户ID
     */
    public static void deleteFollow(String loginUserId, String followUserId) {
        if (TextUtils.isEmpty(loginUserId) || TextUtils.isEmpty(followUserId)) {
            return;
        }
        // Both conditions are passed to the delete call, narrowing it to this login user and
        // followed user.
        WhereCondition whereCondition01 = FollowDao.Properties.loginUserId.eq(loginUserId);
        WhereCondition whereCondition02 = FollowDao.Properties.followUserId.eq(followUserId);
        CommonManager.getInstance().getGreenDaoManager().delete(FollowTable.class, FollowTable.FollowTableUri.URI, whereCondition01, whereCondition02);
    }

    /**
     * 删除关注
     *
     * @param loginUserId 用于关注的用户ID
     */
    public static void deleteFollowsByUser(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId)) {
            return;
        }
        // Removes every follow row stored for this login user, whoever is followed.
        WhereCondition whereCondition = FollowDao.Properties.loginUserId.eq(loginUserId);
        CommonManager.getInstance().getGreenDaoManager().delete(FollowTable.class, FollowTable.FollowTableUri.URI, whereCondition);
    }

    /**
     * 更新关注
     *
     * @param beanFollow 关注信息
     */
    public static int updateFollow(FollowParams beanFollow) {
        // Returns -1 for missing input or an empty follow id, 1 when a matching row was found and
        // updated, and 0 when none matched; nothing is inserted in that last case. For example, a
        // pair already stored with id 7 is rewritten under id 7 with the new status, push switch
        // and tid.
        if (beanFollow == null || TextUtils.isEmpty(beanFollow.getFollowId())) {
            return -1;
        }
        FollowTable followTable = toFollowTable(beanFollow);
        WhereCondition whereCondition01 = FollowDao.Properties.loginUserId.eq(followTable.getLoginUserId());
        WhereCondition whereCondition02 = FollowDao.Properties.followUserId.eq(followTable.getFollowUserId());
        List<FollowTable> list = CommonManager.getInstance().getGreenDaoManager().query(FollowTable.class, whereCondition01, whereCondition02);
        if (DataUtils.isNotEmpty(list)) {
            // Reusing the stored id makes the update target that row, since toFollowTable leaves
            // the id unset. If several rows share the pair, only the first one is rewritten.
            followTable.setId(list.get(0).getId());
            CommonManager.getInstance().getGreenDaoManager().update(followTable, FollowTable.FollowTableUri.URI);
            return 1;
        }
        return 0;
    }

    /**
     * 获取关注列表
     *
     * @param loginUserId 用户ID
     * @param tid         被关注的用户ID
     */
    public static List<FollowParams> getFollowing(String loginUserId, String tid) {
        // Returns an empty list, never null, both for missing arguments and when nothing matches.
        List<FollowParams> beanFollows = new ArrayList<FollowParams>();
        if (TextUtils.isEmpty(loginUserId) || TextUtils.isEmpty(tid)) {
            return beanFollows;
        }
        WhereCondition whereCondition01 = FollowDao.Properties.loginUserId.eq(loginUserId);
        WhereCondition whereCondition02 = FollowDao.Properties.followUserId.eq(tid);
        List<FollowTable> tables = CommonManager.getInstance().getGreenDaoManager().query(FollowTable.class, whereCondition01, whereCondition02);
        if (DataUtils.isNotEmpty(tables)) {
            for (int i = 0, size = tables.size(); i < size; i++) {
                // Rows that convert to null are skipped, so the result can be shorter than the
                // query result.
                FollowParams bean = toFollowParams(tables.get(i));
                if (bean != null) {
                    beanFollows.add(bean);
                }
            }
        }
        return beanFollows;
    }

    /**
     * 根据tid获取关注信息
     *
     * @param loginUserId 用户ID
     * @param tid         关注信息的tid
     */
    public static List<FollowParams> getFollowers(String loginUserId, String tid) {
        List<FollowParams> beanFollows = new ArrayList<FollowParams>();
        if (TextUtils.isEmpty(loginUserId) || TextUtils.isEmpty(tid)) {
            return beanFollows;
        }
        WhereCondition whereCondition01 = FollowDao.Properties.loginUserId.eq(loginUserId);
        // Matches on tid instead of the followed-user id; otherwise this works exactly like
        // getFollowing.
        WhereCondition whereCondition02 = FollowDao.Properties.tid.eq(tid);
        List<FollowTable> tables = CommonManager.getInstance().getGreenDaoManager().query(FollowTable.class, whereCondition01, whereCondition02);
        if (DataUtils.isNotEmpty(tables)) {
            for (int i = 0, size = tables.size(); i < size; i++) {
                FollowParams bean = toFollowParams(tables.get(i));
                if (bean != null) {
                    beanFollows.add(bean);
                }
            }
        }
        return beanFollows;
    }

    private static FollowTable toFollowTable(FollowParams beanFollow) {
        if (beanFollow == null)
            return null;

        // Copies five fields and no id. toFollowParams below copies the same five fields back, so
        // a round trip keeps everything except the row id.
        FollowTable followTable = new FollowTable();
        followTable.setLoginUserId(beanFollow.getUserId());
        followTable.setFollowUserId(beanFollow.getFollowId());
        followTable.setFollowStatus(beanFollow.getFollowStatus());
        followTable.setPushSwitch(beanFollow.getPushSwitch());
        followTable.setTid(beanFollow.getTid());
        return followTable;
    }

    private static FollowParams toFollowParams(FollowTable table) {
        if (table == null)
            return null;

        FollowParams followParams = new FollowParams();
        followParams.setUserId(table.getLoginUserId());
        followParams.setFollowId(table.getFollowUserId());
        followParams.setFollowStatus(table.getFollowStatus());
        followParams.setPushSwitch(table.getPushSwitch());
        followParams.setTid(table.getTid());
        return followParams;
    }

}
