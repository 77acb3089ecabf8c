/*
 * Keeps the list of video sub-columns as a whole-table snapshot: saving replaces every stored row,
 * and loading returns all rows turned back into BeanVideoSubColumn. Only ename, cname and
 * categorys are carried between bean and entity.
 */
package com.netease.nr.base.db.cache;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.VideoSubColumn;
import com.netease.nr.base.db.tableManager.BeanVideoSubColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * 存取视频分类列表{@link BeanVideoSubColumn}表
 */
public class SubColumnCache {

    public static void saveSubColumns(List<BeanVideoSubColumn> columns) {
        if (!UriFactory.isNotEmpty(columns)) {
            return;
        }
        List<VideoSubColumn> entities = new ArrayList<>(columns.size());
        for (int i = 0, size = columns.size(); i < size; i++) {
            VideoSubColumn entity = toSubColumnEntity(columns.get(i));
            if (entity != null) {
                entities.add(entity);
            }
        }
        // Input with no usable entries (empty, or all null) returns before clearing, so the
        // previous list stays stored.
        if (!UriFactory.isNotEmpty(entities)) {
            return;
        }
        // Clearing first leaves the table with the new list only, not the old rows plus the new
        // ones; clear and insert are two separate calls.
        clearSubColumns();
        CommonManager.getInstance().getGreenDaoManager().insertAll(entities, VideoSubColumn.Contract.uri);
    }

    public static void clearSubColumns() {
        CommonManager.getInstance().getGreenDaoManager().deleteAll(VideoSubColumn.class, VideoSubColumn.Contract.uri);
    }

    /**
     * Rows come back in the order queryAll gives; an empty table yields an empty list, never null.
     */
    public static List<BeanVideoSubColumn> loadSubColumns() {
        List<BeanVideoSubColumn> mSubColumnList = new ArrayList<>();
        List<VideoSubColumn> entities = CommonManager.getInstance().getGreenDaoManager().queryAll(VideoSubColumn.class);
        if (UriFactory.isNotEmpty(entities)) {
            for (int i = 0, size = entities.size(); i < size; i++) {
                BeanVideoSubColumn column = toSubColumnBean(entities.get(i));
                if (column != null) {
                    mSubColumnList.add(column);
                }
            }
        }
        return mSubColumnList;
    }

    private static VideoSubColumn toSubColumnEntity(BeanVideoSubColumn column) {
        if (column == null) {
            return null;
        }
        VideoSubColumn entity = new VideoSubColumn();
        // The same three fields are copied in toSubColumnBean, so a saved column loads back with
        // the same values.
        entity.setEname(column.getEname());
        entity.setCname(column.getCname());
        entity.setCategorys(column.getCategorys());
        return entity;
    }

    private static BeanVideoSubColumn toSubColumnBean(VideoSubColumn entity) {
        if (entity == null) {
            return null;
        }
        BeanVideoSubColumn column = new BeanVideoSubColumn();
        column.setEname(entity.getEname());
        column.setCname(entity.getCname());
        column.setCategorys(entity.getCategorys());
        return column;
    }

}
