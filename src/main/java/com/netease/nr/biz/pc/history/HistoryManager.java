/*
 * Keeps the history screens' shared static state: a single mode flag and two selection sets, one
 * for read-history items and one for push-history items. It also maps the two page ids,
 * "read_history_page" and "push_history_page", to a new page fragment and a title. Every list page
 * and the container read and write the same static fields, so the state outlives any one fragment
 * instance. Item methods ignore null arguments, and membership follows the items' equals.
 */
package com.netease.nr.biz.pc.history;

import android.support.v4.app.Fragment;

import com.netease.newsreader.common.base.list.group.IGroupBean;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.nr.biz.pc.history.push.MilkPushHistoryPageFragment;
import com.netease.nr.biz.pc.history.read.MilkReadHistoryPageFragment;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class HistoryManager {
    // 1: browsing, 2: editing
    private static int mode = 1;

    /**
     * Each add or remove copies the backing array, and iterators work on a snapshot, so a set can
     * change while it is being iterated without throwing. Adding an item that is already present
     * changes nothing.
     */
    private static Set<IGroupBean> readSelected = new CopyOnWriteArraySet<IGroupBean>();
    private static Set<IGroupBean> pushSelected = new CopyOnWriteArraySet<IGroupBean>();

    /**
     * Comparing from the literal side means a null pageId gives null instead of throwing, and so
     * does any unknown id.
     */
    public static Fragment createPage(String pageId) {
        Fragment page = null;
        if ("read_history_page".equals(pageId)) {
            page = new MilkReadHistoryPageFragment();
        } else if ("push_history_page".equals(pageId)) {
            page = new MilkPushHistoryPageFragment();
        }
        return page;
    }

    /**
     * A null or unknown id gives an empty title.
     */
    public static String getPageTitle(String pageId) {
        String title = "";
        if ("read_history_page".equals(pageId)) {
            title = "阅读历史";
        } else if ("push_history_page".equals(pageId)) {
            title = "推送历史";
        }
        return title;
    }

    public static void setMode(int m) {
        mode = m;
    }

    public static int getMode() {
        return mode;
    }

    /**
     * Any value other than 2, including values passed to setMode that are neither 1 nor 2, counts
     * as not editing.
     */
    public static boolean isEditMode() {
        return mode == 2;
    }

    public static void addReadSelected(IGroupBean item) {
        if (item != null) {
            readSelected.add(item);
        }
    }

    /**
     * A null or empty list is skipped, and items already in the set stay single.
     */
    public static void addAllReadSelected(List<IGroupBean> items) {
        if (DataUtils.isNotEmpty(items)) {
            readSelected.addAll(items);
        }
    }

    public static void removeReadSelected(IGroupBean item) {
        if (item != null) {
            readSelected.remove(item);
        }
    }

    /**
     * Returns the shared set itself, so callers that change it change the selection everyone sees.
     */
    public static Set<IGroupBean> getReadSelected() {
        return readSelected;
    }

    public static void clearReadSelected() {
        readSelected.clear();
    }

    public static boolean isReadSelected(IGroupBean item) {
        if (item != null) {
            return readSelected.contains(item);
        }
        return false;
    }

    public static boolean isPushSelected(IGroupBean item) {
        if (item != null) {
            return pushSelected.contains(item);
        }
        return false;
    }

    public static void addPushSelected(IGroupBean item) {
        if (item != null) {
            pushSelected.add(item);
        }
    }

    public static void removePushSelected(IGroupBean item) {
        if (item != null) {
            pushSelected.remove(item);
        }
    }

    public static void clearPushSelected() {
        pushSelected.clear();
    }

    public static Set<IGroupBean> getPushSelected() {
        return pushSelected;
    }

}
