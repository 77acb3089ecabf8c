/*
 * Picks a list item to auto-play by watching a RecyclerView's scroll state and child attachment.
 * When scrolling stops, it asks an ItemCallback to tryPlay each attached child in child order
 * until one accepts, either at once or after idleDelay milliseconds. A child attached while the
 * list is idle is handed to playItem through a runnable posted on its view. attach, detach, enable
 * and disable manage listener registration, and the attached flag makes repeated enable or disable
 * calls harmless.
 */
package com.netease.newsreader.newarch.scroll;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AutoPlayScrollListener extends RecyclerView.OnScrollListener implements RecyclerView.OnChildAttachStateChangeListener {

    /**
     * True while listeners are registered; guards enable and disable.
     */
    private boolean attached;

    private RecyclerView recyclerView;
    private ItemCallback callback;
    /**
     * Milliseconds to wait after scrolling stops before checking; 0 checks at once.
     */
    private long idleDelay = 0;

    /**
     * Detaches first so the previous list's listeners and pending check are removed before
     * switching.
     */
    public void attach(RecyclerView recyclerView, ItemCallback callback) {
        detach();
        this.callback = callback;
        this.recyclerView = recyclerView;
        enable();
    }

    public void detach() {
        // disable runs before the reference is dropped, because unregistering and cancelling need
        // the old RecyclerView.
        disable();
        this.recyclerView = null;
    }

    public void enable() {
        if (attached) {
            return;
        }
        // If no RecyclerView is set, the flag still becomes true but no listener is added.
        attached = true;
        registerListeners();
    }

    public void disable() {
        if (!attached) {
            return;
        }
        attached = false;
        unregisterListeners();
        cancelScheduledCheck();
    }

    public void setIdleDelay(long idleDelay) {
        this.idleDelay = idleDelay;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (!isReady()) {
            return;
        }

        // Any non-idle state cancels a pending check, so a delayed check never fires mid-scroll.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (idleDelay > 0) {
                scheduleCheck();
            } else {
                triggerVisibleItem();
            }
        } else {
            cancelScheduledCheck();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        checkAttachedView(view);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
    }

    public boolean isReady() {
        return recyclerView != null && callback != null;
    }

    private void registerListeners() {
        if (recyclerView != null) {
            // Removing before adding keeps this listener from being registered twice.
            recyclerView.removeOnScrollListener(this);
            recyclerView.removeOnChildAttachStateChangeListener(this);
            recyclerView.addOnScrollListener(this);
            recyclerView.addOnChildAttachStateChangeListener(this);
        }
    }

    private void unregisterListeners() {
        if (recyclerView != null) {
            recyclerView.removeOnChildAttachStateChangeListener(this);
            recyclerView.removeOnScrollListener(this);
        }
    }

    private void checkAttachedView(View view) {
        if (!isReady()) {
            return;
        }

        // Attachments during a scroll are left to the idle check.
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }

        final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        final View itemView = view;
        // The view may be detached before the posted runnable runs, so attachment is checked again
        // first.
        holder.itemView.post(new Runnable() {
            @Override
            public void run() {
                if (ViewCompat.isAttachedToWindow(itemView)) {
                    callback.playItem(holder);
                }
            }
        });
    }

    private void triggerVisibleItem() {
        if (!isReady()) {
            return;
        }

        int count = recyclerView.getChildCount();
        View child;
        for (int i = 0; i < count; i++) {
            child = recyclerView.getChildAt(i);
            if (child != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                // Stops at the first holder the callback accepts.
                if (callback.tryPlay(holder)) {
                    return;
                }
            }
        }
    }

    /**
     * A single instance is kept so removeCallbacks can find and cancel it.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            triggerVisibleItem();
        }
    };

    private void scheduleCheck() {
        if (recyclerView != null) {
            // Removing first means only the latest idle transition counts. For example, with
            // idleDelay 300 and two idle events 100 ms apart, one check runs 300 ms after the
            // second.
            recyclerView.removeCallbacks(checkRunnable);
            recyclerView.postDelayed(checkRunnable, idleDelay);
        }
    }

    private void cancelScheduledCheck() {
        if (recyclerView != null) {
            recyclerView.removeCallbacks(checkRunnable);
        }
    }

    /**
     * tryPlay reports whether the holder was taken, which ends the idle scan; playItem serves the
     * attach path.
     */
    public interface ItemCallback {
        boolean tryPlay(RecyclerView.ViewHolder holder);

        void playItem(RecyclerView.ViewHolder holder);
    }
}
