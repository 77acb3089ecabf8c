/*
 * Reports exposure for RecyclerView items as they scroll out and when scrolling stops. While the
 * list scrolls, each detached child's cell under R.id.u5 is queued by its from id and the view
 * gets a copy(true) in its place; once the count reaches threshold, the queue is flushed.
 * onScrollIdle and setEnabled(false) also queue the cells of all current children and flush at
 * once. A flush makes one sendPageListItemShow call per from id, then clears the queue and the
 * counter. attach must run before onDetach can remove the listener.
 */
package com.netease.newsreader.newarch.base.exposure;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 监听列表子项离场时的曝光
 */
public class RecyclerExposureListener {

    //收集的待上报事件
    private Map<String, List<ListItemEventCell>> pendingMap = new ConcurrentHashMap<>();

    //待上报事件个数
    private AtomicInteger pendingCount = new AtomicInteger(0);

    //每多少事件触发一次上报
    private int threshold = 5;

    //是否监听可用
    private boolean enabled = true;

    /**
     * Set by attach and read by onScrollIdle, setEnabled and onDetach.
     */
    private RecyclerView recyclerView;

    private ExposureSource host;


    /**
     * The value of getEventSource() is passed as the second argument of sendPageListItemShow, and
     * getPageId() as the third.
     */
    public interface ExposureSource {
        String getEventSource();

        String getPageId();
    }

    /**
     * With this source, events are sent with empty strings for both the event source and the page
     * id.
     */
    public static class DefaultExposureSource implements ExposureSource {
        @Override
        public String getEventSource() {
            return "";
        }

        @Override
        public String getPageId() {
            return "";
        }
    }


    public RecyclerExposureListener(ExposureSource host) {
        this.host = host;
    }

    /**
     * Calling attach again registers another listener and overwrites the tag, so detach can remove
     * only the latest one. The listener does not check the enabled flag.
     */
    public void attach(final RecyclerView recycler) {
        if (recycler == null) {
            return;
        }
        recyclerView = recycler;
        RecyclerView.OnChildAttachStateChangeListener listener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Detaches while the list is idle are ignored; only children leaving while it is
                // dragged or settling are queued here.
                if (recycler.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                reportDetachedView(view);
            }
        };
        recycler.addOnChildAttachStateChangeListener(listener);
        //必须设置tag，以便于取消监听
        recycler.setTag(R.id.b0e, listener);
    }

    public void detach(RecyclerView recycler) {
        if (recycler == null) {
            return;
        }
        Object o = recycler.getTag(R.id.b0e);
        if (o == null || !(o instanceof RecyclerView.OnChildAttachStateChangeListener)) {
            return;
        }
        recycler.removeOnChildAttachStateChangeListener((RecyclerView.OnChildAttachStateChangeListener) o);
    }

    private void reportDetachedView(View view) {
        if (view == null) {
            return;
        }
        ListItemEventCell cell = ExposureTags.getExposureTag(R.id.u5, view);
        if (cell != null) {
            addPending(cell.getFromId(), cell);
            // The count rises even when the cell's from id is empty and addPending drops the cell.
            countAndFlush();
            // The copy replaces the tag only after queuing, so the view no longer holds the queued
            // cell.
            ListItemEventCell newCell = cell.copy(true);
            view.setTag(R.id.u5, newCell);
        }
    }

    /**
     * Synchronized with flushPending, so a cell is never added to a list that a flush has already
     * taken.
     */
    private synchronized void addPending(String fromId, ListItemEventCell cell) {
        if (cell == null) {
            return;
        }
        if (TextUtils.isEmpty(fromId)) {
            return;
        }
        List<ListItemEventCell> temp = pendingMap.get(fromId);
        if (temp == null) {
            temp = new ArrayList<>();
            pendingMap.put(fromId, temp);
        }
        temp.add(cell);
    }

    private void addAllPending(List<ListItemEventCell> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        for (ListItemEventCell cell : list) {
            addPending(cell.getFromId(), cell);
        }
    }

    private void reportRecycler() {
        addAllPending(ExposureTags.collectTagsFromRecycler(R.id.u5, recyclerView));
    }

    /**
     * Returns without resetting the count when nothing is queued or host is null, so each later
     * detach keeps calling it until a send happens.
     */
    private synchronized void flushPending() {
        if (CollectionUtils.isEmpty(pendingMap)) {
            return;
        }
        if (host == null) {
            return;
        }
        // Copying and then clearing before sending leaves an empty queue for the next round.
        Map<String, List<ListItemEventCell>> temp = new ConcurrentHashMap<>();
        temp.putAll(pendingMap);
        pendingMap.clear();
        for (Map.Entry<String, List<ListItemEventCell>> entry : temp.entrySet()) {
            if (entry == null) {
                continue;
            }
            String from = entry.getKey();
            List<ListItemEventCell> list = entry.getValue();
            GalaxyEventSender.sendPageListItemShow(from, host.getEventSource(), host.getPageId(), list);
        }
        resetCount();
    }

    /**
     * With threshold 5, the fifth counted detach calls flushPending, which sets the count back to
     * 0 after sending.
     */
    private void countAndFlush() {
        if (pendingCount.incrementAndGet() >= threshold) {
            flushPending();
        }
    }

    private void resetCount() {
        pendingCount.set(0);
    }

    /**
     * 关闭监听时，立即上报列表中已收集的数据
     */
    public void setEnabled(boolean enabled) {
        // Enabling only sets the flag; disabling also sends what is queued plus what the current
        // children hold.
        this.enabled = enabled;
        if (!this.enabled) {
            reportRecycler();
            flushPending();
        }
    }

    /**
     * While disabled, idle stops do nothing, but detaches during scrolling are still queued and
     * counted.
     */
    public void onScrollIdle() {
        if (!enabled) {
            return;
        }
        reportRecycler();
        flushPending();
    }

    /**
     * Removes the listener without flushing; nothing happens if attach was never called.
     */
    public void onDetach() {
        if (recyclerView == null) {
            return;
        }
        detach(recyclerView);
    }

}
