/*
 * Ad image split into a grid of equal cells, so that one click listener can tell which cell was
 * tapped. onLayout records the measured size and recomputes the cell size, and setRowAndColumn
 * changes the grid, which is one cell by default. onTouchEvent stores the cell under each
 * ACTION_DOWN, and the listener from setOnGridClickListener reports that stored index. Cells are
 * numbered row by row from 0.
 */
package com.netease.nr.biz.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 划分矩阵的AdImageView
 */
public class GridAdImageView extends AdImageView {

    /**
     * 点击监听器
     */
    public interface OnGridClickListener {
        void onGridClick(View view, int position);
    }

    public GridAdImageView(Context context) {
        super(context);
    }

    public GridAdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int gridPosition;

    private int mWidth, mHeight, mColNum = 1, mRowNum = 1;
    private int mGridHeight, mGridWidth;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mWidth = this.getMeasuredWidth();
        mHeight = this.getMeasuredHeight();
        updateGridSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the down position is recorded, so the click that follows reports the cell where
            // the gesture started.
            gridPosition = getGridPosition(event.getX(), event.getY());
        }
        return super.onTouchEvent(event);
    }

    /**
     * 计算点击格子的位置
     *
     * @param x 坐标点x
     * @param y 坐标点y
     */
    private int getGridPosition(float x, float y) {
        // Before the first layout the cell sizes are 0, so every touch maps to cell 0.
        if (mGridWidth == 0 || mGridHeight == 0) {
            return 0;
        }
        // 处理边界情况
        int row = y == mHeight ? mRowNum - 1 : Math.min((int) (y / mGridHeight), mRowNum - 1);
        int col = x == mWidth ? mColNum - 1 : Math.min((int) (x / mGridWidth), mColNum - 1);
        // Row-major index: with 3 columns, row 1 and column 2 give 5.
        return row * mColNum + col;
    }

    private void updateGridSize() {
        if (mRowNum == 0 || mColNum == 0) {
            return;
        }
        // Integer division drops the remainder pixels, and the clamping in getGridPosition assigns
        // them to the last row or column.
        mGridHeight = mHeight / mRowNum;
        mGridWidth = mWidth / mColNum;
    }

    /**
     * 函数说明：设置图片切分的行和列
     */
    public void setRowAndColumn(int rowNum, int colNum) {
        if (rowNum <= 0 || colNum <= 0) {
            return;
        }
        this.mRowNum = rowNum;
        this.mColNum = colNum;
        // This uses the last laid-out size, so the cells stay 0-sized until onLayout runs.
        updateGridSize();
    }

    /**
     * 函数说明：设置点击回调
     */
    public void setOnGridClickListener(final OnGridClickListener listener) {
        if (listener != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onGridClick(GridAdImageView.this, gridPosition);
                }
            });
        } else {
            // setOnClickListener makes a view clickable even when it is given null, so
            // clickability is turned off again afterwards.
            setOnClickListener(null);
            setClickable(false);
        }
    }
}
