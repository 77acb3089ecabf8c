/*
 * Draws the vote bar as two rounded rectangles side by side, with cornerRadius on every corner,
 * sized straight from ratio on each draw and keeping no width state of its own. cancelAnimation
 * stops and drops animator if one is set.
 */
package com.netease.nr.biz.vote;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * 左右两段圆角矩形组成的PK条
 */
public class VotePkBarView extends AbstractPkBarView {

    protected ValueAnimator animator;

    private float tension = 6.0f;

    public VotePkBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VotePkBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void drawBars(Canvas canvas) {
        // Example: width 200, gap 6 and ratio 0.5 give a left bar from 0 to 97 and a right bar
        // from 106 to 200; at ratio 0 the left bar has zero width.
        drawRoundBar(canvas,
                leftColor,
                0, 0,
                (canvas.getWidth() - gap) * ratio,
                canvas.getHeight());
        drawRoundBar(canvas,
                rightColor,
                canvas.getWidth() * ratio + gap,
                0,
                canvas.getWidth(),
                canvas.getHeight());
    }

    private void drawRoundBar(Canvas canvas, int color, float left, float top, float right, float bottom) {
        paint.setColor(color);
        rect.left = left;
        rect.top = top;
        rect.right = right;
        rect.bottom = bottom;
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }


    private float getTension() {
        return tension;
    }

    @Override
    public void cancelAnimation() {
        // Removing the listeners and nulling the field make a second call do nothing.
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
            clearAnimation();
        }
    }
}
