/*
 * Caches which news columns carry top items. It maps BeanNewsTopColumn objects to
 * NewTopColumnTable rows through the shared greenDAO manager, and a second path reads and writes
 * the raw "new_top_columns" table through a caller-supplied SQLiteDatabase. Every converter uses
 * ename as the tid when the tid is blank. loadTopColumns first backfills ename from the
 * subscribed-column table when no "androidnews" row exists, then reads all rows. Bulk saves
 * replace the whole table rather than merging into it.
 */
package com.netease.nr.base.db.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.db.greendao.GreenDaoDbManager;
import com.netease.newsreader.common.db.greendao.NewsDatabaseHelper;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.NewTopColumnTable;
import com.netease.newsreader.common.db.greendao.table.NewsTopColumnDao;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.news.column.bean.BeanNewsTopColumn;
import com.netease.nr.base.db.tableManager.CursorUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class NewsTopColumnTable {
    private static final LogTagBuilder logger = LogTagBuilder.create(NTTagCategory.DB_GREEN, "NewsTopColumnTableManager");

    /**
     * 保存一个Top栏目
     */
    public static void saveTopColumn(BeanNewsTopColumn top) {
        // Only ename is required here, so a column with a tid but a blank ename is ignored, even
        // though toTopColumnEntity would accept it.
        if (top == null || TextUtils.isEmpty(top.getEname())) {
            return;
        }

        NewTopColumnTable entity = toTopColumnEntity(top);

        CommonManager.getInstance().getGreenDaoManager().save(entity, NewTopColumnTable.UriConstants.CONTENT_URI);
    }

    /**
     * 删除一个Top栏目
     *
     * @param tid 栏目id
     */
    public static void deleteTopColumn(String tid) {
        if (TextUtils.isEmpty(tid)) {
            return;
        }
        // The argument is compared against the ename property, so callers must pass an ename value
        // even though the parameter is called tid.
        WhereCondition condition = NewsTopColumnDao.Properties.ename.eq(tid);
        CommonManager.getInstance().getGreenDaoManager().deleteWhere(NewTopColumnTable.class, NewTopColumnTable.UriConstants.CONTENT_URI, condition);
    }

    /**
     * 指定ename的栏目是否有Top栏目
     */
    public static boolean hasTopColumn(final String ename) {
        if (TextUtils.isEmpty(ename)) {
            return false;
        }
        WhereCondition condition = NewsTopColumnDao.Properties.ename.eq(ename);

        List<NewTopColumnTable> tops = CommonManager.getInstance().getGreenDaoManager().queryWhere(NewTopColumnTable.class, condition);

        // True only when the query returns at least one row; a blank ename returns false without
        // querying.
        return DataUtils.isNotEmpty(tops);
    }

    /**
     * 读取栏目的top信息
     */
    public static List<BeanNewsTopColumn> loadTopColumns() {
        // A missing "androidnews" row triggers a rewrite of ename on every row from the
        // news_selected_columns row with the same tid. In SQL, a row with no matching tid gets
        // NULL from the subquery.
        if (!hasTopColumn("androidnews")) {
            String sql = "update new_top_columns set ename=(select news_selected_columns.ename from news_selected_columns where news_selected_columns.tid=new_top_columns.tid)";
            Logger.debug(logger, "ename set sql: " + sql);

            final NewsDatabaseHelper db = GreenDaoDbManager.getInstance().getDbHelper();

            // Errors from the raw update are printed and swallowed, so the read below still runs
            // against whatever the table holds.
            try {
                db.getWritableDatabase().execSQL(sql);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        List<BeanNewsTopColumn> list = new ArrayList<>();

        List<NewTopColumnTable> rets = CommonManager.getInstance().getGreenDaoManager().queryAll(NewTopColumnTable.class);

        if (UriFactory.hasItems(rets)) {
            final int size = rets.size();
            for (int i = 0; i < size; i++) {
                NewTopColumnTable entity = rets.get(i);
                BeanNewsTopColumn top = toBeanNewsTopColumn(entity);
                // Rows whose tid and ename are both blank convert to null and are skipped, so the
                // list can be shorter than the stored rows.
                if (top != null) {
                    list.add(top);
                }
            }
        }

        return list;
    }

    /**
     * Reads the raw table through the caller's handle instead of the greenDAO manager. It returns
     * null for a null handle and otherwise a list, which is empty when no row is usable.
     */
    public static List<BeanNewsTopColumn> loadTopColumnsFromDatabase(SQLiteDatabase db) {
        if (db == null) {
            return null;
        }

        List<BeanNewsTopColumn> list = new ArrayList<>();
        // The first argument requests DISTINCT, so rows identical in every column come back once.
        Cursor c = db.query(true, "new_top_columns", null, null, null, null, null, null, null);

        if (c != null && c.moveToFirst()) {
            do {
                BeanNewsTopColumn info = fromCursor(c);
                if (info != null) {
                    list.add(info);
                }
            } while (c.moveToNext());
        }

        if (c != null) {
            c.close();
        }

        return list;
    }

    /**
     * 保存Top栏目信息
     *
     * @param topList Top栏目集合
     */
    public static void saveTopColumns(final List<BeanNewsTopColumn> topList) {
        // A null or empty list returns early and leaves the stored top marks untouched; the same
        // happens below when no entry converts.
        if (!UriFactory.hasItems(topList)) {
            return;
        }

        final List<NewTopColumnTable> entities = new ArrayList<>();

        final int size = topList.size();
        for (int i = 0; i < size; i++) {
            BeanNewsTopColumn top = topList.get(i);
            NewTopColumnTable entity = toTopColumnEntity(top);

            if (entity != null) {
                entities.add(entity);
            }
        }

        if (UriFactory.hasItems(entities)) {

            // The delete runs before the save inside one runInTx call, so the rows saved here
            // replace all earlier ones.
            CommonManager.getInstance().getGreenDaoManager().runInTx(new Runnable() {
                @Override
                public void run() {
                    //先清空所有栏目的top标识
                    CommonManager.getInstance().getGreenDaoManager().deleteAll(NewTopColumnTable.class, null);
                    //保存新值，标记有Top新闻的栏目
                    CommonManager.getInstance().getGreenDaoManager().saveAll(entities, NewTopColumnTable.UriConstants.CONTENT_URI);
                }
            });
        }
    }

    /**
     * Raw-SQL counterpart of saveTopColumns: it deletes every row of new_top_columns, then inserts
     * one row per convertible column, with no transaction of its own.
     */
    public static void writeTopColumns(SQLiteDatabase db, List<BeanNewsTopColumn> lst) {
        if (db == null || !UriFactory.hasItems(lst)) {
            return;
        }

        db.delete("new_top_columns", null, null);

        for (BeanNewsTopColumn column : lst) {
            ContentValues values = toContentValues(column);
            if (values != null) {
                db.insert("new_top_columns", null, values);
            }
        }
    }


    /**
     * Same rule as toTopColumnEntity: null when both ids are blank, otherwise tid falls back to
     * ename, e.g. tid "" with ename "T1" stores tid "T1" and ename "T1".
     */
    private static ContentValues toContentValues(BeanNewsTopColumn column) {
        if (column == null || (TextUtils.isEmpty(column.getTid()) && TextUtils.isEmpty(column.getEname()))) {
            return null;
        }

        ContentValues values = new ContentValues();

        values.put("tid", TextUtils.isEmpty(column.getTid()) ? column.getEname() : column.getTid());
        values.put("ename", column.getEname());

        return values;
    }

    private static BeanNewsTopColumn fromCursor(Cursor c) {
        if (c == null || c.isClosed()) {
            return null;
        }

        String tid = CursorUtils.getString(c, "tid");
        String ename = CursorUtils.getString(c, "ename");

        // A row is dropped only when both values read by column name are blank.
        if (TextUtils.isEmpty(tid) && TextUtils.isEmpty(ename)) {
            return null;
        }

        BeanNewsTopColumn column = new BeanNewsTopColumn();
        column.setTid(tid);
        column.setEname(ename);

        return column;
    }

    /**
     * Returns null for a null bean or when both ids are blank. For example, tid "" with ename "T1"
     * gives tid "T1", and tid "X" with ename "T1" keeps tid "X".
     */
    private static NewTopColumnTable toTopColumnEntity(BeanNewsTopColumn column) {
        if (column == null || (TextUtils.isEmpty(column.getTid()) && TextUtils.isEmpty(column.getEname()))) {
            return null;
        }

        NewTopColumnTable top = new NewTopColumnTable();
        top.setTid(TextUtils.isEmpty(column.getTid()) ? column.getEname() : column.getTid());
        top.setEname(column.getEname());

        return top;
    }

    /**
     * Copies tid and ename as stored, without the ename fallback used on write, and rejects a row
     * only when both are blank.
     */
    private static BeanNewsTopColumn toBeanNewsTopColumn(NewTopColumnTable entity) {
        if (entity == null || (TextUtils.isEmpty(entity.getTid()) && TextUtils.isEmpty(entity.getEname()))) {
            return null;
        }

        BeanNewsTopColumn column = new BeanNewsTopColumn();

        column.setTid(entity.getTid());
        column.setEname(entity.getEname());

        return column;
    }
}
