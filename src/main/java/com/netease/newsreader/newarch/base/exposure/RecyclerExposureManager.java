/*
 * Collects exposure cells tagged on views of a RecyclerView and sends them in batches grouped by
 * position. In each ExposableViewHolder's item view, a breadth-first search finds views tagged
 * with R.id.p9, and each tagged cell is added to a PendingExposureBuffer under the holder's
 * refresh id and position. Cells are added when a holder detaches during a scroll at or beyond the
 * visible edges. They are also added when every visible holder is reported on pause or
 * refreshExposure, which then flushes the buffer into one event per position. attach must be
 * called before anything is reported, and release drops both the list and the buffer.
 */
package com.netease.newsreader.newarch.base.exposure;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RecyclerExposureManager {
    private RecyclerView recyclerView;
    private boolean enabled = true;
    private boolean paused;
    /**
     * Pending cells keyed by holder position. release sets this to null, after which adding and
     * flushing are skipped.
     */
    private PendingExposureBuffer buffer = new PendingExposureBuffer();

    public void attach(RecyclerView list) {
        if (list == null) return;
        recyclerView = list;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(View view) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                if (viewHolder != null && viewHolder instanceof ExposableViewHolder) {
                    // exposure is reported on detach only
                }
            }

            // Reports a detaching holder only while the list is scrolling, and only if its layout
            // position is at or outside the first and last visible positions. For example, with 3
            // to 8 visible, positions 3, 8 and 10 are reported but 5 is not. The cells are only
            // buffered here and are sent on the next flush from reportVisibleItems.
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (recyclerView == null) {
                    return;
                }
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                if (viewHolder != null && viewHolder instanceof ExposableViewHolder && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm instanceof LinearLayoutManager) {
                        LinearLayoutManager llm = (LinearLayoutManager) lm;
                        int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
                        int lastVisibleItemPosition = llm.findLastVisibleItemPosition();
                        int position = viewHolder.getLayoutPosition();

                        boolean isReport = false;

                        if (position <= firstVisibleItemPosition || position >= lastVisibleItemPosition) {
                            isReport = true;
                        }

                        if (isReport) {
                            reportHolder((ExposableViewHolder) viewHolder);
                        }
                    }
                }
            }
        });
    }

    private void reportHolder(ExposableViewHolder holder) {
        reportHolderWithFilter(holder, false);
    }

    /**
     * needTopVisibleFilter drops views whose top edge is clipped; both callers pass false. A
     * holder with an empty refresh id adds nothing, because the buffer rejects it.
     */
    private void reportHolderWithFilter(ExposableViewHolder holder, boolean needTopVisibleFilter) {
        if (holder != null && holder.getItemView3() != null) {
            List<View> reportingViews = collectExposableViews(holder.getItemView3());
            if (reportingViews != null && reportingViews.size() > 0) {
                for (View view : reportingViews) {
                    // optionally skip views whose top edge is not visible
                    if (needTopVisibleFilter && !isTopVisible(view)) {
                        continue;
                    }

                    ListItemEventCell eventCell = (ListItemEventCell) view.getTag(R.id.p9);
                    if (eventCell != null && buffer != null) {
                        buffer.add(holder.getRefreshId(), String.valueOf(holder.getPosition2()), eventCell);
                    }
                }
            }
        }
    }

    /**
     * Reports and flushes visible items once per pause; repeated calls while already paused do
     * nothing until unpause clears the flag.
     */
    private void pause() {
        if (paused) {
            return;
        }
        paused = true;
        if (recyclerView != null) {
            reportVisibleItems();
        }
    }

    /**
     * Disabling pauses, which reports visible items. Enabling only clears the paused flag and
     * reports nothing.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            unpause();
        } else {
            pause();
        }
    }

    public void refreshExposure() {
        if (enabled && recyclerView != null) {
            reportVisibleItems();
        }
    }

    public void onResume() {
        if (enabled) {
            unpause();
        }
    }

    /**
     * A lifecycle pause is ignored while disabled, since setEnabled(false) has already paused.
     */
    public void onPause() {
        if (enabled) {
            pause();
        }
    }

    /**
     * Removes every child attach listener on the list, including any added elsewhere, and nulls
     * the buffer so later reports skip adding and flushing.
     */
    public void release() {
        if (recyclerView != null) {
            recyclerView.clearOnChildAttachStateChangeListeners();
        }
        recyclerView = null;
        buffer = null;
    }

    private void unpause() {
        if (!paused) {
            return;
        }
        paused = false;
    }

    /**
     * Walks the visible adapter positions, both ends included. A -1 from either end means nothing
     * is laid out, so nothing is added, but the buffer is still flushed so cells from earlier
     * detaches are sent. Example: with positions 2 to 4 visible, three holders are searched, and
     * each tagged view adds its cell under its holder's position.
     */
    private void reportVisibleItems() {
        if (recyclerView != null) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm != null) {
                if (lm instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) lm;
                    int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = llm.findLastVisibleItemPosition();
                    if (firstVisibleItemPosition != -1 && lastVisibleItemPosition != -1) {
                        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                            if (viewHolder != null && viewHolder instanceof ExposableViewHolder) {
                                ExposableViewHolder holder = (ExposableViewHolder) viewHolder;
                                if (holder.getItemView3() != null) {
                                    reportHolderWithFilter(holder, false);
                                }
                            }
                        }
                    }
                }
            }
            if (buffer != null) {
                buffer.flush();
            }
        }
    }

    /**
     * True only when the visible part of the view starts at its own top edge, so a view partly
     * scrolled above its parent returns false.
     */
    public static boolean isTopVisible(View view) {
        if (view == null) {
            return false;
        }
        Rect r = new Rect();
        view.getLocalVisibleRect(r);
        return r.top == 0;
    }

    /**
     * Breadth-first search. A tagged root is returned alone, without searching its children.
     * Otherwise each tagged descendant is collected and every child group is queued, so tagged
     * views nested inside tagged views are included too. An item view that is not a ViewGroup
     * yields an empty list even if it is tagged.
     */
    private List<View> collectExposableViews(View itemView) {
        if (itemView == null) {
            return null;
        }
        List<View> viewList = new ArrayList<>();
        if (itemView instanceof ViewGroup) {
            //上来就知道不是container的就不用遍历了
            if (itemView.getTag(R.id.p9) != null) {
                viewList.add(itemView);
                return viewList;
            }
            ViewGroup container = (ViewGroup) itemView;
            LinkedList<ViewGroup> linkedList = new LinkedList<>();
            linkedList.add(container);
            while (!linkedList.isEmpty()) {
                ViewGroup viewGroup = linkedList.removeFirst();
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    if (viewGroup.getChildAt(i).getTag(R.id.p9) != null) {
                        viewList.add(viewGroup.getChildAt(i));
                    }
                    if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                        linkedList.addLast((ViewGroup) viewGroup.getChildAt(i));
                    }
                }
            }
        }
        return viewList;
    }

    /**
     * One buffered cell, with the refresh id and position key it was added under.
     */
    private static class PendingExposure {
        public String refreshId;
        public String key;
        public ListItemEventCell report;
    }

    private static class PendingExposureBuffer {
        private Map<String, List<PendingExposure>> pending = new ConcurrentHashMap<>();
        private boolean deferred = false;


        /**
         * Rejects a null cell or an empty refresh id or key. Cells for the same key build up in
         * one list in the order they were added, so a position reported twice before a flush
         * yields two cells.
         */
        public synchronized void add(String refreshId, String key, ListItemEventCell report) {
            if (report == null || TextUtils.isEmpty(refreshId) || TextUtils.isEmpty(key)) {
                return;
            }
            // When deferred is true, the cell's duration is accumulated first, and a cell whose
            // duration is below 300 is dropped.
            if (deferred) {
                report.accumulateDuration();
                if (report.getDuration() < 300L) {
                    return;
                }
            }
            PendingExposure pendingExposure = new PendingExposure();
            pendingExposure.report = report;
            pendingExposure.key = key;
            pendingExposure.refreshId = refreshId;

            List<PendingExposure> pendingExposureList = pending.get(key);
            if (pendingExposureList == null) {
                pendingExposureList = new ArrayList<>();
                pending.put(key, pendingExposureList);
            }
            pendingExposureList.add(pendingExposure);
        }

        /**
         * Copies then clears the map. Both methods are synchronized, so no add can run between the
         * copy and the clear. Each key yields one event with all its cells, using the first
         * entry's refresh id and key; for example, two cells added for position 5 under r1 and
         * then r2 are sent together with r1.
         */
        public synchronized void flush() {
            if (pending == null || pending.isEmpty()) {
                return;
            }

            Map<String, List<PendingExposure>> pendingClone = new ConcurrentHashMap<>();
            pendingClone.putAll(pending);
            pending.clear();

            for (Map.Entry<String, List<PendingExposure>> entry : pendingClone.entrySet()) {
                if (entry == null) {
                    continue;
                }
                List<ListItemEventCell> eventCellList = new ArrayList<>();
                for (PendingExposure exposure : entry.getValue()) {
                    eventCellList.add(exposure.report);
                }
                if (eventCellList.size() > 0) {
                    GalaxyEventSender.sendListModelShow(eventCellList, entry.getValue().get(0).refreshId, entry.getValue().get(0).key);
                }
            }
        }
    }

    /**
     * Implemented by view holders whose tagged views are reported. getPosition2 becomes the buffer
     * key, getRefreshId becomes the event's refresh id, and getItemView3 is the root searched for
     * tagged views.
     */
    public interface ExposableViewHolder<T> {
        int getPosition2();

        View getItemView3();

        String getRefreshId();
    }
}
