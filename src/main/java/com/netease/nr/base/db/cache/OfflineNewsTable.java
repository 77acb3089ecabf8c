/*
 * Stores offline-reading articles per column as OfflineTable rows through the shared greenDAO
 * manager, copying title, docId, columnId and updateTime in each direction. Loading beans, listing
 * docIds and partial deletion all run the same query: rows of one column ordered by updateTime and
 * capped at a limit. For the same column and limit, all three therefore select the same rows.
 * Counting loads every matching row and takes the list size.
 */
package com.netease.nr.base.db.cache;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.OfflineNewsDao;
import com.netease.newsreader.common.db.greendao.table.OfflineTable;
import com.netease.nr.biz.offline.newarch.repo.OfflineNewsBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class OfflineNewsTable {

    /**
     * 保存离线阅读文章
     */
    public static void saveOfflineNews(List<OfflineNewsBean> news) {
        if (!UriFactory.hasItems(news)) {
            return;
        }

        // Null beans are dropped, so fewer entities than inputs can reach saveAll, which still
        // runs even when none remain.
        List<OfflineTable> entities = new ArrayList<>(news.size());

        for (int i = 0, size = news.size(); i < size; i++) {
            OfflineTable entity = toOfflineNewsEntity(news.get(i));
            if (entity != null) {
                entities.add(entity);
            }
        }

        CommonManager.getInstance().getGreenDaoManager().saveAll(entities, OfflineTable.UriConstants.CONTENT_URI);
    }

    /**
     * Removes the offline rows of every column, not just one.
     */
    public static void deleteAllOfflineNews() {
        CommonManager.getInstance().getGreenDaoManager().deleteAll(OfflineTable.class, OfflineTable.UriConstants.CONTENT_URI);
    }

    /**
     * 获取指定栏目的指定数量的离线阅读文章
     */
    @NonNull
    public static List<OfflineNewsBean> loadOfflineNews(String columnId, int limit) {
        List<OfflineNewsBean> news = new ArrayList<>();

        // A blank column id yields an empty list rather than null, keeping the @NonNull contract.
        if (TextUtils.isEmpty(columnId)) {
            return news;
        }

        WhereCondition condition = OfflineNewsDao.Properties.columnId.eq(columnId);
        // The true flag and updateTime fix the ordering shared with loadOfflineDocIds and
        // deleteOfflineNews, and limit caps how many rows come back.
        List<OfflineTable> entities = CommonManager.getInstance().getGreenDaoManager().queryOrdered(OfflineTable.class, true, OfflineNewsDao.Properties.updateTime, limit, condition);
        if (UriFactory.hasItems(entities)) {
            for (int i = 0, size = entities.size(); i < size; i++) {
                OfflineNewsBean bean = toOfflineNewsBean(entities.get(i));
                if (bean != null) {
                    news.add(bean);
                }
            }
        }

        return news;
    }

    /**
     * 统计指定栏目下的离线阅读文章的数量
     */
    public static int countOfflineNews(String columnId) {
        if (TextUtils.isEmpty(columnId)) {
            return 0;
        }

        WhereCondition condition = OfflineNewsDao.Properties.columnId.eq(columnId);

        // Loads every row for the column just to count them; a null result counts as 0.
        List<OfflineTable> entities = CommonManager.getInstance().getGreenDaoManager().queryWhere(OfflineTable.class, condition);

        return (entities != null) ? entities.size() : 0;
    }

    public static List<String> loadOfflineDocIds(String columnId, int limit) {
        List<String> docIds = new ArrayList<>();

        if (TextUtils.isEmpty(columnId)) {
            return docIds;
        }

        WhereCondition condition = OfflineNewsDao.Properties.columnId.eq(columnId);
        List<OfflineTable> entities = CommonManager.getInstance().getGreenDaoManager().queryOrdered(OfflineTable.class, true, OfflineNewsDao.Properties.updateTime, limit, condition);
        if (UriFactory.hasItems(entities)) {
            for (int i = 0, m = entities.size(); i < m; i++) {
                OfflineTable entity = entities.get(i);
                if (entity != null) {
                    // A stored row with a null docId adds null to the list.
                    docIds.add(entity.getDocId());
                }
            }
        }

        return docIds;
    }

    /**
     * Deletes exactly the rows the shared ordered, limited query returns. For example, limit 5
     * removes the same five rows that loadOfflineNews(columnId, 5) would return.
     */
    public static void deleteOfflineNews(String columnId, int limit) {
        WhereCondition condition = OfflineNewsDao.Properties.columnId.eq(columnId);
        List<OfflineTable> entities = CommonManager.getInstance().getGreenDaoManager().queryOrdered(OfflineTable.class, true, OfflineNewsDao.Properties.updateTime, limit, condition);
        if (UriFactory.hasItems(entities)) {
            CommonManager.getInstance().getGreenDaoManager().deleteEntities(entities, OfflineTable.UriConstants.CONTENT_URI);
        }
    }

    /**
     * Only these four fields are copied; a null bean gives null, and the caller drops it.
     */
    private static OfflineTable toOfflineNewsEntity(OfflineNewsBean info) {
        if (info == null) {
            return null;
        }

        OfflineTable table = new OfflineTable();
        table.setTitle(info.getTitle());
        table.setDocId(info.getDocId());
        table.setColumnId(info.getColumnId());
        table.setUpdateTime(info.getUpdateTime());

        return table;
    }

    private static OfflineNewsBean toOfflineNewsBean(OfflineTable table) {
        if (table == null) {
            return null;
        }

        OfflineNewsBean info = new OfflineNewsBean();
        info.setTitle(table.getTitle());
        info.setDocId(table.getDocId());
        info.setColumnId(table.getColumnId());
        info.setUpdateTime(table.getUpdateTime());

        return info;
    }
}
