/*
 * Draws a vote bar as two pieces with semicircular outer ends and animates it in two phases. The
 * space left after the gap and two end caps is split by ratio, and each side adds one bar height
 * for its cap, so both widths plus the gap fill the view. playAnimations must run first to build
 * whichever animators are enabled; startIncrease and startDecrease then play them, and state
 * decides how drawBars places the right piece. cancelAnimation stops both animators and returns to
 * the idle layout.
 */
package com.netease.nr.biz.vote;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

/**
 * 两端为半圆的PK条，支持展开动画和投票后比例变化的动画
 */

public class ReaderPkBarView extends AbstractPkBarView {
    /**
     * Cached in onMeasure, and the width math reads these instead of the canvas, so widths are
     * only correct after a measure pass.
     */
    private int measuredHeight;
    private int measuredWidth;

    private float leftWidth;
    private float rightWidth;

    private static int increaseDuration = 200;

    private ValueAnimator increaseAnimator;

    private boolean increaseEnabled;

    private static int decreaseDuration = 300;
    private static float interpolatorThreshold = 0.33f;

    private ValueAnimator decreaseAnimator;

    private static int idleState = 0;
    private static int increaseState = 1;
    private static int decreaseState = 2;

    /**
     * In idle and increase states, each piece is laid out from its own width, with the right piece
     * measured back from the right edge; in decrease state, the right piece starts at leftWidth
     * plus the gap.
     */
    private int state = idleState;

    private boolean decreaseEnabled;

    public ReaderPkBarView(Context context) {
        this(context, null);
    }

    public ReaderPkBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderPkBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIncreaseEnabled(boolean enable) {
        increaseEnabled = enable;
    }

    public void setDecreaseEnabled(boolean enabled) {
        decreaseEnabled = enabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
    }

    @Override
    protected void drawBars(Canvas canvas) {
        if (state == idleState
                || state == increaseState) {
            // While the increase animation is enabled, the widths are left to its listener, so
            // until it runs they keep their last values, which start at zero.
            if (!increaseEnabled) {
                // Example: width 300, height 20, gap 6 and ratio 0.5 give a ratio span of 254, so
                // each width is 127 + 20 = 147, and 147 + 6 + 147 = 300.
                leftWidth = ratio * getRatioTotalWidth() + measuredHeight;
                rightWidth = (1 - ratio) * getRatioTotalWidth() + measuredHeight;
            }
            drawHalfBar(canvas, leftColor, 0, 0, leftWidth, canvas.getHeight(), true);
            drawHalfBar(canvas, rightColor, getWidth() - rightWidth, 0, canvas.getWidth(), canvas.getHeight(), false);
        }
        if (state == decreaseState) {
            drawHalfBar(canvas, leftColor, 0, 0, leftWidth, canvas.getHeight(), true);
            drawHalfBar(canvas, rightColor, leftWidth + gap, 0, canvas.getWidth(), canvas.getHeight(), false);
        }
    }

    private int getRatioTotalWidth() {
        // Width left to split by ratio once the gap and one height-wide cap per side are removed;
        // it is negative if the view is narrower than twice its height plus the gap.
        return measuredWidth - gap - measuredHeight * 2;
    }

    private void drawHalfBar(Canvas canvas, int color, float left, float top, float right, float bottom, boolean leftside) {
        paint.setColor(color);
        rect.left = left;
        rect.top = top;
        rect.right = right;
        rect.bottom = bottom;
        Path path = new Path();
        // The arc's square uses bottom as its side, so it is height by height only when top is 0,
        // as in every call here. The left piece sweeps 180 degrees clockwise from the bottom point
        // through the left edge to the top, then runs straight to right; the right piece sweeps
        // counterclockwise through the right edge and runs back to left.
        if (leftside) {
            rect.right = bottom;
            path.addArc(rect, 90, 180);
            path.lineTo(right, top);
            path.lineTo(right, bottom);
        } else {
            rect.left = right - bottom;
            path.addArc(rect, 90, -180);
            path.lineTo(left, top);
            path.lineTo(left, bottom);
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    public void playAnimations() {
        // Only builds the animators; nothing moves until startIncrease or startDecrease is called,
        // and each of those does nothing while its animator is still null.
        if (increaseEnabled) {
            buildIncreaseAnimator();
        }
        if (decreaseEnabled) {
            buildDecreaseAnimator();
        }
    }

    public void startIncrease() {
        if (increaseAnimator != null) {
            state = increaseState;
            increaseAnimator.start();
        }
    }

    public void startDecrease() {
        if (decreaseAnimator != null) {
            state = decreaseState;
            decreaseAnimator.start();
        }
    }

    private void buildIncreaseAnimator() {
        increaseAnimator = ValueAnimator.ofFloat(0, 1);
        increaseAnimator.setDuration(increaseDuration);
        increaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated fraction scales only the ratio part, so both pieces start as bare
                // caps one height wide and grow together to their full widths.
                leftWidth = (float) animation.getAnimatedValue() * ratio * getRatioTotalWidth() + measuredHeight;
                rightWidth = (float) animation.getAnimatedValue() * (1 - ratio) * getRatioTotalWidth() + measuredHeight;
                invalidate();
            }
        });
    }

    public void buildDecreaseAnimator() {
        float destinationRight;
        // ratio is replaced here, when the animator is built, with the share after one vote is
        // added to the clicked side, so later draws already use the new split.
        if (clickPositive) {
            //提前按投票后的票数计算比例
            ratio = calcRatio(leftValue + 1, rightValue);
            // destinationRight holds the target left width; the right piece follows because
            // decrease state draws it from leftWidth plus the gap.
            destinationRight = ratio * getRatioTotalWidth() + measuredHeight;
            // Three keyframes run from the current width to one bar height past the target and
            // then back to it, so a vote for the left side overshoots before settling, while the
            // other branch dips one height short instead. Example: width 300, height 20, gap 6,
            // counts 1 and 1, voted left: ratio becomes 2/3, the target is 254 × 2/3 + 20 ≈ 189.3,
            // and the path is 147 → 209.3 → 189.3.
            decreaseAnimator = ValueAnimator.ofFloat(leftWidth, measuredHeight + destinationRight, destinationRight);
        } else {
            ratio = calcRatio(leftValue, rightValue + 1);
            destinationRight = ratio * getRatioTotalWidth() + measuredHeight;
            decreaseAnimator = ValueAnimator.ofFloat(leftWidth, destinationRight - measuredHeight, destinationRight);
        }
        decreaseAnimator.setDuration(decreaseDuration);
        decreaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leftWidth = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        decreaseAnimator.setInterpolator(new Interpolator() {

            @Override
            public float getInterpolation(float v) {
                if (v < interpolatorThreshold) {
                    return v * 1.5f;
                } else {
                    return 0.25f + v * 0.75f;
                }
            }


        });
    }

    @Override
    public void cancelAnimation() {
        if (increaseAnimator != null) {
            increaseAnimator.cancel();
        }
        if (decreaseAnimator != null) {
            decreaseAnimator.cancel();
        }
        // Back in idle state, drawBars uses the width-driven layout again; if increase is enabled,
        // the last animated widths stay in place.
        state = idleState;
        clearAnimation();
    }


}
