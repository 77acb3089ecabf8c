/*
 * Gathers exposure cells from list rows and buffers them per refresh id until they are sent. The
 * static collectTags reads cells from the visible children of a RecyclerView. Banner rows give
 * cells from their adapter map, and recognised item holders give cells stored as view tags,
 * including the sub-item tags that ExposureTags.bindSubTags writes. An instance takes cells
 * through add or addAll, which time them and group them in cache. flush then sends each group with
 * GalaxyEventSender and empties the cache.
 */
package com.netease.newsreader.newarch.base.exposure;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.newarch.base.holder.BannerHolder2;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.list.live.holder.LiveItemHolder;
import com.netease.newsreader.newarch.news.list.live.holder.LiveMatchHolder;
import com.netease.nr.biz.reader.subject.adapter.holder.ImageSubjectItemHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExposureCollector {
    /**
     * Maps a list refresh id to the cells collected under it; only add and flush change it, and
     * both hold the instance lock.
     */
    private Map<String, List<ListItemEventCell>> cache = new ConcurrentHashMap<>();

    /**
     * @param rv         根据此recyclerview的描述进行采集曝光数据
     * @param key        根据tag的id
     * @param isfilter   true=只采集banner当前展示的元素
     * @param withBanner false=过滤掉组图Cell里含有的banner元素
     */
    public static List<ListItemEventCell> collectTags(RecyclerView rv, int key, boolean isfilter, boolean withBanner) {
        // An empty list, never null, comes back when rv is null or no child carries a cell, so
        // callers can iterate without a check.
        List<ListItemEventCell> listItemEventCells = new ArrayList<>();
        if (rv == null)
            return listItemEventCells;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (child == null)
                continue;
            RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
            if (holder == null)
                continue;
            // Banner rows are read from their adapter's key-to-cell map rather than view tags.
            // With isfilter set, only the cell whose key equals getLastKey is kept: of keys a, b
            // and c with last key b, only b's cell is added.
            if (holder instanceof BannerHolder2) {
                if (!withBanner)
                    continue;
                BannerHolder2 bannerHolder2 = ((BannerHolder2) holder);
                Map<String, ListItemEventCell> keys = bannerHolder2.getDataAdapter().getItems();
                if (keys == null)
                    continue;
                for (String key2 : keys.keySet()) {
                    if (TextUtils.isEmpty(key2)) {
                        continue;
                    }
                    ListItemEventCell eventCell = keys.get(key2);
                    if (eventCell == null)
                        continue;
                    if (!isfilter || key2.equals(bannerHolder2.getDataAdapter().getLastKey())) {
                        listItemEventCells.add(eventCell);
                    }
                }
                continue;
            } else if (holder instanceof ListItemHolder || holder instanceof LiveItemHolder || holder instanceof LiveMatchHolder || holder instanceof ImageSubjectItemHolder
                    || holder instanceof ExposureMarker) {
                // One row can yield up to five cells: one under the caller's key and one under
                // each of four fixed sub-item keys, each added only if that tag holds a
                // ListItemEventCell.
                Object tag = child.getTag(key);
                if (tag != null && tag instanceof ListItemEventCell) {
                    listItemEventCells.add(((ListItemEventCell) tag));
                }

                Object newsTag = child.getTag(R.id.fw);
                if (newsTag != null && newsTag instanceof ListItemEventCell) {
                    listItemEventCells.add(((ListItemEventCell) newsTag));
                }

                Object cmtTag = child.getTag(R.id.p9);
                if (cmtTag != null && cmtTag instanceof ListItemEventCell) {
                    listItemEventCells.add(((ListItemEventCell) cmtTag));
                }

                Object votTag = child.getTag(R.id.a5u);
                if (votTag != null && votTag instanceof ListItemEventCell) {
                    listItemEventCells.add(((ListItemEventCell) votTag));
                }
                Object motifTag = child.getTag(R.id.bds);
                if (motifTag != null && motifTag instanceof ListItemEventCell) {
                    listItemEventCells.add(((ListItemEventCell) motifTag));
                }
            }
        }
        return listItemEventCells;
    }

    public synchronized void add(ListItemEventCell eventCell) {
        if (eventCell == null)
            return;
        // Cells are grouped by refresh id, so a cell without one cannot be placed and is dropped
        // before its timing is touched.
        String key = eventCell.getRefreshId();
        if (TextUtils.isEmpty(key))
            return;
        // Duration is accumulated first so the threshold test sees the running total. A cell under
        // 300 is not buffered, though its accumulated duration has still changed.
        eventCell.accumulateDuration();
        if (eventCell.getDuration() < 300)
            return;
        // The group list is created for the first cell of a refresh id. A cell added twice appears
        // twice in its list.
        final List<ListItemEventCell> cacheList;
        if (cache.containsKey(key)) {
            cacheList = cache.get(key);
        } else {
            cacheList = new ArrayList<>();
            cache.put(key, cacheList);
        }
        cacheList.add(eventCell);
    }

    /**
     * Each cell goes through add, so the same refresh id, duration and grouping rules apply; null
     * or empty input does nothing.
     */
    public void addAll(List<ListItemEventCell> listItemEventCells) {
        if (CollectionUtils.isEmpty(listItemEventCells))
            return;
        for (ListItemEventCell cell : listItemEventCells) {
            add(cell);
        }
    }

    public synchronized void flush(String type, String location, String module, String extLabel) {
        if (cache == null || cache.isEmpty()) {
            return;
        }
        // Takes a snapshot and empties cache before sending, so cells added after this flush go
        // into the next one rather than being sent twice.
        ConcurrentHashMap<String, List<ListItemEventCell>> newCache = new ConcurrentHashMap<>();
        newCache.putAll(cache);
        cache.clear();
        for (Map.Entry<String, List<ListItemEventCell>> listEntry : newCache.entrySet()) {
            if (listEntry == null)
                continue;
            // One event is sent per refresh id, carrying that id and all cells grouped under it
            // together with the caller's type, location, module and label.
            GalaxyEventSender.sendListItemShow(type, location, listEntry.getKey(), module, extLabel, listEntry.getValue());
        }
    }

    /**
     * Restarts timing with false on each non-null cell; the cache is neither added to nor cleared.
     */
    public void resetExposed(List<ListItemEventCell> listItemEventCells) {
        if (CollectionUtils.isEmpty(listItemEventCells))
            return;
        for (ListItemEventCell cell : listItemEventCells) {
            if (cell == null)
                continue;
            cell.restartTiming(false);
        }
    }
}
