/*
 * Stores one feedback conversation entry in the greenDAO-backed detail table and keeps the summary
 * feedback table in step with it. saveDetail converts the bean with toDetailTable and refuses the
 * entry if a detail with the same time already exists. Otherwise it saves the entry, and only if
 * that succeeds does it touch the summary table. For type 0 it adds a new unread summary row
 * through FeedbackManager.insertFeedback; for type 1 it refreshes the existing summary with the
 * same fid through FeedbackManager.updateFeedback.
 */
package com.netease.nr.base.db.cache;

import android.content.ContentValues;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.db.DbManager;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.FeedbackDetailDao;
import com.netease.newsreader.common.db.greendao.table.FeedbackDetailTable;
import com.netease.nr.base.db.tableManager.BeanFeedback;
import com.netease.nr.base.db.tableManager.BeanFeedbackDetail;

import java.util.List;

public class FeedbackDetailManager {
    /**
     * 反馈详情本地存储的字段
     */
    public static final String[] detailColumns = {"_id", "fid", "time", "content", "img_url", "type"};

    /**
     * 存储反馈详情
     *
     * @param detail 反馈详情
     * @return 如果存储失败，则返回false
     */
    public static boolean saveDetail(BeanFeedbackDetail detail) {
        if (detail != null) {
            FeedbackDetailTable detailTable = toDetailTable(detail);
            DbManager dbManager = CommonManager.getInstance().getGreenDaoManager();
            // The timestamp acts as the duplicate key: any stored detail with an equal time makes
            // the call return false without saving, whatever its fid.
            List<FeedbackDetailTable> detailTables = dbManager.query(FeedbackDetailTable.class, FeedbackDetailDao.Properties.time.eq(detail.getTime()));
            if (UriFactory.isNotEmpty(detailTables)) {
                return false;
            }
            boolean result = dbManager.save(detailTable, FeedbackDetailTable.FeedbackDetailTableUri.URI);
            Logger.log("FeedbackDetailTableManager", "反馈FID = " + detailTable.getFid()
                    + "，存入数据库（FeedbackDetail表）的时间戳 = " + detailTable.getTime());
            // The summary table changes only after the detail save reports success. Types other
            // than 0 and 1 store the detail alone.
            if (result) {
                if (detailTable.getType() == 0) {
                    // A new summary starts unread with an empty reply; insertFeedback drops it if
                    // its fid or content is empty.
                    BeanFeedback beanFeedback = new BeanFeedback();
                    beanFeedback.setFid(detailTable.getFid());
                    beanFeedback.setTime(detailTable.getTime());
                    beanFeedback.setContent(detailTable.getContent());
                    beanFeedback.setRead(0);
                    beanFeedback.setReply("");
                    Logger.log("FeedbackDetailTableManager", "反馈FID = " + beanFeedback.getFid()
                            + "，存入数据库（Feedback表）的时间戳 = " + beanFeedback.getTime());
                    FeedbackManager.insertFeedback(beanFeedback);
                } else if (detailTable.getType() == 1) {
                    // Marks the summary as read and replaces its content and time with this entry.
                    // Reply is not among the keys, so applyValues leaves the stored reply as it
                    // was.
                    ContentValues values = new ContentValues();
                    values.put("content", detailTable.getContent());
                    values.put("read", 1);
                    values.put("time", detailTable.getTime());
                    Logger.log("FeedbackDetailTableManager", "反馈FID = " + detailTable.getFid()
                            + "，更新数据库（Feedback表）的时间戳 = " + detailTable.getTime());
                    FeedbackManager.updateFeedback(detailTable.getFid(), values);
                }
            }
            return result;
        }
        return false;
    }


    public static FeedbackDetailTable toDetailTable(BeanFeedbackDetail bean) {
        if (bean == null ) return null;

        FeedbackDetailTable table = new FeedbackDetailTable();
        // An id of 0 is treated as no id and stored as null rather than as key 0.
        table.setId(bean.getId() != 0 ? Long.valueOf(bean.getId()) : null);
        table.setFid(bean.getFid());
        table.setContent(bean.getContent());
        table.setImgUrl(bean.getImgUrl());
        table.setType(bean.getType());
        table.setTime(bean.getTime());
        return table;
    }

}
