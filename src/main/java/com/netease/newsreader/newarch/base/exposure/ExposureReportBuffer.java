/*
 * Buffers list item exposure cells in memory, grouped by key, until they are flushed to
 * GalaxyEventSender as horizontal list show events. A flush sends either one group with a holder's
 * ids or all groups at once. addEvent stamps each cell with its from and from id before storing
 * it, and markReported restarts timing on cells without touching the buffer.
 */
package com.netease.newsreader.newarch.base.exposure;

import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExposureReportBuffer {

    //收集的待上报事件
    private Map<String, List<ListItemEventCell>> pending = new ConcurrentHashMap<>();

    /**
     * When true, addEvent first accumulates a cell's duration and drops the cell if the result is
     * under 300.
     */
    private boolean dedupEnabled = false;

    /**
     * Groups cells by fromId, not by from, and mutates each cell so its from and from id match the
     * group it joins.
     */
    public synchronized void addEvent(String from, String fromId, ListItemEventCell cell) {
        if (cell == null || TextUtils.isEmpty(fromId)) {
            return;
        }
        if (dedupEnabled) {
            cell.accumulateDuration();
            if (cell.getDuration() < 300L) {
                return;
            }
        }
        cell.setFrom(from);
        cell.setFromId(fromId);
        List<ListItemEventCell> temp = pending.get(fromId);
        if (temp == null) {
            temp = new ArrayList<>();
            pending.put(fromId, temp);
        }
        temp.add(cell);
    }

    /**
     * Each cell is added under its own lock, so the batch as a whole is not atomic; null cells are
     * dropped by addEvent.
     */
    public void addEvents(String from, String fromId, List<ListItemEventCell> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        for (ListItemEventCell cell : list) {
            addEvent(from, fromId, cell);
        }
    }

    public synchronized void flushKey(String from, String fromId, ExposureHelper2.ExposureHolder holder) {
        if (pending == null || pending.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(fromId) || holder == null) {
            return;
        }
        // Looks up and removes only the group stored under from. The from id and the holder's item
        // type, refresh id and exposure id label the sent event.
        List<ListItemEventCell> value = pending.get(from);
        if (CollectionUtils.isEmpty(value)) {
            return;
        }
        pending.remove(from);
        GalaxyEventSender.sendHorizontalListItemShowEvent(fromId, holder.getItemType(), holder.getRefreshId2(), holder.getExposureId(), value);
    }

    public synchronized void flushAll(String source) {
        if (pending == null || pending.isEmpty()) {
            return;
        }
        // Taking a snapshot lets pending be cleared before sending, so the buffer starts empty for
        // the next round.
        Map<String, List<ListItemEventCell>> temp = new ConcurrentHashMap<>();
        temp.putAll(pending);
        pending.clear();
        for (Map.Entry<String, List<ListItemEventCell>> entry : temp.entrySet()) {
            if (entry == null) {
                continue;
            }
            String from = entry.getKey();
            List<ListItemEventCell> list = entry.getValue();
            // Each group is sent with its key plus the first cell's from id and from, or empty
            // strings when there is no first cell.
            ListItemEventCell cell = CollectionUtils.get(list, 0);
            GalaxyEventSender.sendHorizontalListItemShowEvent(source, cell != null ? cell.getFromId() : "",
                    cell != null ? cell.getFrom() : "", from, list);
        }
    }

    /**
     * Only restarts timing on each non-null cell; the pending groups are left untouched.
     */
    public void markReported(List<ListItemEventCell> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        for (ListItemEventCell cell : list) {
            if (cell == null) {
                continue;
            }
            cell.restartTiming(false);
        }
    }

}
