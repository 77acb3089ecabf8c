/*
 * Stops a ListView's current scroll or fling by requesting a zero-distance smooth scroll; a null
 * list is ignored and any exception is only printed.
 */
package com.netease.newsreader.common.base.view.list;

import android.widget.ListView;

public class ListViewUtils {
    public static void stopScrolling(ListView listView) {
        if (listView != null) {
            try {
                listView.smoothScrollBy(0,0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
