/*
 * Maps feedback summaries between BeanFeedback and the greenDAO FeedbackTable, and runs insert,
 * update, list and delete through the shared greenDAO manager. Rows are addressed by fid, not by
 * the numeric id. updateFeedback loads the first row with that fid, copies in only the keys
 * present in a ContentValues through applyValues and saves it back. deleteFeedback removes rows by
 * fid, and FeedbackDetailManager.saveDetail calls both insertFeedback and updateFeedback.
 */
package com.netease.nr.base.db.cache;

import android.content.ContentValues;
import android.text.TextUtils;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.FeedbackDao;
import com.netease.newsreader.common.db.greendao.table.FeedbackTable;
import com.netease.nr.base.db.tableManager.BeanFeedback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class FeedbackManager {

    /**
     * 反馈内容本地存储的字段
     */
    public static final String[] feedbackColumns = {"_id", "fid", "time", "content", "reply", "read"};

    /**
     * 往表中插入反馈信息
     *
     * @param feedback 需要插入的反馈（此处fid和content字段不允许为空）
     */
    public static void insertFeedback(BeanFeedback feedback) {
        // Feedback without fid or content is dropped silently; toFeedbackTable would also return
        // null for an empty fid.
        if (feedback == null || TextUtils.isEmpty(feedback.getFid()) || TextUtils.isEmpty(feedback.getContent())) {
            return;
        }
        CommonManager.getInstance().getGreenDaoManager().save(toFeedbackTable(feedback), FeedbackTable.FeedbackTableUri.URI);
    }

    /**
     * 更新数据库中的反馈数据
     *
     * @param id     用来定位反馈对象
     * @param values 需要更新的字段
     */
    public static void updateFeedback(String id, ContentValues values) {
        // Returns before any query when there is nothing to change or no fid to match.
        if (values == null || values.size() == 0 || TextUtils.isEmpty(id)) {
            return;
        }
        WhereCondition whereCondition = FeedbackDao.Properties.fid.eq(id);
        List<FeedbackTable> feedbackTables = CommonManager.getInstance().getGreenDaoManager().query(FeedbackTable.class, whereCondition);
        if (UriFactory.isNotEmpty(feedbackTables)) {
            // Only the first row with this fid is changed; any further rows sharing the fid keep
            // their old values.
            FeedbackTable feedbackTable = feedbackTables.get(0);
            if (feedbackTable != null) {
                applyValues(values, feedbackTable);
                CommonManager.getInstance().getGreenDaoManager().save(feedbackTable, FeedbackTable.FeedbackTableUri.URI);
            }
        }
    }

    /**
     * 获取所有反馈
     */
    public static List<BeanFeedback> getAllFeedbacks() {
        // Always returns a list, empty when the table has no rows; rows that convert to null are
        // skipped.
        List<FeedbackTable> tables = CommonManager.getInstance().getGreenDaoManager().query(FeedbackTable.class);
        List<BeanFeedback> feedbacks = new ArrayList<>();
        if (UriFactory.isNotEmpty(tables)) {
            int size = tables.size();
            for (int i = 0; i < size; i++) {
                BeanFeedback feedback = toFeedbackBean(tables.get(i));
                if (feedback != null) {
                    feedbacks.add(feedback);
                }
            }
        }
        return feedbacks;
    }

    /**
     * 删除某一反馈
     *
     * @param id 反馈ID
     */
    public static void deleteFeedback(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Every row with this fid is deleted, not just one.
        WhereCondition whereCondition = FeedbackDao.Properties.fid.eq(id);
        CommonManager.getInstance().getGreenDaoManager().delete(FeedbackTable.class, FeedbackTable.FeedbackTableUri.URI, whereCondition);
    }

    /**
     * Copies only keys that are present, and for strings only non-empty values, so an empty string
     * cannot clear a field. Each value is cast to the type it is read as: Long for _id and time,
     * String for fid, content and reply, Integer for read. A value of another type throws
     * ClassCastException, which stops the copy, and fields set before it stay applied. saveDetail
     * passes only content, read and time, so the loaded id, fid and reply stay as they were.
     */
    private static void applyValues(ContentValues values, FeedbackTable feedbackTable) {
        if (feedbackTable == null) {
            return;
        }
        try {
            Long _id = (Long) values.get("_id");
            if (_id != null) {
                feedbackTable.setId(_id);
            }

            String fid = (String) values.get("fid");
            if (!TextUtils.isEmpty(fid)) {
                feedbackTable.setFid(fid);
            }

            Long time = (Long) values.get("time");
            if (time != null) {
                feedbackTable.setTimestamp(time);
            }

            String context = (String) values.get("content");
            if (!TextUtils.isEmpty(context)) {
                feedbackTable.setContent(context);
            }

            String reply = (String) values.get("reply");
            if (!TextUtils.isEmpty(reply)) {
                feedbackTable.setReply(reply);
            }

            Integer read = (Integer) values.get("read");
            if (read != null) {
                feedbackTable.setRead(read);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static FeedbackTable toFeedbackTable(BeanFeedback bean) {
        if (bean == null || TextUtils.isEmpty(bean.getFid()))
            return null;
        FeedbackTable table = new FeedbackTable();
        // An id of 0 means no id yet and becomes null.
        int id_int = bean.getId();
        Long id = id_int != 0 ? Long.valueOf(id_int) : null;
        table.setId(id);
        table.setFid(bean.getFid());
        table.setTimestamp(bean.getTime());
        table.setContent(bean.getContent());
        table.setReply(bean.getReply());
        table.setRead(bean.getRead());
        return table;
    }

    private static BeanFeedback toFeedbackBean(FeedbackTable table) {
        if (table == null)
            return null;
        BeanFeedback bean = new BeanFeedback();
        // A null id leaves the bean's default id. A non-null id is narrowed with intValue, so an
        // id beyond int range wraps around.
        if (table.getId() != null)
            bean.setId(table.getId().intValue());
        bean.setFid(table.getFid());
        bean.setTime(table.getTimestamp());
        bean.setContent(table.getContent());
        bean.setReply(table.getReply());
        bean.setRead(table.getRead());
        return bean;
    }
}
