/*
 * Collects the outer rectangle of a group of child views, widened by each child's margins and the
 * given padding. Callers also write the group's span, row and column counts, index range, gap,
 * weights and start/end directly into the package-private fields.
 */
package com.netease.nr.base.view.foldflexlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容块的边界。
 *（考虑 padding 和 item margin）
 */
public class FoldFlexBounds {
    /**
     * These start at the opposite extremes, so the first updateBounds call always replaces them.
     */
    int minLeft = Integer.MAX_VALUE;
    int minTop = Integer.MAX_VALUE;
    int maxRight = Integer.MIN_VALUE;
    int maxBottom = Integer.MIN_VALUE;
    int span;
    int rowCount;
    int columnCount;
    int firstIndex;
    int lastIndex;
    int gap;
    float weightSum;
    float foldRatio;
    int padding;
    int start;
    int end;
    List<Integer> positions = new ArrayList<>();

    FoldFlexBounds() {

    }

    public int getSpan() {
        return span;
    }

    public int getLength() {
        // start and end are set by callers, so the length is only meaningful once both are filled
        // in.
        return end - start;
    }

    /**
     * The view's layout params must be a FoldFlexLayoutParams or the cast throws. For example,
     * left 10, left margin 4 and left padding 2 give 4, which is kept only if it is below minLeft.
     */
    void updateBounds(View view, int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        FoldFlexLayoutParams layoutParams = (FoldFlexLayoutParams) view.getLayoutParams();
        minLeft = Math.min(minLeft, view.getLeft() - layoutParams.getLeftMargin() - leftPadding);
        minTop = Math.min(minTop, view.getTop() - layoutParams.getTopMargin() - topPadding);
        maxRight = Math.max(maxRight, view.getRight() + layoutParams.getRightMargin() + rightPadding);
        maxBottom = Math.max(maxBottom, view.getBottom() + layoutParams.getBottomMargin() + bottomPadding);
    }
}
