/*
 * Scales the bottom child of a RecyclerView as it scrolls into view, from baseScale when barely
 * visible up to baseScale plus scaleRange when fully shown. State lives on the item views as tags:
 * a boolean under R.id.abx marks a view that must not be scaled, and an integer under R.id.aby
 * keeps the visible height last computed for it. The constructor registers two listeners. The
 * attach listener also flashes the background of the scaleViewId view when the list is at its top.
 * The scroll listener resets every other child to scale 1 and rescales the last one.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.graphics.Rect;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.StateViewHolder;

/**
 * Item以比例放大
 */

public class ItemScaleHelper {
    private RecyclerView recyclerView;

    /**
     * Scratch rect reused by both listeners and updateScale so no rect is allocated on each
     * scroll.
     */
    private Rect visibleRect = new Rect();
    private float baseScale;
    private float scaleRange;
    /**
     * Set by requestLastItemUpdate. It is consumed by the next attach of a view that is then the
     * last child while the list is away from its top, and that view is marked not to scale.
     */
    private boolean lastItemPending = false;
    @IdRes
    private int itemViewId;
    @IdRes
    private int scaleViewId;

    // 设置Item中切换颜色的View的id
    public void setScaleViewId(@IdRes int itemId) {
        this.scaleViewId = itemId;
    }

    /**
     * @param rv
     * @param baseScale  放大的基数
     * @param scaleRange 放大的范围
     * @param itemId     Item中放大的View的id，找不到时放大Item的根View
     */
    public ItemScaleHelper(RecyclerView rv, float baseScale, float scaleRange, @IdRes int itemId) {
        recyclerView = rv;
        this.baseScale = baseScale;
        this.scaleRange = scaleRange;
        itemViewId = itemId;
        attachListeners();
    }


    private void attachListeners() {
        // Without a RecyclerView no listeners are registered and the helper does nothing.
        if (recyclerView == null) return;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                final View scaleView = view.findViewById(scaleViewId);
                // A scroll offset of 0 means the list is at its very top. The view is excluded
                // from scaling, and its background switches back after 500 ms.
                if (recyclerView.computeVerticalScrollOffset() == 0) {
                    view.setTag(R.id.abx, true);
                    CommonManager.getInstance().getDeviceManager().setBackgroundColor(scaleView, R.color.sx);
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommonManager.getInstance().getDeviceManager().setBackgroundColor(scaleView, R.color.uu);
                        }
                    }, 500);
                } else {
                    CommonManager.getInstance().getDeviceManager().setBackgroundColor(scaleView, R.color.uu);
                    if (lastItemPending && recyclerView.getChildCount() > 0
                            && recyclerView.getChildAt(recyclerView.getChildCount() - 1) == view) {
                        view.setTag(R.id.abx, true);
                        lastItemPending = false;
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Recycled views start again unscaled, with a stored height of 0 and no exclusion
                // flag.
                getInnerScaleView(view).setScaleX(1.0f);
                getInnerScaleView(view).setScaleY(1.0f);
                view.setTag(R.id.aby, 0);
                view.setTag(R.id.abx, false);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int pos = getFirstVisiblePosition();
                // First item visible and scrolling toward the top: every child but the last is
                // flagged with its full height. The last child is skipped while its flag is not
                // explicitly false and it is at least as tall as the hidden part of the first
                // child. With a first child 300 tall showing 200, a last child 150 tall is
                // skipped.
                if (pos == 0 && dy < 0) {
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                        if (i == (recyclerView.getChildCount() - 1)) {
                            recyclerView.getChildAt(0).getLocalVisibleRect(visibleRect);
                            if (!Boolean.FALSE.equals(recyclerView.getChildAt(i).getTag(R.id.abx))
                                    && recyclerView.getChildAt(i).getHeight() >= recyclerView.getChildAt(0).getHeight() - visibleRect.height()) {
                                continue;
                            }
                            // The flag is cleared first because updateScale returns early on a
                            // true flag.
                            recyclerView.getChildAt(i).setTag(R.id.abx, false);
                            updateScale(recyclerView.getChildAt(i), dy);
                        } else {
                            recyclerView.getChildAt(i).setTag(R.id.aby, recyclerView.getChildAt(i).getHeight());
                            recyclerView.getChildAt(i).setTag(R.id.abx, true);
                        }
                    }
                } else {
                    for (int i = 0; i < recyclerView.getChildCount() - 1; i++) {
                        getChildScaleView(i).setScaleX(1.0f);
                        getChildScaleView(i).setScaleY(1.0f);
                        recyclerView.getChildAt(i).setTag(R.id.aby, recyclerView.getChildAt(i).getHeight());
                        recyclerView.getChildAt(i).setTag(R.id.abx, false);
                    }
                    View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    // A StateViewHolder at the bottom is never scaled.
                    if (lastChild != null && !(recyclerView.getChildViewHolder(lastChild) instanceof StateViewHolder)) {
                        updateScale(lastChild, dy);
                    }
                }
            }
        });
    }


    public void requestLastItemUpdate() {
        lastItemPending = true;
    }

    /**
     * Both callers pass the last child. The predicted height is its stored aby value plus dy. If
     * that reaches the full height or drops to 0 or below, the measured visible height is used
     * instead. The result is clamped and stored back. Example: baseScale 0.9, scaleRange 0.1,
     * height 200, stored 80 and dy 20 give 100 visible and a scale of 0.95. A zero height keeps
     * baseScale.
     */
    private void updateScale(View view, int dy) {
        if (recyclerView == null || recyclerView.getChildCount() == 0) {
            return;
        }
        if (Boolean.TRUE.equals(view.getTag(R.id.abx))) {
            // 已标记的Item不做缩放更新
            return;
        }
        int child = view.getHeight();
        int last;
        int currHeight;
        if (recyclerView.getChildAt(recyclerView.getChildCount() - 1).getTag(R.id.aby) != null) {
            last = (Integer) recyclerView.getChildAt(recyclerView.getChildCount() - 1).getTag(R.id.aby);
            currHeight = last + dy;
            if (currHeight >= child || currHeight <= 0) {
                view.getLocalVisibleRect(visibleRect);
                currHeight = visibleRect.height();
            }
        } else {
            view.getLocalVisibleRect(visibleRect);
            currHeight = visibleRect.height();
        }

        if (currHeight > child) {
            currHeight = child;
        }
        if (currHeight < 0) {
            currHeight = 0;
        }

        float scale = child > 0 ? baseScale + (scaleRange * currHeight) / (child) : baseScale;

        getChildScaleView(recyclerView.getChildCount() - 1).setScaleY(scale);
        getChildScaleView(recyclerView.getChildCount() - 1).setScaleX(scale);
        recyclerView.getChildAt(recyclerView.getChildCount() - 1).setTag(R.id.aby, currHeight);


    }

    /**
     * Falls back to the item root when no view with itemViewId is found inside it.
     */
    private View getChildScaleView(int position) {
        View itemView = recyclerView.getChildAt(position);
        View innerScaleView = itemView.findViewById(itemViewId);
        if (innerScaleView != null) {
            return innerScaleView;
        }
        return itemView;
    }

    private View getInnerScaleView(View itemView) {
        View innerScaleView = itemView.findViewById(itemViewId);
        if (innerScaleView != null) {
            return innerScaleView;
        }
        return itemView;
    }

    /**
     * Returns -1 when there is no RecyclerView or its layout manager is not a LinearLayoutManager,
     * so the scroll listener then always takes the reset-and-scale-last branch.
     */
    protected int getFirstVisiblePosition() {
        if (recyclerView != null) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
            }
        }
        return -1;
    }

}
