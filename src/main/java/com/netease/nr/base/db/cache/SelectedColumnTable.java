/*
 * Persists the user's subscribed news columns, keyed by tid, in the news_selected_columns table.
 * Loading, bulk saving and lookup by tid go through the shared greenDAO manager and
 * NewsSelectedColumnTable entities. writeSelectedColumns, insertSelectedColumn and
 * hasSelectedColumn work on a caller-supplied SQLiteDatabase, and updateSelectedColumn writes
 * through the helper's writable database. The raw path keeps its own column mapping, with
 * different names and flags stored as strings. After the raw update, the manager's entity cache is
 * cleared.
 */
package com.netease.nr.base.db.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.db.greendao.GreenDaoDbManager;
import com.netease.newsreader.common.db.greendao.NewsDatabaseHelper;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.NewsSelectedColumnTable;
import com.netease.newsreader.common.utils.db.SelectionBuilder;
import com.netease.newsreader.newarch.news.column.bean.BeanNewsColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道的DAO表
 */
public class SelectedColumnTable {

    /**
     * 读取本地所有的已订阅栏目对象
     */
    public static List<BeanNewsColumn> loadSelectedColumns() {
        List<BeanNewsColumn> lst = new ArrayList<>();

        List<NewsSelectedColumnTable> selectedCols = CommonManager.getInstance().getGreenDaoManager().queryAll(NewsSelectedColumnTable.class);

        if (UriFactory.hasItems(selectedCols)) {
            final int size = selectedCols.size();
            for (int i = 0; i < size; i++) {
                BeanNewsColumn column = toBeanNewsColumn(selectedCols.get(i));
                // Converted rows with a blank tid are dropped, so the result holds only columns
                // that can be looked up by tid.
                if (column != null && !TextUtils.isEmpty(column.getTid())) {
                    lst.add(column);
                }
            }
        }

        return lst;
    }

    /**
     * 保存已订阅栏目到本地
     */
    public static void saveSelectedColumns(final List<BeanNewsColumn> list) {
        // A null or empty list returns early and keeps the existing subscriptions; so does a list
        // in which every entry is null.
        if (!UriFactory.hasItems(list)) {
            return;
        }

        List<NewsSelectedColumnTable> cols = new ArrayList<>();

        final int size = list.size();
        for (int i = 0; i < size; i++) {
            BeanNewsColumn bean = list.get(i);
            NewsSelectedColumnTable entity = toSelectedColumnEntity(bean);
            if (entity != null) {
                cols.add(entity);
            }
        }

        // The clear and the refill are two separate calls with no runInTx around them, and the
        // delete passes a null URI.
        if (UriFactory.hasItems(cols)) {
            //先清空所有已订阅列表
            CommonManager.getInstance().getGreenDaoManager().deleteAll(NewsSelectedColumnTable.class, null);
            //保存新值
            CommonManager.getInstance().getGreenDaoManager().saveAll(cols, NewsSelectedColumnTable.UriConstants.CONTENT_URI);
        }
    }

    /**
     * Replaces the whole table: it deletes every row, then inserts each column through
     * insertSelectedColumn, which skips null columns and blank tids.
     */
    public static void writeSelectedColumns(SQLiteDatabase db, List<BeanNewsColumn> lst) {
        if (db == null || lst == null || lst.isEmpty()) {
            return;
        }

        db.delete("news_selected_columns", null, null);

        for (BeanNewsColumn column : lst) {
            insertSelectedColumn(db, column);
        }
    }

    public static void insertSelectedColumn(SQLiteDatabase db, BeanNewsColumn column) {
        if (db == null || column == null || TextUtils.isEmpty(column.getTid())) {
            return;
        }

        ContentValues values = toContentValues(column);
        if (values != null) {
            db.insert("news_selected_columns", null, values);
        }
    }

    public static boolean hasSelectedColumn(SQLiteDatabase db, String tid) {
        if (db == null || TextUtils.isEmpty(tid)) {
            return false;
        }

        SelectionBuilder selection = new SelectionBuilder();
        selection.appendColumn("tid");

        String[] selectionArgs = {tid};

        // The tid is bound as the only selection argument for the condition built on the tid
        // column.
        Cursor c = db.query("news_selected_columns", null, selection.toString(), selectionArgs, null, null, null, null);

        boolean exist = false;
        // True when at least one row matches; the cursor is closed before returning.
        if (c != null && c.moveToFirst()) {
            exist = true;
        }

        if (c != null) {
            c.close();
        }

        return exist;
    }

    /**
     * 根据Tid读取数据
     */
    public static BeanNewsColumn loadSelectedColumnByTid(String tid) {
        if (TextUtils.isEmpty(tid)) {
            return null;
        }

        // Loads using tid as the key; a null entity converts to null.
        NewsSelectedColumnTable selectedColumnEntity = CommonManager.getInstance().getGreenDaoManager().load(tid, NewsSelectedColumnTable.class);
        return toBeanNewsColumn(selectedColumnEntity);
    }

    /**
     * 根据主键(tid)更新某字段(columnName)信息
     */
    public static void updateSelectedColumn(String tid, String columnName, String columnValue) {
        // A blank tid or column name is ignored; columnValue may be null, and ContentValues then
        // stores NULL.
        if (TextUtils.isEmpty(tid) || TextUtils.isEmpty(columnName)) {
            return;
        }

        final NewsDatabaseHelper db = GreenDaoDbManager.getInstance().getDbHelper();

        SelectionBuilder selection = new SelectionBuilder();
        selection.appendColumn("tid");

        String[] selectionArgs = {tid};

        ContentValues values = new ContentValues();
        // columnName becomes the column set by the update, so it must name a column of
        // news_selected_columns such as "tname".
        values.put(columnName, columnValue);

        // Errors are printed and swallowed, and the cache clear below still runs.
        try {
            db.getWritableDatabase().update("news_selected_columns", values, selection.toString(), selectionArgs);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The update goes straight to SQLite, around greenDAO, so the manager's cache for
        // NewsSelectedColumnTable is cleared afterwards.
        CommonManager.getInstance().getGreenDaoManager().clearCache(NewsSelectedColumnTable.class);
    }


    private static BeanNewsColumn toBeanNewsColumn(NewsSelectedColumnTable colEntity) {
        if (colEntity == null) {
            return null;
        }

        BeanNewsColumn column = new BeanNewsColumn();

        column.setTid(colEntity.getTid());
        column.setCid(colEntity.getCid());
        // The entity's scheme field holds the bean's type.
        column.setType(colEntity.getScheme());
        column.setTname(colEntity.getTname());
        column.setEname(colEntity.getEname());
        column.setSubnum(colEntity.getSubnum());
        column.setHasIcon(colEntity.getHasIcon());
        column.setHasCover(colEntity.getHasCover());
        column.setHashead(colEntity.getHashead());
        column.setHasAD(colEntity.getHasAD());
        column.setTemplate(colEntity.getTemplate());
        column.setAd_type(colEntity.getAdType());
        column.setShowType(colEntity.getShowType());
        column.setImg(colEntity.getImg());
        column.setWeburl(colEntity.getWeburl());
        column.setAlias(colEntity.getAlias());
        column.setIsNew(colEntity.getIsNew());
        column.setIsHot(colEntity.getIsHot());
        column.setRepeatSeconds(colEntity.getRepeatSeconds());

        return column;
    }

    private static NewsSelectedColumnTable toSelectedColumnEntity(BeanNewsColumn column) {
        if (column == null) {
            return null;
        }

        NewsSelectedColumnTable colEntity = new NewsSelectedColumnTable();

        colEntity.setTid(column.getTid());
        colEntity.setCid(column.getCid());
        colEntity.setScheme(column.getType());
        colEntity.setTname(column.getTname());
        colEntity.setEname(column.getEname());
        colEntity.setSubnum(column.getSubnum());
        colEntity.setHasIcon(column.isHasIcon());
        colEntity.setHasCover(column.isHasCover());
        colEntity.setHashead(column.getHashead());
        colEntity.setHasAD(column.getHasAD());
        colEntity.setTemplate(column.getTemplate());
        colEntity.setAdType(column.getAd_type());
        colEntity.setShowType(column.getShowType());
        colEntity.setImg(column.getImg());
        colEntity.setWeburl(column.getWeburl());
        colEntity.setAlias(column.getAlias());
        colEntity.setIsNew(column.getIsNew());
        colEntity.setIsHot(column.getIsHot());
        colEntity.setRepeatSeconds(column.getRepeatSeconds());

        return colEntity;
    }

    /**
     * Returns null for a null column or a blank tid. subnum is stored as "num" and repeatSeconds
     * as "seconds"; hasIcon and hasCover become "1" or "0". hasHead, hasAd, ad_type, is_new and
     * is_hot are stored in their string form, e.g. a value of 1 becomes "1".
     */
    private static ContentValues toContentValues(BeanNewsColumn column) {
        if (column == null || TextUtils.isEmpty(column.getTid())) {
            return null;
        }

        ContentValues values = new ContentValues();

        values.put("tid", column.getTid());
        values.put("cid", column.getCid());
        values.put("type", column.getType());
        values.put("tname", column.getTname());
        values.put("ename", column.getEname());
        values.put("num", column.getSubnum());
        values.put("hasIcon", (column.isHasIcon()) ? "1" : "0");
        values.put("hasCover", (column.isHasCover()) ? "1" : "0");
        values.put("hasHead", column.getHashead() + "");
        values.put("hasAd", column.getHasAD() + "");
        values.put("template", column.getTemplate());
        values.put("ad_type", column.getAd_type() + "");
        values.put("showType", column.getShowType());
        values.put("img", column.getImg());
        values.put("weburl", column.getWeburl());
        values.put("alias", column.getAlias());
        values.put("is_new", column.getIsNew() + "");
        values.put("is_hot", column.getIsHot() + "");
        values.put("seconds", column.getRepeatSeconds());

        return values;
    }
}
