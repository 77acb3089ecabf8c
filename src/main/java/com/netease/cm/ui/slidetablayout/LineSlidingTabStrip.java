/*
 * Holds the tab views in a LinearLayout and draws an optional full-width bottom border and a
 * selection indicator bar under them. The tab layout feeds it the pager position and fraction
 * through setScrollPosition, which stores them and redraws. onDraw places the indicator under the
 * selected child, sliding it toward the next child by the fraction and narrowing it by an inset or
 * a width percentage.
 */
package com.netease.cm.ui.slidetablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LineSlidingTabStrip extends LinearLayout implements TabStrip {

    //选中底部指示器的高度
    private int selectedBorderThickness;
    //底部线颜色
    private final Paint bottomBorderPaint;
    //选中指示器颜色
    private final Paint indicatorPaint;
    //选中指示器左右两侧的缩进
    private int indicatorInset;
    //底部线条处的宽度与整个Tab的宽度百分比
    private float bottomLinePercent;
    /**
     * Used as a child index in onDraw, so it must be below the child count whenever there are
     * children.
     */
    private int selectedPosition;
    /**
     * Fraction from 0 to 1 of the way toward the next page.
     */
    private float positionOffset;
    private int bottomBorderThickness;

    @Override
    public void setScrollPosition(int position, float positionOffset) {
        this.selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    public LineSlidingTabStrip(Context context) {
        this(context, null);
    }

    public LineSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, LinearLayout skips onDraw and nothing would be drawn.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // Zero thickness by default, so no border is drawn until setBottomBorderThickness is
        // called.
        bottomBorderThickness = (int) (0 * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(Color.TRANSPARENT);
        selectedBorderThickness = (int) (2 * density);
        // Uses Paint's default black until setSelectedIndicatorColor is called.
        indicatorPaint = new Paint();
    }

    public void setBottomBorderThickness(int bottomBorderThickness) {
        this.bottomBorderThickness = bottomBorderThickness;
        invalidate();
    }

    public void setBottomBorderSelectedThickness(int thickness) {
        this.selectedBorderThickness = thickness;
        invalidate();
    }

    public void setTabPadding(int padding) {
        this.indicatorInset = padding;
        invalidate();
    }

    public void setBottomLineWithPercent(float percent) {
        // Values outside 0..1 are ignored and the previous percent stays.
        if (percent < 0 || percent > 1) {
            return;
        }
        this.bottomLinePercent = percent;
        invalidate();
    }

    public void setSelectedIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setBottomBorderColor(int color) {
        bottomBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Holds the strip's width, which is used as the border's right edge.
        int childCount = getWidth();
        int height = getHeight();
        if (bottomBorderThickness > 0) {
            canvas.drawRect(0, height - bottomBorderThickness, childCount, height, bottomBorderPaint);
        }

        //Draw indicator under the current page. If the current page is selected, just draws a line at the bottom of this page.
        //If the user is currently dragging the vew, draw it between current view and the next view.
        if (getChildCount() > 0) {
            View selectedView = getChildAt(selectedPosition);
            int left = selectedView.getLeft();
            int right = selectedView.getRight();
            if (positionOffset > 0 && selectedPosition < (getChildCount() - 1)) {
                View nextView = getChildAt(selectedPosition + 1);
                // Linear blend between the two tabs; with left/right 0/200, the next tab at
                // 200/360 and offset 0.25, this gives left 50 and right 240.
                left = (int) (positionOffset * nextView.getLeft() + (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextView.getRight() + (1.0f - positionOffset) * right);
            }
            //设置位于底部正显示的线的宽度
            int inset = indicatorInset;
            if (bottomLinePercent >= 0 && bottomLinePercent <= 1) {
                // The larger inset wins; a 200px span with percent 0.5 trims 50px from each side.
                // Because the percent starts at 0, the bar has zero width until a larger percent
                // is set.
                inset = Math.max(inset, (int) ((right - left) * (1 - bottomLinePercent) / 2));
            }
            canvas.drawRect(left + inset, height - selectedBorderThickness, right - inset, height, indicatorPaint);
        }
    }

    @Override
    public ViewGroup getTabStripView() {
        return this;
    }
}
