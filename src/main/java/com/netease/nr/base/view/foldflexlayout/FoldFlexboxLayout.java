/*
 * Lays out child views in rows, left to right, and starts a new row when the next child's width
 * with margins would overflow the available width. When folded, it shows only the first FOLD_LINES
 * rows. onMeasure groups the visible children into FoldFlexBounds lines and sizes the view to the
 * last shown line. onLayout places the children of those lines and gives the children of hidden
 * lines empty bounds. Children come from an Adapter, which setAdapter links back to this layout
 * and whose notifyChanged rebuilds every child through populate.
 */
package com.netease.nr.base.view.foldflexlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 可折叠的流式布局：子 view 按行从左到右排列，放不下时换行；折叠时只显示前 FOLD_LINES 行。
 * Views come from an Adapter and are rebuilt on its notifyChanged.
 */
public class FoldFlexboxLayout extends ViewGroup {
    private static final int FOLD_LINES = 2;

    /**
     * One FoldFlexBounds per line: child indexes firstIndex..lastIndex, top start and bottom end.
     */
    private final List<FoldFlexBounds> flexLines = new ArrayList<>();
    /**
     * Starts folded, so the first layout already hides the lines past FOLD_LINES.
     */
    private boolean folded = true;
    /**
     * Makes onFoldCollapsed fire once per fold; it is set in onLayout and cleared by fold and
     * populate.
     */
    private boolean collapseNotified;
    private Adapter adapter;
    private FoldFlexboxListeners.OnFoldListener onFoldListener;

    public FoldFlexboxLayout(Context context) {
        super(context);
    }

    public FoldFlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoldFlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Detaches the old adapter first, so its notifyChanged no longer rebuilds this layout;
     * children appear only after the new adapter's notifyChanged, since nothing is populated here.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.layout = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.layout = this;
        }
    }

    public void setOnFoldLayoutListener(FoldFlexboxListeners.OnFoldListener listener) {
        this.onFoldListener = listener;
    }

    public boolean isFolded() {
        return folded;
    }

    /**
     * Returns the live list, which each onMeasure clears and refills.
     */
    public List<FoldFlexBounds> getFlexLines() {
        return flexLines;
    }

    public void fold() {
        folded = true;
        collapseNotified = false;
        requestLayout();
    }

    public void unfold() {
        folded = false;
        requestLayout();
    }

    /**
     * Needs a non-null adapter; it is only reached through Adapter.notifyChanged, which runs only
     * while the adapter is attached.
     */
    private void populate() {
        removeAllViews();
        collapseNotified = false;
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.createView(i, this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Line room inside the padding, for example 300 minus 10 and 10 gives 280; with an
        // UNSPECIFIED width no line ever wraps.
        int limit = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        flexLines.clear();
        FoldFlexBounds line = null;
        int maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Measured with no width used so far, so each child may take up to the whole line
            // width.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Starts a new line on the first visible child, or when the child would overflow a
            // non-empty line. A child on an empty line (span 0) is always kept. Example: limit
            // 280, span 200, width 100 gives 300 > 280, so the child moves to a new line.
            if (line == null || (line.span > 0 && line.span + width > limit)) {
                // Lines stack: each new line starts where the previous one's tallest child ended.
                int top = line == null ? getPaddingTop() : line.end;
                line = new FoldFlexBounds();
                line.firstIndex = i;
                line.start = top;
                line.end = top;
                flexLines.add(line);
            }
            line.lastIndex = i;
            line.span += width;
            // A line is as tall as its tallest child, margins included.
            line.end = Math.max(line.end, line.start + height);
            maxWidth = Math.max(maxWidth, line.span);
        }
        // Folded with 5 lines shows 2, and with 1 line shows 1; with no visible children it shows
        // 0, and the height is just the padding.
        int shown = folded ? Math.min(FOLD_LINES, flexLines.size()) : flexLines.size();
        int bottom = shown == 0 ? getPaddingTop() : flexLines.get(shown - 1).end;
        setMeasuredDimension(resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(bottom + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int n = 0; n < flexLines.size(); n++) {
            FoldFlexBounds line = flexLines.get(n);
            // Children of lines past FOLD_LINES get empty bounds instead of being removed, so
            // unfold only needs a new measure and layout.
            boolean hidden = folded && n >= FOLD_LINES;
            int left = getPaddingLeft();
            for (int i = line.firstIndex; i <= line.lastIndex; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                if (hidden) {
                    child.layout(0, 0, 0, 0);
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                left += lp.leftMargin;
                int top = line.start + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + lp.rightMargin;
            }
        }
        // Fires only when lines really were hidden, and only once until fold or populate resets
        // collapseNotified.
        if (folded && flexLines.size() > FOLD_LINES && !collapseNotified && onFoldListener != null) {
            collapseNotified = true;
            onFoldListener.onFoldCollapsed();
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Margin params are used everywhere, because measure and layout cast every child's params
        // to MarginLayoutParams.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * Makes the layout's child views; notifyChanged rebuilds them all.
     */
    public abstract static class Adapter<T> {
        /**
         * The layout this adapter rebuilds; only FoldFlexboxLayout.setAdapter sets or clears it.
         */
        private FoldFlexboxLayout layout;

        public abstract int getCount();

        public abstract View createView(int position, ViewGroup parent);

        /**
         * Does nothing while detached; otherwise it removes every child and adds getCount freshly
         * created views.
         */
        public void notifyChanged() {
            if (layout != null) {
                layout.populate();
            }
        }
    }
}
