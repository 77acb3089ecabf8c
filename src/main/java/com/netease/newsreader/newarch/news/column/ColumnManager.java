package com.netease.newsreader.newarch.news.column;

import com.netease.nr.base.db.cache.NewsDbHelper;

/**
 * Remembers the column the user is on (title, name, id) and starts or drops the column data.
 */
public class ColumnManager {

    private static String sTitle = "";
    private static String sName = "";
    private static String sId = "";

    public static void setTitle(String title) {
        sTitle = title;
    }

    public static void setName(String name) {
        sName = name;
    }

    public static void setId(String id) {
        sId = id;
    }

    public static String getCurrentColumnName() {
        return sName;
    }

    /**
     * The id of the column the user is on.
     */
    public static String getCurrentColumn() {
        return sId;
    }

    public static String getColumnName(String tid) {
        return NewsColumnModel.getColumnName(tid);
    }

    /**
     * Loads the column lists from the database.
     */
    public static void init() {
        NewsColumnModel.clearColumnInfo();
    }

    /**
     * Forgets the current column and the loaded columns, which load again on next use.
     */
    public static void reset() {
        sTitle = "";
        sName = "";
        sId = "";
        NewsColumnModel.syncColumnInfo();
    }

    public static void clearColumnData() {
        NewsColumnModel.syncColumnInfo();
    }

    public static void clearListData() {
        NewsDbHelper.clearAll();
    }
}
