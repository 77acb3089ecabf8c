/*
 * Shifts the image of each visible AdParallelImageHolder vertically as the list scrolls. Callers
 * supply the list height and a top offset, then call onScrolled while scrolling. Each image's
 * shift is computed from its child's current top rather than from accumulated scroll deltas. reset
 * returns every visible image to zero translation.
 */
package com.netease.newsreader.newarch.base.milkholder.adholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表滚动时给视差广告（AdParallelImageHolder）的图片设置位移：
 * 条目从列表底部移到顶部的过程中，图片在卡片内从顶部对齐移到底部对齐。
 */
public class AdParallaxController {

    private final RecyclerView recyclerView;
    /**
     * Zero until onHeightChanged is called; until then the RecyclerView's own height is used.
     */
    private int listHeight;
    private int offset;

    public AdParallaxController(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void onHeightChanged(int height) {
        listHeight = height;
    }

    /**
     * @param offset 列表顶部被遮挡的高度，计算位置时扣除
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void reset() {
        if (recyclerView == null) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View image = findParallaxImage(recyclerView.getChildAt(i));
            if (image != null) {
                image.setTranslationY(0);
            }
        }
    }

    /**
     * @param reset 为true时先把位移复位再按当前位置计算
     */
    public void onScrolled(int dy, boolean reset) {
        if (recyclerView == null) {
            return;
        }
        if (reset) {
            reset();
        }
        int height = listHeight > 0 ? listHeight : recyclerView.getHeight();
        int visibleHeight = height - offset;
        // When the offset covers the whole list, there is no visible range to map positions onto.
        if (visibleHeight <= 0) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            View image = findParallaxImage(child);
            if (image == null || !(image.getParent() instanceof View)) {
                continue;
            }
            // How far the image overflows its container; an image no taller than its container
            // does not move.
            int range = image.getHeight() - ((View) image.getParent()).getHeight();
            if (range <= 0) {
                continue;
            }
            // 0：条目在列表底部，1：条目在列表顶部
            float fraction = 1f - (float) (child.getTop() - offset) / (visibleHeight - child.getHeight());
            // Example: list height 1000, offset 100 and child height 300 give a denominator of
            // 600. A child top of 700 gives fraction 0, a top of 100 gives 1, and a top of 400
            // gives 0.5. Clamping holds partly hidden children at either end.
            fraction = Math.max(0f, Math.min(1f, fraction));
            // A negative shift moves the image up; an image 500 tall in a 300-tall container has
            // range 200, so fraction 0.5 gives -100.
            image.setTranslationY(-range * fraction);
        }
    }

    private View findParallaxImage(View child) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
        if (holder instanceof AdParallelImageHolder) {
            // Only holders of this type get parallax; for any other holder this returns null and
            // the caller skips that child.
            return ((AdParallelImageHolder) holder).findChildView(com.netease.vopen.R.id.image);
        }
        return null;
    }
}
