/*
 * Builds a selection string starting with a space, appending column=? per call, e.g.
 * appendColumn("id") gives " id=?".
 */
package com.netease.newsreader.common.utils.db;

public class SelectionBuilder {
    private StringBuilder builder = new StringBuilder(" ");

    @Override
    public String toString() {
        return builder.toString();
    }

    public SelectionBuilder appendColumn(String column) {
        builder.append(column).append("=").append("?");
        return this;
    }
}
