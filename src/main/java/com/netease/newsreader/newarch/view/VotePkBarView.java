/*
 * Draws a horizontal bar in two colored segments separated by a gap of dividerWidth pixels.
 * onMeasure turns dividerRatio and the measured size into dividePoint, the right edge of the left
 * segment, and onDraw paints both segments from it. Corner radius, ratio, gap and colors come from
 * styled attributes with defaults, and the color setters repaint. cancelAnimation, also run on
 * detach, stops and drops any animator held in the field.
 */
package com.netease.newsreader.newarch.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.netease.newsreader.activity.ActivityResources;

/**
 * 投票PK柱状图，可根据投票百分比设置分隔点位置
 */

public class VotePkBarView extends View {
    private Paint paint;
    private RectF barRect;
    //两个矩形彩条的分隔线宽度
    private int dividerWidth;
    //左右两段的分段线位置比例
    private float dividerRatio;

    private int cornerRadius;
    private int leftColor;
    private int rightColor;
    private float cachedHeight;
    //投票占比分隔线位置
    private float dividePoint;
    //两个彩条的高度
    private int barHeight;

    private ValueAnimator animator;
    private boolean votePositive;
    private long animationDuration;

    private boolean showRoundedLeft;
    private float tension = 6f;

    public VotePkBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public VotePkBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        barRect = new RectF();
        // The attributes are read by index 0 to 4 of this styleable array; the defaults are 12 px
        // radius, ratio 0.5, 6 px gap, red and blue.
        TypedArray ta = context.obtainStyledAttributes(attrs, ActivityResources.MediaPublishStyleable.VotePkBarView);

        try {
            cornerRadius = ta.getDimensionPixelSize(0, 12);
            dividerRatio = ta.getFloat(3, 0.5f);
            dividerWidth = ta.getDimensionPixelSize(2, 6);
            leftColor = ta.getColor(1, Color.RED);
            rightColor = ta.getColor(4, Color.BLUE);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        barHeight = getMeasuredHeight();
        cachedHeight = getMeasuredHeight();
        //宽度为控件总宽度减去左右两端半圆直径，再减隔线的宽度后，乘以比例因子，再加上左侧圆圆心位置
        dividePoint = barHeight + (getMeasuredWidth() - (barHeight << 1) - dividerWidth) * dividerRatio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showRoundedLeft) {
            // The left segment runs from 0 to dividePoint and the right one from dividePoint +
            // dividerWidth to the canvas width, leaving the gap unpainted.
            drawRoundedBar(canvas, leftColor, 0, 0, dividePoint, canvas.getHeight(), true);
            drawRoundedBar(canvas, rightColor, dividePoint + dividerWidth, 0, canvas.getWidth(), canvas.getHeight(), false);
        } else {
            drawBar(canvas, leftColor, 0, 0, dividePoint, canvas.getHeight());
            drawBar(canvas, rightColor, dividePoint + dividerWidth, 0, canvas.getWidth(), canvas.getHeight());
        }
    }

    private void drawRoundedBar(Canvas canvas, int leftCol, float left, float top, float right, float bottom, boolean showRoundedLeft) {
        setBarBounds(leftCol, left, top, right, bottom);
        Path path = new Path();
        if (showRoundedLeft) {
            // Corner radii come in x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left, so only the left corners are rounded here and only the right corners in
            // the other branch.
            float[] roundedCornerRadii = new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius};
            path.addRoundRect(barRect, roundedCornerRadii, Path.Direction.CW);
        } else {
            float[] roundedCornerRadii = new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0};
            path.addRoundRect(barRect, roundedCornerRadii, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }

    private void drawBar(Canvas canvas, int leftCol, float left, float top, float right, float bottom) {
        setBarBounds(leftCol, left, top, right, bottom);
        // Without per-corner radii, both ends of each segment are rounded with cornerRadius.
        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint);
    }

    /**
     * The paint and rectangle are shared by both segments, so each draw call must set color and
     * bounds before it draws.
     */
    private void setBarBounds(int leftCol, float left, float top, float right, float bottom) {
        paint.setColor(leftCol);
        barRect.left = left;
        barRect.top = top;
        barRect.right = right;
        barRect.bottom = bottom;
    }

    /**
     * These bound dividePoint: ratio 0 gives the height and ratio 1 gives width minus gap minus
     * height, e.g. 20 and 274 for a 300 by 20 bar with a 6 px gap.
     */
    private float getMinLeftDivide() {
        return getMeasuredHeight();
    }

    private float getMaxLeftDivide() {
        return getMeasuredWidth() - dividerWidth - getMeasuredHeight();
    }

    public void setLeftColor(int color) {
        this.leftColor = color;
        invalidate();
    }

    public void setRightColor(int color) {
        this.rightColor = color;
        invalidate();
    }

    private float getTension() {
        return tension;
    }


    public void setVotePositive(boolean votePositive) {
        this.votePositive = votePositive;
    }

    public void setAnimationDuration(long duration) {
        // Negative durations are clamped to 0.
        if (duration < 0) {
            this.animationDuration = 0;
        } else {
            this.animationDuration = duration;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animation is cancelled before the superclass detach runs.
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            // Dropping the listeners and the reference makes later calls do nothing until a new
            // animator is assigned.
            animator.removeAllUpdateListeners();
            animator = null;
            clearAnimation();
        }
    }

}
