/*
 * Applies per-version table and channel upgrades to the column database. exeAddDefaultColumn walks
 * a sorted list of version numbers and uses reflection to call the matching
 * addDefaultColumnFor<version> method for every version at or above the one given, so the steps
 * run oldest first. Each step seeds new_top_columns directly, drops tables, or calls addTopColumn
 * or forceAddTopColumn. Those two helpers read the whole top-column list, edit it in memory, write
 * it back and copy the channel into news_selected_columns when that table exists. The column sync
 * state is updated once after all steps.
 */
package com.netease.newsreader.newarch.news.column;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.netease.newsreader.newarch.news.column.bean.BeanNewsColumn;
import com.netease.newsreader.newarch.news.column.bean.BeanNewsTopColumn;
import com.netease.nr.base.db.cache.NewsTopColumnTable;
import com.netease.nr.base.db.cache.SelectedColumnTable;
import com.netease.nr.base.db.tableManager.TableManager;
import com.netease.nr.biz.pc.sync.SyncModel;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

@Deprecated
public class ColumnDbUpdateUtils {

    /**
     * 数据库增量版本 -> exe新增默认频道方法
     */
    public static void exeAddDefaultColumn(SQLiteDatabase db, int versionCode) {
        // getDeclaredMethods also returns the private helpers, but only names built from the
        // version list are matched, so the helpers are never invoked here.
        Method[] methods = ColumnDbUpdateUtils.class.getDeclaredMethods();
        if (methods != null && methods.length > 0) {
            int[] versions = new int[]{90, 110, 113, 115, 116, 122, 123, 125, 126, 131, 140,
                    143, 144, 145, 146, 147};
            // Sorting makes the steps run in ascending order. Later steps depend on the channel
            // positions left by earlier ones.
            Arrays.sort(versions);
            for (int version : versions) {
                // The comparison is inclusive. With versionCode 144, the steps for 144, 145, 146
                // and 147 run and everything below is skipped. A version with no method of that
                // name invokes nothing.
                if (version >= versionCode) {
                    String methodName = "addDefaultColumnFor" + version;
                    // The try covers one version only, so a failing step is printed and the loop
                    // moves on to the next version instead of ending the whole upgrade.
                    try {
                        for (Method method : methods) {
                            if (method != null && methodName.equals(method.getName())) {
                                Class<?>[] classes = method.getParameterTypes();
                                // Dispatch is by parameter count. A one-parameter method receives
                                // just the database, a two-parameter method receives the database
                                // plus a flag, and any other count is ignored.
                                if (classes == null || classes.length != 1) {
                                    if (classes != null && classes.length == 2) {
                                        // The flag is true only when versionCode exceeds 90. With
                                        // versionCode 90 the two-argument steps get false and skip
                                        // their forced inserts; with 144 they get true.
                                        method.invoke(null, db, (versionCode > 90));
                                    }
                                } else {
                                    method.invoke(null, db);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Runs even when no step matched or a step threw. The flag is true for any versionCode
        // above 79.
        SyncModel.updateColumnSyncState(versionCode > 79);
    }

    /**
     * 写入默认的顶部频道
     */
    public static void addDefaultColumnFor90(SQLiteDatabase db) {
        // Each id becomes one row, in array order, so this order is the seeded top-channel order.
        String[] data = new String[] {
                "T1348647909107",
                "T1457068979049",
                "T1348648517839",
                "T1348649079062",
                "T1414142214384",
                "T1467284926140",
                "DUANZI00000000",
                "T1351840906470",
                "T1486979691117",
                "T1534831577502",
                "T1348648756099",
                "T1348649580692",
                "T1348654060988",
                "T1449126525962",
                "T1419315959525",
                "T1348649145984",
                "TUIJIAN00000000",
                "T1350383429665",
                "T1370583240249",
                "T1348649654285",
                "T1348649776727",
                "LIVE00000000",
                "T1348650593803",
        };
        for (String tid : data) {
            addDefaultTopColumn(db, tid);
        }
    }

    /**
     * 此版本无需添加频道
     */
    public static void addDefaultColumnFor113(SQLiteDatabase db) {
    }

    /**
     * 增加“段子”、“政务”、“跟贴”频道
     */
    public static void addDefaultColumnFor110(SQLiteDatabase db) {
        addTopColumn(db, "DUANZI00000000", "段子", "specialJoke", -1);
        addTopColumn(db, "T1414142214384", "政务", "zhengwu", -1);
        addTopColumn(db, "T1419315959525", "跟贴", "specialComment", -1);
    }

    /**
     * 增加“漫画”、“彩票”频道
     */
    public static void addDefaultColumnFor115(SQLiteDatabase db) {
        addTopColumn(db, "T1444270454635", "漫画", "manhua", -1);
        addTopColumn(db, "T1356600029035", "彩票", "caipiao", -1);
    }

    /**
     * 增加“汽车”、“时尚”频道
     */
    public static void addDefaultColumnFor116(SQLiteDatabase db) {
        addTopColumn(db, "T1348654060988", "汽车", "qiche", 8);
        addTopColumn(db, "T1348650593803", "时尚", "nvren", 9);
    }

    /**
     * 增加“本地”频道
     */
    public static void addDefaultColumnFor122(SQLiteDatabase db) {
        addTopColumn(db, "T1351840906470", "本地", "specialLocal", 6);
    }

    /**
     * 移除废弃的表并增加“直播”频道
     */
    public static void addDefaultColumnFor123(SQLiteDatabase db) {
        // The tables are dropped before the live channel is added. IF EXISTS keeps the step
        // harmless when a table was never created.
        db.execSQL("DROP TABLE IF EXISTS audio_list");
        db.execSQL("DROP TABLE IF EXISTS audio_recent_play_list");
        db.execSQL("DROP TABLE IF EXISTS column_ad");
        db.execSQL("DROP TABLE IF EXISTS download_list");
        db.execSQL("DROP TABLE IF EXISTS msg_list");
        db.execSQL("DROP TABLE IF EXISTS personalized_read");
        db.execSQL("DROP TABLE IF EXISTS personalized_read_like");
        db.execSQL("DROP TABLE IF EXISTS plugin_list");
        db.execSQL("DROP TABLE IF EXISTS push_msg_table");
        db.execSQL("DROP TABLE IF EXISTS recommend_columns");
        db.execSQL("DROP TABLE IF EXISTS comments_list");
        db.execSQL("DROP TABLE IF EXISTS video_list");
        db.execSQL("DROP TABLE IF EXISTS vote_table");
        db.execSQL("DROP TABLE IF EXISTS app_recommend");
        addTopColumn(db, "LIVE00000000", "直播", "specialLive", 11);
    }

    /**
     * 增加“热点”、“网易号”频道
     */
    public static void addDefaultColumnFor125(SQLiteDatabase db) {
        addTopColumn(db, "TUIJIAN00000000", "热点", "specialRedian", 12);
        addTopColumn(db, "T1449126525962", "网易号", "specialSub", -1);
    }

    /**
     * 增加“视频”频道
     */
    public static void addDefaultColumnFor126(SQLiteDatabase db) {
        addTopColumn(db, "T1457068979049", "视频", "specialVideo", 6);
    }

    /**
     * 增加“读书频道”
     */
    public static void addDefaultColumnFor140(SQLiteDatabase db) {
        addTopColumn(db, "T1401272877187", "读书", "dushu", -1);
    }

    /**
     * 增加“要闻”频道
     */
    public static void addDefaultColumnFor145(SQLiteDatabase db) {
        addTopColumn(db, "T1467284926140", "要闻", "yaowenspecial", -1);
    }

    /**
     * 增加“冰雪运动”频道
     */
    public static void addDefaultColumnFor146(SQLiteDatabase db) {
        addTopColumn(db, "T1486979691117", "冰雪运动", "icesports", 9);
    }

    /**
     * 强制添加“段子”频道到指定位置
     */
    public static void addDefaultColumnFor144(SQLiteDatabase db, boolean from2GFeed) {
        // Only repositions the channel when the caller passed true. See exeAddDefaultColumn for
        // how that flag is derived.
        if (from2GFeed) {
            forceAddTopColumn(db, "DUANZI00000000", "段子", "specialJoke", 7);
        }
    }

    /**
     * 此版本无需添加频道
     */
    public static void addDefaultColumnFor131(SQLiteDatabase db) {
    }

    /**
     * 强制添加“新时代”、“活力冬奥学院”频道到指定位置
     */
    public static void addDefaultColumnFor147(SQLiteDatabase db, boolean from2GFeed) {
        if (from2GFeed) {
            forceAddTopColumn(db, "T1414142214384", "新时代", "zhengwu", 5);
            forceAddTopColumn(db, "T1486979691117", "活力冬奥学院", "icesports", 8);
        }
    }

    /**
     * 添加单个new_top_columns表的数据
     */
    private static void addDefaultTopColumn(SQLiteDatabase db, String tid) {
        // Only the tid column is set; every other column of the row takes the table's default.
        ContentValues contentValues = new ContentValues();
        contentValues.put("tid", tid);
        db.insert("new_top_columns", null, contentValues);
    }

    /**
     * 插入一个 top channel到指定位置，如果tid和ename任意之一和现有的重复，忽略此次插入
     *
     * @param index 要插入的位置
     */
    private static void addTopColumn(SQLiteDatabase db,
                                     String tid, String tname, String ename, int index) {
        // Any missing argument makes the call a no-op, as does a null list from the loader below.
        if (db == null || TextUtils.isEmpty(tid) || TextUtils.isEmpty(tname) || TextUtils.isEmpty(ename)) {
            return;
        }

        List<BeanNewsTopColumn> topColumns = NewsTopColumnTable.loadTopColumnsFromDatabase(db);

        if (topColumns == null) {
            return;
        }

        // A match on either tid or ename stops the insert and also skips the selected-column step
        // below, so an existing channel is never moved or duplicated here.
        for (BeanNewsTopColumn topColumn : topColumns) {
            if (topColumn != null && (tid.equals(topColumn.getTid()) || ename.equals(topColumn.getEname()))) {
                return;
            }
        }

        BeanNewsTopColumn beanNewsTopColumn = new BeanNewsTopColumn();
        beanNewsTopColumn.setTid(tid);
        beanNewsTopColumn.setEname(ename);

        // Out-of-range indexes append. An index of -1 always lands at the end, and index 8 on a
        // five-entry list also appends, at position 5.
        if (index >= 0 && index <= topColumns.size()) {
            topColumns.add(index, beanNewsTopColumn);
        } else {
            topColumns.add(beanNewsTopColumn);
        }

        // The full edited list is written back, replacing the stored order with the in-memory one.
        NewsTopColumnTable.writeTopColumns(db, topColumns);

        // The selected table may not exist yet at this upgrade stage. When it does, the channel is
        // added only if its tid is not already selected.
        if (TableManager.tableExists(db, "news_selected_columns") && !SelectedColumnTable.hasSelectedColumn(db, tid)) {
            BeanNewsColumn beanNewsColumn = new BeanNewsColumn();
            beanNewsColumn.setTid(tid);
            beanNewsColumn.setTname(tname);
            beanNewsColumn.setEname(ename);
            SelectedColumnTable.insertSelectedColumn(db, beanNewsColumn);
        }
    }

    /**
     * 插入一个 top channel到指定位置，如果tid和ename任意之一重复，删除重复的项；如果重复项已在指定位置，不做处理
     */
    private static void forceAddTopColumn(SQLiteDatabase db,
                                          String tid, String tname, String ename, int index) {
        if (db == null || TextUtils.isEmpty(tid) || TextUtils.isEmpty(tname) || TextUtils.isEmpty(ename)) {
            return;
        }
        List<BeanNewsTopColumn> topColumns = NewsTopColumnTable.loadTopColumnsFromDatabase(db);
        if (topColumns == null) {
            return;
        }
        // i holds the position of the current element, becoming 0 on the first next().
        int i = -1;
        for (Iterator<BeanNewsTopColumn> iterator = topColumns.iterator(); iterator.hasNext(); ) {
            i++;
            BeanNewsTopColumn topColumn = iterator.next();
            if (topColumn != null && (tid.equals(topColumn.getTid()) || ename.equals(topColumn.getEname()))) {
                // When the existing entry already sits at the requested index, the method returns
                // before writing anything, including the selected-column step.
                if (i == index) {
                    return;
                }
                // Only the first matching entry is removed. The list shrinks by one, so the bounds
                // check below uses the shortened size. Example: a match at 2 with index 5 in six
                // entries leaves five entries, and the new one goes to position 5, the end.
                iterator.remove();
                break;
            }
        }
        BeanNewsTopColumn beanNewsTopColumn = new BeanNewsTopColumn();
        beanNewsTopColumn.setTid(tid);
        beanNewsTopColumn.setEname(ename);

        if (index >= 0 && index <= topColumns.size()) {
            topColumns.add(index, beanNewsTopColumn);
        } else {
            topColumns.add(beanNewsTopColumn);
        }
        NewsTopColumnTable.writeTopColumns(db, topColumns);

        // Same copy into the selected table as in addTopColumn.
        if (TableManager.tableExists(db, "news_selected_columns") && !SelectedColumnTable.hasSelectedColumn(db, tid)) {
            BeanNewsColumn beanNewsColumn = new BeanNewsColumn();
            beanNewsColumn.setTid(tid);
            beanNewsColumn.setTname(tname);
            beanNewsColumn.setEname(ename);
            SelectedColumnTable.insertSelectedColumn(db, beanNewsColumn);
        }
    }
}
