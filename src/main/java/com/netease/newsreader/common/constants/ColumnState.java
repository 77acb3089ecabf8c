package com.netease.newsreader.common.constants;

/**
 * The column (tab / channel) the user is on now, as set by the page that shows it, and the extra
 * value (main tab title or session) reported with it. Values are never null.
 */
public class ColumnState {

    private static volatile String columnId = "";
    private static volatile String columnName = "";
    private static volatile String extraValue = "";

    public static String getColumnId() {
        return columnId;
    }

    public static void setOverrideColumnId(String id) {
        columnId = id == null ? "" : id;
    }

    public static String getColumnName() {
        return columnName;
    }

    public static void setOverrideColumnName(String name) {
        columnName = name == null ? "" : name;
    }

    public static String getExtraValue() {
        return extraValue;
    }

    public static void setExtraValue(String value) {
        extraValue = value == null ? "" : value;
    }
}
