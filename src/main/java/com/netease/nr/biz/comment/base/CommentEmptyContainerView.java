/*
 * A FrameLayout used as an empty-state container inside a RecyclerView. It sets its own height
 * once, on the first layout where its parent is a RecyclerView. If the list has not been scrolled,
 * it stretches from its top to the bottom of the list's visible area, but never below a 240dp
 * floor; otherwise it uses the floor. The new height is posted so it applies after the current
 * layout pass, and every later layout just delegates to FrameLayout.
 */
package com.netease.nr.biz.comment.base;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

// 评论区没有评论时的空布局容器，首次布局时根据父列表的可视区域调整高度
public class CommentEmptyContainerView extends FrameLayout {
    /**
     * Floor height in pixels, converted from 240dp by DisplayUtils; for example, at a density of 3
     * this is 720px.
     */
    private int emptyHeight;
    /**
     * Once true, onLayout only delegates, so the height is chosen at most once per view instance.
     */
    private boolean layoutDone = false;
    private Rect visibleRect = new Rect();

    public CommentEmptyContainerView(@NonNull Context context) {
        this(context, null);
    }

    public CommentEmptyContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentEmptyContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateEmptyHeight();
    }

    private void updateEmptyHeight() {
        emptyHeight = (int) DisplayUtils.dpToPx(getContext().getResources(), 240f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (layoutDone) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        // With any other parent, layoutDone stays false and the check runs again on the next
        // layout.
        if (getParent() instanceof RecyclerView) {
            int y = ((RecyclerView) getParent()).computeVerticalScrollOffset();
            // Set before posting, so the layout that setLayoutParams triggers takes the
            // early-return path instead of computing the height again.
            layoutDone = true;
            if (y == 0) {
                // 列表未滚动时，高度取可视区域剩余高度与最小高度中的较大值
                ((RecyclerView) getParent()).getLocalVisibleRect(visibleRect);
                // top is this view's offset inside the list. For example, a visible bottom of 1800
                // and a top of 600 give 1200px, which beats a 720px floor.
                final int emptySpace = visibleRect.bottom - top;
                post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams params = getLayoutParams();
                        params.height = Math.max(emptySpace, emptyHeight);
                        setLayoutParams(params);
                    }
                });
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams params = getLayoutParams();
                        params.height = emptyHeight;
                        setLayoutParams(params);
                    }
                });
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }
}
