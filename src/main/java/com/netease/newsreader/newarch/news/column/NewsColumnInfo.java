/*
 * Holds the in-memory copy of the user's news columns and top columns as a process-wide singleton.
 * Data is read from the database on init or lazily on first access. The store methods then drop
 * invalid and duplicate entries; for top columns they also prepend synthetic entries and remove
 * unsupported ones. Removed top columns are parked by position so that getAllTopColumns can put
 * them back when the list is rebuilt. Updates replace list contents under a lock on the list
 * object and then broadcast "key_column_change".
 */
package com.netease.newsreader.newarch.news.column;

import android.text.TextUtils;
import android.util.SparseArray;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.newarch.news.column.bean.BeanNewsColumn;
import com.netease.newsreader.newarch.news.column.bean.BeanNewsTopColumn;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.NRSupport;
import com.netease.nr.base.db.cache.NewsTopColumnTable;
import com.netease.nr.base.db.cache.SelectedColumnTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewsColumnInfo {
    /**
     * These list objects are only cleared and refilled, never reassigned, which lets them serve as
     * the monitors for the synchronized blocks below.
     */
    private List<BeanNewsColumn> newsColumns = new ArrayList<>();
    private boolean newsColumnsLoaded = false;
    private List<BeanNewsTopColumn> topColumns = new ArrayList<>();
    private boolean topColumnsLoaded = false;
    /**
     * The key is the column's position in the top list before unsupported entries were removed;
     * the value is the removed column.
     */
    private SparseArray<BeanNewsTopColumn> timeoutTopColumns = new SparseArray<>();


    private static NewsColumnInfo INSTANCE = new NewsColumnInfo();

    private NewsColumnInfo() {
    }

    public static NewsColumnInfo getInstance() {
        return INSTANCE;
    }


    /**
     * 初始化：从DB读取频道数据
     */
    void init() {
        Logger.info("NewsColumnInfo", "init NewsColumnList and TopNewsColumnList from DB.");
        initNewsColumnData();
        initTopColumnData();
    }

    private void initNewsColumnData() {
        List<BeanNewsColumn> columns = SelectedColumnTable.loadSelectedColumns();
        if (!CollectionUtils.isNotEmpty(columns)) {
            // Falls back to the bundled defaults when the table yields nothing. If those are empty
            // too, storeNewsColumns leaves the loaded flag false.
            columns = NewsColumnModel.getDefaultColumns();
            Logger.info("NewsColumnInfo", "news column from db is empty, read local default file size = " + (columns == null ? 0 : columns.size()));
        }
        storeNewsColumns(columns);
    }

    private void initTopColumnData() {
        List<BeanNewsTopColumn> topColumns = NewsTopColumnTable.loadTopColumns();
        storeTopColumns(topColumns, true);
    }


    /**
     * 更新频道列表与顶部频道列表
     */
    void updateNewsColumns(List<BeanNewsColumn> newsColumns) {
        Logger.info("NewsColumnInfo", "update NewsColumnList and TopNewsColumnList");
        storeNewsColumns(newsColumns);
        // Top columns are rebuilt from getAllTopColumns so that parked columns rejoin the list
        // before the refresh filters them out again and recomputes their positions.
        storeTopColumns(getAllTopColumns(), true);
        NRSupport.getInstance().getChangeListenerManager().notifyChange("key_column_change", (Object) null);
    }

    /**
     * 仅更新顶部频道列表
     */
    void updateTopColumns(List<BeanNewsTopColumn> topColumns, boolean hasAddOrRemove) {
        Logger.info("NewsColumnInfo", "update only TopNewsColumnList");
        // When hasAddOrRemove is false, unsupported columns are not removed and the previous
        // parked map is kept.
        storeTopColumns(topColumns, hasAddOrRemove);
        NRSupport.getInstance().getChangeListenerManager().notifyChange("key_column_change", (Object) null);
    }

    /**
     * 增量更新：增加或减少指定top频道
     */
    boolean addOrRemoveTopColumn(BeanNewsTopColumn topColoumn, boolean isAdd, boolean passive) {
        Logger.info("NewsColumnInfo", "add or remove single top column");
        boolean haschange = false;
        if (isAdd) {
            // Edits the cached list directly, bypassing storeTopColumns, so there is no
            // deduplication, no synthetic entries and no handling of unsupported columns. contains
            // and remove rely on BeanNewsTopColumn.equals, and an added column goes to the end.
            // Nothing is broadcast when the list did not change.
            if (!getTopColumns().contains(topColoumn)) {
                haschange = getTopColumns().add(topColoumn);
            }
        } else {
            haschange = getTopColumns().remove(topColoumn);
        }
        if (haschange) {
            if (passive) {
                // A passive change carries the column's tid, or an empty string for a null column,
                // so listeners can tell it apart. An active change sends a null payload.
                String tid = topColoumn == null ? "" : topColoumn.getTid();
                ChangeColumnInfoBean bean = new ChangeColumnInfoBean();
                bean.setPassive(true);
                bean.setTid(tid);
                NRSupport.getInstance().getChangeListenerManager().notifyChange("key_column_change", bean);
            } else {
                NRSupport.getInstance().getChangeListenerManager().notifyChange("key_column_change", (Object) null);
            }
        }
        return haschange;
    }

    List<BeanNewsColumn> getNewsColumns() {
        // storeNewsColumns sets the flag only for a non-empty list. If both the database and the
        // defaults are empty, every call reloads and logs again.
        if (!newsColumnsLoaded) {
            initNewsColumnData();
            Logger.warn("NewsColumnInfo", "Should call initNewsColumnDataFromDB first!");
        }
        return newsColumns;
    }

    List<BeanNewsTopColumn> getTopColumns() {
        // storeTopColumns always sets the flag, even for an empty list, so only the first access
        // loads from the database.
        if (!topColumnsLoaded) {
            initTopColumnData();
            Logger.warn("NewsColumnInfo", "Should call initTopColumnDataFromDB first!");
        }
        return topColumns;
    }

    /**
     * top columns & outofdate columns, must based on {@link #getTopColumns()}
     */
    public List<BeanNewsTopColumn> getAllTopColumns() {
        List<BeanNewsTopColumn> allTopColumns = new ArrayList<>();
        List<BeanNewsTopColumn> temp = DataUtils.filterByClass(getTopColumns(), BeanNewsTopColumn.class);
        // With no current top columns, the parked ones are not returned either.
        if (!CollectionUtils.isNotEmpty(temp)) {
            Logger.warn("NewsColumnInfo", "AllTopNewsColumns is null. ");
            return allTopColumns;
        }
        allTopColumns.addAll(temp);

        //not empty
        if (null != timeoutTopColumns && timeoutTopColumns.size() > 0) {
            // SparseArray keys come in ascending order, so each column is restored at its original
            // position after the earlier ones are back. Positions past the end are clamped: [a, c]
            // with parked {1: b, 5: x} gives [a, b, c, x].
            for (int i = 0; i < timeoutTopColumns.size(); i++) {
                int position = timeoutTopColumns.keyAt(i);
                BeanNewsTopColumn timeoutCol = timeoutTopColumns.get(position);
                if (timeoutCol != null) {
                    Logger.info("NewsColumnInfo", "put back timeout top column: " + timeoutCol.getEname());
                    allTopColumns.add(Math.min(timeoutTopColumns.keyAt(i), allTopColumns.size()), timeoutCol);
                }
            }
            return allTopColumns;
        }

        Logger.info("NewsColumnInfo", "No unsupported top columns.");
        return allTopColumns;
    }


    /**
     * 强制重置
     */
    void resetNewsColumns() {
        Logger.info("NewsColumnInfo", "reset news columns.");
        synchronized (newsColumns) {
            newsColumns.clear();
            // Clearing the flag makes the next getNewsColumns reload from the database.
            newsColumnsLoaded = false;
        }
    }


    private void storeNewsColumns(List<BeanNewsColumn> columns) {
        if (null != columns && !columns.isEmpty()) {
            //去重
            List<String> temp = new ArrayList<>();
            // Works on the caller's list in place. Entries that are null or have no tid are
            // removed, and for a repeated tid the first occurrence is kept.
            for (Iterator<BeanNewsColumn> iterator = columns.iterator(); iterator.hasNext(); ) {
                BeanNewsColumn column = iterator.next();
                if (column != null && !TextUtils.isEmpty(column.getTid())) {
                    if (temp.contains(column.getTid())) {
                        iterator.remove();
                        continue;
                    } else {
                        temp.add(column.getTid());
                    }
                } else {
                    iterator.remove();
                }
            }

            synchronized (newsColumns) {
                newsColumns.clear();
                newsColumns.addAll(columns);
                newsColumnsLoaded = true;
            }
        } else {
            Logger.warn("NewsColumnInfo", "NewsColumn data is null. ");
        }
    }


    private void storeTopColumns(List<BeanNewsTopColumn> columns, boolean refresh) {
        // A null input is replaced by a fresh list. Otherwise the caller's list is changed in
        // place by the inserts, the deduplication and the removal below.
        if (columns == null) {
            columns = new ArrayList<>();
        }

        if (!CollectionUtils.isNotEmpty(columns)) {
            Logger.warn("NewsColumnInfo", "TopNewsColumn data is null.");
        }

        //添加androidnews项
        BeanNewsTopColumn android = new BeanNewsTopColumn();
        // The insert order sets the head of the list. With every option on, it starts [dingyuenew,
        // yaowenspecial, extra, androidnews, ...]. Without yaowen it starts [dingyuenew,
        // androidnews, extra, ...], because the extra entry always goes to index 1 of the list as
        // it stands at that point.
        android.setEname("androidnews");
        columns.add(0, android);

        if (NewsColumnModel.isYaowenColumnEnabled()) {
            BeanNewsTopColumn yaowen = new BeanNewsTopColumn();
            yaowen.setEname("yaowenspecial");
            columns.add(0, yaowen);
        }

        if (!UrlUtils.isEmpty(NewsColumnModel.getExtraTopColumnEname())) {
            BeanNewsTopColumn customSingleMode = new BeanNewsTopColumn();
            customSingleMode.setEname(NewsColumnModel.getExtraTopColumnEname());
            columns.add(1, customSingleMode);
        }

        if (NewsColumnModel.isTopColumnEnabled("T1524040794938")) {
            BeanNewsTopColumn dingyue = new BeanNewsTopColumn();
            dingyue.setEname("dingyuenew");
            dingyue.setTid("T1524040794938");
            columns.add(0, dingyue);
        }

        //去重
        List<String> temp = new ArrayList<>();
        // Duplicates are found by ename and the first occurrence is kept, so the synthetic entries
        // at the front win over stored entries with the same ename.
        for (Iterator<BeanNewsTopColumn> iterator = columns.iterator(); iterator.hasNext(); ) {
            BeanNewsTopColumn column = iterator.next();
            if (column != null && !TextUtils.isEmpty(column.getEname())) {
                if (temp.contains(column.getEname())) {
                    iterator.remove();
                    continue;
                } else {
                    temp.add(column.getEname());
                }
            } else {
                iterator.remove();
            }
        }

        //所有添加完成后再移除过期项，保证index有效
        if (refresh) {
            removeTimeoutTopColumns(columns);
        }

        synchronized (topColumns) {
            topColumns.clear();
            topColumns.addAll(columns);
            topColumnsLoaded = true;
        }
    }


    /**
     * 移除不再支持的顶部频道，并按原位置暂存，以便之后放回
     */
    private void removeTimeoutTopColumns(List<BeanNewsTopColumn> columns) {
        // On an empty list the method returns before clearing, so previously parked columns stay
        // in the map.
        if (!CollectionUtils.isNotEmpty(columns)) {
            Logger.warn("NewsColumnInfo", "TopNewsColumn data is null, no need remove timeout ones.");
            return;
        }

        timeoutTopColumns.clear();
        // index advances for every entry with an ename, whether kept or removed, so each key is
        // the column's position before this pass. Example: [dingyuenew, androidnews, X, Y] with X
        // unsupported stores {2: X} and leaves [dingyuenew, androidnews, Y].
        int index = 0;
        for (Iterator<BeanNewsTopColumn> iterator = columns.iterator(); iterator.hasNext(); ) {
            BeanNewsTopColumn column = iterator.next();
            if (column != null && !TextUtils.isEmpty(column.getEname())) {
                if (!NewsColumnModel.isSupportedColumn(column.getEname())) {
                    Logger.info("NewsColumnInfo", "column remove timeout top column: " + column.getEname());
                    timeoutTopColumns.put(index, column);
                    iterator.remove();
                }
                index++;
            } else {
                // Entries without an ename are dropped without advancing index. After the
                // deduplication in storeTopColumns, none remain.
                iterator.remove();
            }
        }
        Logger.info("NewsColumnInfo", "valid top columns: " + columns.toString());
    }


    //顶部频道变更通知
    public static class ChangeColumnInfoBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -7826221057167716444L;
        /**
         * Payload of a passive top-column change: the tid of the column that was added or removed,
         * plus the passive flag.
         */
        private String tid;
        private boolean isPassive;

        public String getTid() {
            return tid;
        }

        public void setPassive(boolean isPassive) {
            this.isPassive = isPassive;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public boolean isPassive() {
            return isPassive;
        }
    }
}
