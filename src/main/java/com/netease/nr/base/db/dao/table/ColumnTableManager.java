package com.netease.nr.base.db.dao.table;

import com.netease.newsreader.common.utils.RefreshTimeUtils;
import com.netease.nr.base.db.cache.NewsDbHelper;

/**
 * Column-level cache of the news lists.
 */
public class ColumnTableManager {

    /**
     * Drops a column's cached news and its refresh time, so the column loads afresh (e.g. the
     * local columns after the city changed).
     */
    public static void resetColumn(String columnId) {
        NewsDbHelper.deleteNewsByColumn(columnId);
        RefreshTimeUtils.clearRefreshTime(columnId);
    }
}
