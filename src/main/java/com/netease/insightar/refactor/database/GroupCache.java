/*
 * Keeps items in memory as lists keyed by group name, most recently put item first, matched by
 * item name. The cacheValid flag governs only getGroup: putGroup and a non-empty replaceGroup set
 * it, while evictGroup, removeCachedItem and an empty replaceGroup clear it, after which getGroup
 * returns null for every group. findCached and putItem ignore the flag.
 */
package com.netease.insightar.refactor.database;

import com.netease.insightar.refactor.task.ResourceItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupCache<T extends ResourceItem> {
    protected boolean cacheValid = false;
    protected Map<String, List<T>> groupCache;

    T findCached(String id, String group) {
        if (groupCache != null && groupCache.size() > 0) {
            List<T> itemList = groupCache.get(group);
            if (itemList == null) return null;
            for (T item : itemList) {
                if (item.getName().equals(id)) return item;
            }
        }
        return null;
    }

    void evictGroup(String group) {
        if (groupCache != null && groupCache.size() > 0) {
            groupCache.remove(group);
            cacheValid = false;
        } else {
            cacheValid = false;
        }
    }

    synchronized void putGroup(List<T> list, String group) {
        if (groupCache == null) groupCache = new HashMap<>();
        List<T> copyList = new ArrayList<>(list);
        groupCache.put(group, copyList);
        cacheValid = true;
    }

    /**
     * With replaceOnly true, returns false without changes when a same-named item reports
     * isChanged false; otherwise the old entry is removed and the new one put first. Example: list
     * [a, b], putting a changed b gives [b, a].
     */
    synchronized boolean putItem(T item, String group, boolean replaceOnly) {
        if (groupCache == null) groupCache = new HashMap<>();
        List<T> itemList = groupCache.get(group);
        if (itemList == null) {
            itemList = new ArrayList<>();
            groupCache.put(group, itemList);
        }
        for (T cachedItem : itemList) {
            if (cachedItem.getName().equals(item.getName())) {
                if (replaceOnly) {
                    if (!item.isChanged(cachedItem)) {
                        return false;
                    }
                }
                // Returning right after remove keeps the for-each loop from continuing over the
                // modified list.
                itemList.remove(cachedItem);
                itemList.add(0, item);
                return true;
            }
        }
        itemList.add(0, item);
        return true;
    }

    List<T> getGroup(String group) {
        if (cacheValid && groupCache != null && groupCache.size() > 0) {
            return groupCache.get(group);
        }
        return null;
    }

    synchronized void removeCachedItem(String id, String group) {
        if (groupCache != null && groupCache.size() > 0) {
            List<T> list = groupCache.get(group);
            if (list != null) {
                for (T item : list) {
                    if (item.getName().equals(id)) {
                        // The break stops iteration right after the removal, for the same reason
                        // as in putItem.
                        list.remove(item);
                        break;
                    }
                }
            }
            cacheValid = false;
        } else {
            cacheValid = false;
        }
    }

    synchronized void replaceGroup(List<T> list, String group) {
        boolean cvd = true;
        if (list == null || list.size() <= 0) {
            cvd = false;
        } else {
            List<T> copyList = new ArrayList<>(list);
            if (groupCache == null) groupCache = new HashMap<>();
            groupCache.put(group, copyList);
        }
        cacheValid = cvd;
        // A null or empty list drops the whole map, not just this group.
        if (!cacheValid) groupCache = null;
    }
}
