/*
 * Column helpers: one picks a size number from a column name's length, the other two log add or
 * remove edits on a background thread from the pool.
 */
package com.netease.nr.phone.main.column;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.newarch.news.column.bean.BeanNewsColumn;
import com.netease.nr.biz.city.CityHelper;

public class ColumnUtils {
    /**
     * 动态计算栏目的宽度
     */
    public static int getColumnWidth(String columnName, boolean hasOneColumnXShaped) {
        // Length above 4 gives 11 or 12 (11 when the flag is set), length exactly 4 gives 13, and
        // null, empty or up to 3 characters give 15. Example: "ABCDE" with the flag false → 12.
        if (!TextUtils.isEmpty(columnName) && columnName.length() > 4) {
            return hasOneColumnXShaped ? 11 : 12;
        } else if (!TextUtils.isEmpty(columnName) && columnName.length() > 3) {
            return 13;
        } else {
            return 15;
        }
    }

    /**
     * 打印统计逻辑：添加栏目
     */
    static void logAddColumn(Context context, final BeanNewsColumn column) {
        if (column == null || context == null) {
            return;
        }
        // The event is sent on a pool thread, off the calling thread. The column reference is
        // captured, so later changes to it can affect what is logged.
        CoreContext.getThreadPool().newTask(new Runnable() {
            @Override
            public void run() {
                // A column with this tid is logged under the current city's name instead of its
                // own name.
                if ("T1351840906470".equals(column.getTid())) {
                    GalaxyEventSender.sendColumnEditEvent("添加" + CityHelper.getCityName(CityHelper.getCurrentCity()));
                } else {
                    GalaxyEventSender.sendColumnEditEvent("添加" + column.getTname());
                }
            }
        }).start();
    }

    /**
     * 打印统计逻辑：删除栏目
     */
    static void logRemoveColumn(Context context, final BeanNewsColumn column) {
        // Same as logAddColumn, but with the remove prefix; the context is only null-checked and
        // not otherwise used.
        if (column == null || context == null) {
            return;
        }

        CoreContext.getThreadPool().newTask(new Runnable() {
            @Override
            public void run() {
                if ("T1351840906470".equals(column.getTid())) {
                    GalaxyEventSender.sendColumnEditEvent("删除" + CityHelper.getCityName(CityHelper.getCurrentCity()));
                } else {
                    GalaxyEventSender.sendColumnEditEvent("删除" + column.getTname());
                }
            }
        }).start();
    }
}
