/*
 * Keeps follow relations between a user and a subject in the SubjectFollow table, converting
 * between FollowParams and SubjectFollow rows through toFollowEntity and toFollowParams. Every
 * public method is static and goes through the shared GreenDao manager from CommonManager, passing
 * SubjectFollow.Contract.uri on writes. Lookups and deletes match rows by userId and subjectId,
 * where subjectId holds the param's followId. Most methods return early on a blank id: nothing is
 * written, an empty list comes back, or upsertFollow returns -1.
 */
package com.netease.nr.base.db.cache;

import android.text.TextUtils;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.SubjectFollowDao;
import com.netease.newsreader.common.db.greendao.table.SubjectFollow;
import com.netease.newsreader.common.utils.validation.DataUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class FollowCache {

    /**
     * Converts each param and inserts the whole batch in one insertAll call; null params are
     * dropped, but the followId of each param is not checked here as it is in saveFollow.
     */
    public static void saveFollows(List<FollowParams> params) {
        if (!UriFactory.isNotEmpty(params)) {
            return;
        }
        List<SubjectFollow> entities = new ArrayList<>(params.size());
        for (int i = 0; i < params.size(); i++) {
            SubjectFollow entity = toFollowEntity(params.get(i));
            if (entity != null) {
                entities.add(entity);
            }
        }
        CommonManager.getInstance().getGreenDaoManager().insertAll(entities, SubjectFollow.Contract.uri);
    }

    public static void saveFollow(FollowParams param) {
        if (param == null || TextUtils.isEmpty(param.getFollowId())) {
            return;
        }
        // The guard above means toFollowEntity cannot return null here, so insert always gets an
        // entity whose subjectId is the param's followId.
        SubjectFollow entity = toFollowEntity(param);
        CommonManager.getInstance().getGreenDaoManager().insert(entity, SubjectFollow.Contract.uri);
    }

    public static void deleteFollowsByUser(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Matches every row of this user whatever the subject; a blank userId returns before any
        // delete is issued.
        WhereCondition condition = SubjectFollowDao.Properties.userId.eq(userId);
        CommonManager.getInstance().getGreenDaoManager().delete(SubjectFollow.class, SubjectFollow.Contract.uri, condition);
    }

    /**
     * 删除个人关注关系
     */
    public static void deleteFollow(String userId, String subId) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(subId)) {
            return;
        }
        WhereCondition where1 = SubjectFollowDao.Properties.userId.eq(userId);
        WhereCondition where2 = SubjectFollowDao.Properties.subjectId.eq(subId);
        // Both conditions are handed to the same delete call, so rows are chosen by this user and
        // this subject together, not by either one alone.
        CommonManager.getInstance().getGreenDaoManager().delete(SubjectFollow.class, SubjectFollow.Contract.uri, where1, where2);
    }

    /**
     * 更新数据库中已存在的关注关系
     *
     * @return 1 已更新，0 数据库中不存在，-1 参数无效
     */
    public static int upsertFollow(FollowParams param) {
        if (param == null || TextUtils.isEmpty(param.getFollowId())) {
            return -1;
        }
        // The entity built from the param is both the source of the lookup keys and the row
        // written back; its userId comes straight from the param.
        SubjectFollow existFollow = toFollowEntity(param);
        WhereCondition where1 = SubjectFollowDao.Properties.userId.eq(existFollow.getUserId());
        WhereCondition where2 = SubjectFollowDao.Properties.subjectId.eq(existFollow.getSubjectId());
        List<SubjectFollow> dbFollows = CommonManager.getInstance().getGreenDaoManager().query(SubjectFollow.class, where1, where2);
        if (DataUtils.isNotEmpty(dbFollows)) {
            // Copying the stored id onto the fresh entity makes update rewrite that existing row
            // instead of using a new key. Example: stored row id 7 for user u1 and subject s1,
            // param (u1, s1, new status) gives the entity id 7, row 7 takes the new status and
            // push switch, and 1 is returned; with several matches only the first is rewritten.
            existFollow.setId(dbFollows.get(0).getId());
            CommonManager.getInstance().getGreenDaoManager().update(existFollow, SubjectFollow.Contract.uri);
            return 1;
        }
        // No row for this user and subject: nothing is inserted and 0 tells the caller the follow
        // was not stored.
        return 0;
    }

    public static List<FollowParams> loadFollows(String userId, String subId) {
        // The result is never null; it stays empty when either id is blank or no row matches.
        List<FollowParams> follows = new ArrayList<>();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(subId)) {
            return follows;
        }
        WhereCondition where1 = SubjectFollowDao.Properties.userId.eq(userId);
        WhereCondition where2 = SubjectFollowDao.Properties.subjectId.eq(subId);
        List<SubjectFollow> entities = CommonManager.getInstance().getGreenDaoManager().query(SubjectFollow.class, where1, where2);
        if (DataUtils.isNotEmpty(entities)) {
            for (int i = 0; i < entities.size(); i++) {
                FollowParams param = toFollowParams(entities.get(i));
                if (param != null) {
                    follows.add(param);
                }
            }
        }
        return follows;
    }

    /**
     * Like loadFollows but matches any of several subjects with an IN condition; e.g. user u1 with
     * ids s1, s2 returns u1's rows for s1 and s2 and skips ids that have no row. A null or empty
     * id array returns an empty list without querying.
     */
    public static List<FollowParams> loadFollowsByIds(String userId, String... subscribeIds) {
        List<FollowParams> follows = new ArrayList<>();
        if (TextUtils.isEmpty(userId) || !DataUtils.isNotEmpty(subscribeIds)) {
            return follows;
        }
        WhereCondition where1 = SubjectFollowDao.Properties.userId.eq(userId);
        WhereCondition where2 = SubjectFollowDao.Properties.subjectId.in(subscribeIds);
        List<SubjectFollow> entities = CommonManager.getInstance().getGreenDaoManager().query(SubjectFollow.class, where1, where2);
        if (DataUtils.isNotEmpty(entities)) {
            for (int i = 0; i < entities.size(); i++) {
                FollowParams param = toFollowParams(entities.get(i));
                if (param != null) {
                    follows.add(param);
                }
            }
        }
        return follows;
    }

    /**
     * followId goes into the subjectId column; no row id is set, so the entity has no key until
     * upsertFollow copies one in.
     */
    private static SubjectFollow toFollowEntity(FollowParams param) {
        if (param == null) {
            return null;
        }
        SubjectFollow entity = new SubjectFollow();
        entity.setUserId(param.getUserId());
        entity.setSubjectId(param.getFollowId());
        entity.setFollowStatus(param.getFollowStatus());
        entity.setPushSwitch(param.getPushSwitch());
        return entity;
    }

    private static FollowParams toFollowParams(SubjectFollow entity) {
        if (entity == null) {
            return null;
        }
        FollowParams param = new FollowParams();
        param.setUserId(entity.getUserId());
        // Reverse of toFollowEntity: subjectId is handed back as followId, so a saved param
        // round-trips with the same four values.
        param.setFollowId(entity.getSubjectId());
        param.setFollowStatus(entity.getFollowStatus());
        param.setPushSwitch(entity.getPushSwitch());
        return param;
    }
}
