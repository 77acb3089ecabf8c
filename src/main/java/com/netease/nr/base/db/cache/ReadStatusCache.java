/*
 * Reads and writes per-article state rows in the ArticleReadStatus table, found by docid and
 * converted to and from ReadStatusBean. saveReadStatus inserts a full copy of the bean, while
 * updateReadStatus merges only the bean's non-empty fields into the first stored row for that
 * docid. loadReadStatuses returns at most 100 rows in id order. Two maintenance methods delete
 * rows read more than three days ago and turn recommendStatus "1" into "0" inside one transaction.
 */
package com.netease.nr.base.db.cache;

import android.text.TextUtils;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.ReadStatusDao;
import com.netease.newsreader.common.db.greendao.table.ArticleReadStatus;
import com.netease.nr.base.read.bean.ReadStatusBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 存取文章状态（已读、赞、踩、无聊等）相关{@link ReadStatusBean}表
 */
public class ReadStatusCache {

    public static void saveReadStatus(ReadStatusBean bean) {
        if (bean == null) {
            return;
        }
        // No lookup by docid happens here; a bean id of -1 is written as a null id (see
        // toReadStatusEntity).
        ArticleReadStatus entity = toReadStatusEntity(bean);
        if (entity != null) {
            CommonManager.getInstance().getGreenDaoManager().insert(entity, ArticleReadStatus.Contract.uri);
        }
    }

    /**
     * 更新文章阅读状态
     *
     * @param bean 文章阅读状态
     */
    public static void updateReadStatus(ReadStatusBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getDocid())) {
            return;
        }
        WhereCondition condition = ReadStatusDao.Properties.docid.eq(bean.getDocid());
        List<ArticleReadStatus> articles = CommonManager.getInstance().getGreenDaoManager().query(ArticleReadStatus.class, condition);
        if (UriFactory.isNotEmpty(articles)) {
            // Only the first row with this docid is merged and written back; other rows sharing
            // the docid are left as they are.
            ArticleReadStatus entity = articles.get(0);
            if (entity != null) {
                // Merge, not overwrite: fillReadStatusEntity changes only the fields the bean
                // actually carries.
                fillReadStatusEntity(entity, bean);
            }
            CommonManager.getInstance().getGreenDaoManager().update(entity, ArticleReadStatus.Contract.uri);
        }
    }

    /**
     * 从数据库中按Id排序取得最多100条文章阅读状态
     *
     * @return 文章阅读状态
     */
    public static List<ReadStatusBean> loadReadStatuses() {
        List<ReadStatusBean> statuses = new ArrayList<>();

        // Rows come back in id order capped at 100, so any further stored rows are not returned;
        // each is converted with toReadStatusBean.
        List<ArticleReadStatus> articles = CommonManager.getInstance().getGreenDaoManager().queryOrdered(ArticleReadStatus.class, true, ReadStatusDao.Properties.Id, 100,null);
        if (UriFactory.isNotEmpty(articles)) {
            for (int i = 0, size = articles.size(); i < size; i++) {
                ReadStatusBean bean = toReadStatusBean(articles.get(i));
                if (bean != null) {
                    statuses.add(bean);
                }
            }
        }
        return statuses;
    }

    public static boolean hasReadStatus(String docId) {
        if (TextUtils.isEmpty(docId)) {
            return false;
        }
        // True when at least one row has this docid; a blank docId counts as not read without
        // querying.
        WhereCondition condition = ReadStatusDao.Properties.docid.eq(docId);
        List<ArticleReadStatus> articles = CommonManager.getInstance().getGreenDaoManager().query(ArticleReadStatus.class, condition);
        return UriFactory.isNotEmpty(articles);
    }

    /**
     * 查询单篇文章的阅读状态
     *
     * @param docId 文章docid
     * @return 文章阅读状态
     */
    public static ReadStatusBean findReadStatus(String docId) {
        if (TextUtils.isEmpty(docId)) {
            return null;
        }
        WhereCondition condition = ReadStatusDao.Properties.docid.eq(docId);
        List<ArticleReadStatus> articles = CommonManager.getInstance().getGreenDaoManager().query(ArticleReadStatus.class, condition);
        if (UriFactory.isNotEmpty(articles)) {
            // When several rows share the docid, the first the query returns wins, the same row
            // updateReadStatus merges into.
            return toReadStatusBean(articles.get(0));
        }
        return null;
    }

    /**
     * 清理过期数据（阅读时间早于三天前）
     */
    public static void deleteExpiredReadStatuses() {
        // 259200000 ms is 3 × 24 × 60 × 60 × 1000; with now at time T, rows whose readDate is
        // below T − 259200000 are deleted, which matches only when readDate holds epoch
        // milliseconds.
        WhereCondition condition = ReadStatusDao.Properties.readDate.lt(System.currentTimeMillis() - 259200000L);
        CommonManager.getInstance().getGreenDaoManager().delete(ArticleReadStatus.class, ArticleReadStatus.Contract.uri, condition);
    }

    /**
     * 将推荐状态为"1"的记录重置为"0"
     */
    public static void resetPendingStatuses() {
        WhereCondition condition = ReadStatusDao.Properties.recommendStatus.eq("1");
        // Rows are fetched before the transaction starts; the list is final so the anonymous
        // Runnable can capture it.
        final List<ArticleReadStatus> entities = CommonManager.getInstance().getGreenDaoManager().query(ArticleReadStatus.class, condition);
        if (!UriFactory.isNotEmpty(entities)) {
            return;
        }
        // runInTx wraps all per-row updates in one transaction instead of committing each row on
        // its own.
        CommonManager.getInstance().getGreenDaoManager().runInTx(new Runnable() {
            @Override
            public void run() {
                for (ArticleReadStatus entity : entities) {
                    entity.setRecommendStatus("0");
                    // Each entity keeps the id it was loaded with, so update rewrites that same
                    // row.
                    CommonManager.getInstance().getGreenDaoManager().update(entity, null);
                }
            }
        });
    }

    /**
     * Empty strings and a readDate of 0 or less mean "not set" and keep the stored value. Example:
     * a bean carrying only upStatus "1" changes upStatus and leaves readStatus, readDate and the
     * vote fields as stored. A null bean or entity returns the entity unchanged.
     */
    private static ArticleReadStatus fillReadStatusEntity(ArticleReadStatus entity, ReadStatusBean bean) {
        if (bean == null || entity == null) {
            return entity;
        }

        if (!TextUtils.isEmpty(bean.getDocid())) {
            entity.setDocid(bean.getDocid());
        }
        if (!TextUtils.isEmpty(bean.getReadStatus())) {
            entity.setReadStatus(bean.getReadStatus());
        }
        // readDate is a number, so a value of 0 or less stands in for the empty-string test used
        // on the text fields.
        if (bean.getReadDate() > 0) {
            entity.setReadDate(bean.getReadDate());
        }
        if (!TextUtils.isEmpty(bean.getUpStatus())) {
            entity.setUpStatus(bean.getUpStatus());
        }
        if (!TextUtils.isEmpty(bean.getDownStatus())) {
            entity.setDownStatus(bean.getDownStatus());
        }
        if (!TextUtils.isEmpty(bean.getBoringVoteStatus())) {
            entity.setBoringVoteStatus(bean.getBoringVoteStatus());
        }
        if (!TextUtils.isEmpty(bean.getLaughVoteStatus())) {
            entity.setLaughVoteStatus(bean.getLaughVoteStatus());
        }
        if (!TextUtils.isEmpty(bean.getLikeVoteStatus())) {
            entity.setLikeVoteStatus(bean.getLikeVoteStatus());
        }
        if (!TextUtils.isEmpty(bean.getRecommendStatus())) {
            entity.setRecommendStatus(bean.getRecommendStatus());
        }
        if (!TextUtils.isEmpty(bean.getSupportStatus())) {
            entity.setSupportStatus(bean.getSupportStatus());
        }
        return entity;
    }

    private static ArticleReadStatus toReadStatusEntity(ReadStatusBean bean) {
        if (bean == null) {
            return null;
        }
        ArticleReadStatus entity = new ArticleReadStatus();
        // Full copy for inserts, empty fields included, unlike fillReadStatusEntity; a bean id of
        // -1 means no row id and is stored as null.
        entity.setId(bean.getId() != -1 ? bean.getId() : null);
        entity.setDocid(bean.getDocid());
        entity.setReadStatus(bean.getReadStatus());
        entity.setReadDate(bean.getReadDate());
        entity.setUpStatus(bean.getUpStatus());
        entity.setDownStatus(bean.getDownStatus());
        entity.setBoringVoteStatus(bean.getBoringVoteStatus());
        entity.setLaughVoteStatus(bean.getLaughVoteStatus());
        entity.setLikeVoteStatus(bean.getLikeVoteStatus());
        entity.setRecommendStatus(bean.getRecommendStatus());
        entity.setSupportStatus(bean.getSupportStatus());
        return entity;
    }

    private static ReadStatusBean toReadStatusBean(ArticleReadStatus entity) {
        if (entity == null) {
            return null;
        }
        ReadStatusBean bean = new ReadStatusBean();
        // A null row id turns back into -1, the marker toReadStatusEntity reads, so an id
        // round-trips as null → -1 → null.
        bean.setId(entity.getId() == null ? -1 : entity.getId());
        bean.setDocid(entity.getDocid());
        bean.setReadStatus(entity.getReadStatus());
        bean.setReadDate(entity.getReadDate());
        bean.setUpStatus(entity.getUpStatus());
        bean.setDownStatus(entity.getDownStatus());
        bean.setBoringVoteStatus(entity.getBoringVoteStatus());
        bean.setLaughVoteStatus(entity.getLaughVoteStatus());
        bean.setLikeVoteStatus(entity.getLikeVoteStatus());
        bean.setRecommendStatus(entity.getRecommendStatus());
        bean.setSupportStatus(entity.getSupportStatus());
        return bean;
    }

}
