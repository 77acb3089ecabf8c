/*
 * Draws a single dashed line that fills the view along one axis. Dash length, gap, color and
 * orientation are read once from custom attributes at construction. onDraw runs a path from the
 * top-left corner down the height (vertical) or across the width (horizontal) and strokes it with
 * a width equal to the other dimension, so the line's thickness follows the view's size.
 * setLineColor changes the paint color afterwards.
 */
package com.netease.nr.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.netease.newsreader.activity.R;

/**
 * 一个绘制虚线的View
 */
public class DashedLineView extends View {

    /**
     * Opaque black, used when no color attribute is given.
     */
    private static final int defaultColor = Color.parseColor("#ff000000");

    private Paint paint = null;
    private Path path = null;
    private int dashLength;
    private int dashGap;
    private PathEffect pathEffect = null;
    private int lineColor;
    /**
     * Any value other than 1 draws a horizontal line; the attribute defaults to 1.
     */
    private int orientation;    // 1表示垂直方向

    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setCustomAttributes(attrs);
    }

    public DashedLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomAttributes(attrs);
    }

    private void setCustomAttributes(AttributeSet attributeSet) {
        TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.dashedline);

        // Styleable indices are 0 color, 1 gap, 2 length, 3 orientation; length and gap default to
        // 9 px each.
        dashLength = a.getDimensionPixelSize(2, 9);
        dashGap = a.getDimensionPixelSize(1, 9);
        lineColor = a.getColor(0, defaultColor);
        orientation = a.getInt(3, 1);

        paint = new Paint();
        path = new Path();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setAntiAlias(true);
        // The TypedArray must be recycled only after every value has been read from it.
        a.recycle();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.moveTo(0, 0);
        if (orientation == 1) {
            // Thickness comes from the cross dimension; for example a 4 px by 200 px vertical view
            // strokes a 4 px wide line that is 200 px long.
            paint.setStrokeWidth(getWidth());
            path.lineTo(0, getHeight());
        } else {
            paint.setStrokeWidth(getHeight());
            path.lineTo(getWidth(), 0);
        }
        // The intervals alternate dash and gap in pixels, and the phase of 1 shifts where the
        // pattern starts by one pixel.
        pathEffect = new DashPathEffect(new float[]{dashLength, dashGap, dashLength, dashGap}, 1);
        paint.setPathEffect(pathEffect);
        canvas.drawPath(path, paint);
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        // Creates the paint and path if they do not exist yet; otherwise it only recolors and
        // starts a fresh path.
        if (paint == null) {
            paint = new Paint();
            path = new Path();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(this.lineColor);
            paint.setAntiAlias(true);
        } else {
            paint.setColor(this.lineColor);
            path = new Path();
        }
    }
}
