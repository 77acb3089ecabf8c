// Stand-in for Flexbox class com.google.android.flexbox.FlexboxLayout: lays children out in a row, wrapping to new lines (or a column).
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike Flexbox, which also handles reverse directions, justify, align, grow, shrink and order,
 * this only places children at their measured size in a row or column, wrapping when set, and any
 * direction other than column acts as a row.
 */
public class FlexboxLayout extends ViewGroup {
    public static final int FLEX_DIRECTION_ROW = 0;
    public static final int FLEX_DIRECTION_COLUMN = 2;
    public static final int FLEX_WRAP_NOWRAP = 0;
    public static final int FLEX_WRAP_WRAP = 1;

    private int flexDirection = FLEX_DIRECTION_ROW;
    private int flexWrap = FLEX_WRAP_NOWRAP;

    public FlexboxLayout(Context context) {
        this(context, null);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute set only reaches ViewGroup, so flexDirection and flexWrap set in XML are
     * ignored, while Flexbox reads them.
     */
    public FlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public int getFlexDirection() {
        return flexDirection;
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public int getFlexWrap() {
        return flexWrap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean row = flexDirection != FLEX_DIRECTION_COLUMN;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int mainLimit = row ? widthSize - getPaddingLeft() - getPaddingRight()
                : heightSize - getPaddingTop() - getPaddingBottom();
        boolean bounded = MeasureSpec.getMode(row ? widthMeasureSpec : heightMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineMain = 0;
        int lineCross = 0;
        int maxMain = 0;
        int totalCross = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childMain = row ? child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                    : child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int childCross = row ? child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
                    : child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // Without wrap, children keep their measured size and run past the edge, where Flexbox
            // would shrink them to fit one line.
            if (flexWrap == FLEX_WRAP_WRAP && bounded && lineMain > 0 && lineMain + childMain > mainLimit) {
                maxMain = Math.max(maxMain, lineMain);
                totalCross += lineCross;
                lineMain = 0;
                lineCross = 0;
            }
            lineMain += childMain;
            lineCross = Math.max(lineCross, childCross);
        }
        maxMain = Math.max(maxMain, lineMain);
        totalCross += lineCross;
        int w = (row ? maxMain : totalCross) + getPaddingLeft() + getPaddingRight();
        int h = (row ? totalCross : maxMain) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean row = flexDirection != FLEX_DIRECTION_COLUMN;
        int mainStart = row ? getPaddingLeft() : getPaddingTop();
        int mainLimit = row ? (r - l) - getPaddingRight() : (b - t) - getPaddingBottom();
        int main = mainStart;
        int cross = row ? getPaddingTop() : getPaddingLeft();
        int lineCross = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            int childMain = row ? cw + lp.leftMargin + lp.rightMargin : ch + lp.topMargin + lp.bottomMargin;
            int childCross = row ? ch + lp.topMargin + lp.bottomMargin : cw + lp.leftMargin + lp.rightMargin;
            if (flexWrap == FLEX_WRAP_WRAP && main > mainStart && main + childMain > mainLimit) {
                main = mainStart;
                cross += lineCross;
                lineCross = 0;
            }
            int left = row ? main + lp.leftMargin : cross + lp.leftMargin;
            int top = row ? cross + lp.topMargin : main + lp.topMargin;
            child.layout(left, top, left + cw, top + ch);
            main += childMain;
            lineCross = Math.max(lineCross, childCross);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }
}
