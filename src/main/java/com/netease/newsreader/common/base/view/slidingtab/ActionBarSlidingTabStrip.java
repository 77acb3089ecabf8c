/*
 * A row that holds the tab views and draws, under the selected one, a fixed-width rounded
 * underline centered on its title text. setScrollPosition stores the current position and the
 * fraction toward the next tab. onDraw uses them to move the underline between that tab and the
 * next one. Flags can hide the underline for a single tab or hide it entirely.
 */
package com.netease.newsreader.common.base.view.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.cm.ui.slidetablayout.TabStrip;

public class ActionBarSlidingTabStrip extends LinearLayout implements TabStrip{

    private int bottomBorderThickness;
    private int indicatorThickness;
    private float indicatorWidth;
    private int selectedPosition;
    private float indicatorInset;
    private float positionOffset;

    private final Paint bottomBorderPaint;
    private RectF indicatorRect ;
    private final Paint indicatorPaint;

    private boolean showSingleTab;
    //是否显示选中指示（下划线）
    private boolean drawIndicator;

    public ActionBarSlidingTabStrip(Context context) {
        this(context, null);
    }

    public ActionBarSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorThickness = DensityUtils.dpToPx(2f) ;
        indicatorWidth = DensityUtils.dpToPx(15f);
        bottomBorderThickness = DensityUtils.dpToPx(0f);
        indicatorRect = new RectF();
        showSingleTab = true;
        drawIndicator = true;
        // Without this call, LinearLayout would skip onDraw and the underline would never appear.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        bottomBorderThickness = (int) (0 * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(0);

        // These lines override the dpToPx values set above: the thickness ends up as 2 * density,
        // truncated. The border thickness is 0, so the bottom border is never drawn.
        indicatorThickness = (int) (2 * density) ;
        indicatorPaint = new Paint();
    }

    public void setTabPadding(int padding){
        indicatorInset = padding;
        invalidate();
    }

    public void setSelectedIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setOneTabDrawStrip(boolean draw){
        showSingleTab = draw;
        invalidate();
    }

    public void setTabDrawStrip(boolean draw){
        drawIndicator = draw;
        invalidate();
    }


    @Override
    public void setScrollPosition(int position, float positionOffset) {
        // Stores the position and the fraction toward the next tab, then redraws the underline.
        selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final int width = getWidth();

        // 底部边框
        if (bottomBorderThickness > 0) {
            canvas.drawRect(0, height - bottomBorderThickness, width,
                    height, bottomBorderPaint);
        }

        //drawIndicator为false ，不显示选中指示
        if(!drawIndicator){
            return;
        }
        // 选中指示（下划线）
        if (childCount > (!showSingleTab ? 1 : 0)) {
            final View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            boolean title = (selectedTitle instanceof  TabItemView);
            if(title){
                // Narrows the range from the whole tab to its title text, shifted by the title's
                // left edge inside the tab.
                left = left +((TabItemView)selectedTitle).getTabTitleView().getLeft();
                right = left +((TabItemView)selectedTitle).getTabTitleView().getWidth();

            }
            // 滑动中按偏移量在当前与下一个 tab 之间插值
            if (positionOffset > 0.0f && selectedPosition < getChildCount() - 1) {
                int nextLeft ;
                int nextRight;

                final View nextChild = getChildAt(selectedPosition + 1);
                nextLeft  = nextChild.getLeft();
                nextRight = nextChild.getRight();
                if(title){
                    nextLeft =nextLeft +((TabItemView)nextChild).getTabTitleView().getLeft();
                    nextRight =nextLeft +((TabItemView)nextChild).getTabTitleView().getWidth();
                }
                // A linear blend toward the next tab: offset 0.25, left 100 and next left 300 give
                // 0.25*300 + 0.75*100 = 150.
                left = (int) (positionOffset * nextLeft
                        + (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextRight
                        + (1.0f - positionOffset) * right);


            }

            // Centers the fixed indicatorWidth within the range: a range from 100 to 260 with a
            // width of 30 gives an inset of 65 and an underline from 165 to 195.
            indicatorInset= (right - left - indicatorWidth) / 2;

            indicatorRect.left = left + indicatorInset ;
            indicatorRect.top = height - indicatorThickness;
            indicatorRect.right = right - indicatorInset;
            indicatorRect.bottom = height;

            // The corner radius is half the thickness, computed with integer division.
            canvas.drawRoundRect(indicatorRect, indicatorThickness/2, indicatorThickness/2, indicatorPaint);

        }
    }

    @Override
    public ViewGroup getTabStripView() {
        return this;
    }
}
