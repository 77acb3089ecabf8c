/*
 * Persists popup configurations keyed by an integer version, with 0 treated as "no config" on both
 * save and query. savePopupConfig inserts a config only when no row with that version exists yet,
 * so the first save of a version is kept and later ones are ignored. queryPopupConfig returns the
 * first matching row. updatePopupState rewrites the state of every row for a version, except rows
 * whose state is 2. Two private mappers convert between the bean and the table row.
 */
package com.netease.nr.base.db.cache;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.db.DbManager;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.PopupDao;
import com.netease.newsreader.common.db.greendao.table.PopupTable;
import com.netease.nr.base.db.tableManager.BeanPopupConfig;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

public class PopupConfigStore {

    /**
     * 保存弹窗配置到数据库
     *
     * @param config 配置
     */
    public static void savePopupConfig(BeanPopupConfig config) {
        // A version of 0 counts as an unset config and is never stored.
        if (config == null || config.getVersion() == 0) {
            return;
        }
        DbManager dbManager = CommonManager.getInstance().getGreenDaoManager();
        // This duplicate check looks only at version. For example, a second config for version 5
        // that has different content is discarded, not merged or replaced.
        List<PopupTable> popupTables = dbManager.query(PopupTable.class, PopupDao.Properties.Version.eq(config.getVersion()));
        if (UriFactory.isNotEmpty(popupTables)) {
            return;
        }
        PopupTable newPopupTable = toPopupTable(config);
        if (newPopupTable != null) {
            dbManager.insert(newPopupTable, PopupTable.UriConstants.uri);
        }
    }

    /**
     * 查询弹窗配置
     */
    public static BeanPopupConfig queryPopupConfig(int version) {
        // Version 0 returns null without touching the database, which matches the save side where
        // that version is never written.
        if (version == 0) {
            return null;
        }
        WhereCondition whereCondition = PopupDao.Properties.Version.eq(version);
        List<PopupTable> tables = CommonManager.getInstance().getGreenDaoManager().query(PopupTable.class, whereCondition);
        if (UriFactory.isNotEmpty(tables)) {
            // If several rows shared a version, only the first one returned by the query would be
            // used. savePopupConfig normally keeps this to one row per version.
            return toBeanPopupConfig(tables.get(0));
        }
        return null;
    }

    /**
     * 更新弹窗状态(状态为2的记录不更新)
     */
    public static void updatePopupState(int version, int state) {
        Property versionProperty = PopupDao.Properties.Version;
        WhereCondition whereCondition1 = versionProperty.eq(version);
        Property stateProperty = PopupDao.Properties.State;
        // This condition leaves state-2 rows untouched. For example, updating version 5 to state 1
        // changes a row in state 0 to 1, but a row already in state 2 stays at 2.
        WhereCondition whereCondition2 = stateProperty.notEq(2);
        DbManager dbManager = CommonManager.getInstance().getGreenDaoManager();
        List<PopupTable> popupTables = dbManager.query(PopupTable.class, whereCondition1, whereCondition2);
        if (UriFactory.isNotEmpty(popupTables)) {
            int size = popupTables.size();
            for (int i = 0; i < size; ++i) {
                PopupTable popupTable = popupTables.get(i);
                if (popupTable != null) {
                    popupTable.setState(state);
                }
            }
            // Every queried row is written back in one call. Null entries are skipped when setting
            // state, but they are still part of the list passed to updateAll.
            dbManager.updateAll(popupTables, PopupTable.UriConstants.uri);
        }
    }

    private static PopupTable toPopupTable(BeanPopupConfig beanPopupConfig) {
        if (beanPopupConfig == null) {
            return null;
        }
        PopupTable table = new PopupTable();
        table.setVersion(beanPopupConfig.getVersion());
        table.setMinVersion(beanPopupConfig.getMinVersion());
        table.setStart(beanPopupConfig.getStart());
        table.setEnd(beanPopupConfig.getEnd());
        table.setRealTime(beanPopupConfig.getRealTime());
        table.setStyle(beanPopupConfig.getStyle());
        table.setImage(beanPopupConfig.getImage());
        table.setContent(beanPopupConfig.getContent());
        table.setEntryText(beanPopupConfig.getEntryText());
        table.setSkipTo(beanPopupConfig.getSkipTo());
        table.setState(beanPopupConfig.getState());
        table.setForceInMain(beanPopupConfig.isForceInMain());
        table.setUrlMacroReplace(beanPopupConfig.isUrlMacroReplace());
        return table;
    }

    private static BeanPopupConfig toBeanPopupConfig(PopupTable popupTable) {
        if (popupTable == null) {
            return null;
        }
        // The constructor arguments are positional. Their order must stay in step with the
        // BeanPopupConfig constructor, or fields will be shifted silently, because several of them
        // share a type.
        return new BeanPopupConfig(popupTable.getVersion(), popupTable.getMinVersion(), popupTable.getStart(), popupTable.getEnd(), popupTable.getRealTime(), popupTable.getStyle(),
                popupTable.getImage(), popupTable.getContent(), popupTable.getEntryText(), popupTable.getSkipTo(), popupTable.getState(),popupTable.getForceInMain(),
                popupTable.getUrlMacroReplace());
    }
}
