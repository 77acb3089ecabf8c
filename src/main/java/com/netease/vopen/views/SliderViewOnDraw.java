/*
 * moveToDestin sets the colour and, once the target has a width, hands off to moveTo. moveTo
 * measures the target's left edge relative to this view on screen and either assigns mLeft and
 * mWidth or animates them. onDraw paints whatever those two fields hold. Only one animation runs
 * at a time, since each move cancels the last.
 */
package com.netease.vopen.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the tab indicator: a bar as wide as the selected tab's view, under it. moveToDestin slides
 * the bar there (mode MODE_ANIMATE) or puts it there at once (any other mode).
 */
public class SliderViewOnDraw extends View {

    public static final int MODE_ANIMATE = 0;
    private static final long DURATION = 200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLeft;
    private float mWidth;
    private ValueAnimator mAnimator;

    public SliderViewOnDraw(Context context) {
        super(context);
    }

    public SliderViewOnDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SliderViewOnDraw(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param destin   the view the bar goes under
     * @param mode     MODE_ANIMATE to slide there, else the bar jumps
     * @param colorRes colour resource of the bar
     */
    public void moveToDestin(final View destin, final int mode, int colorRes) {
        mPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        // Without a target only the colour changes, and the bar redraws where it was.
        if (destin == null) {
            invalidate();
            return;
        }
        // A zero width means the target is not laid out yet; posting to it runs the move after its
        // layout pass.
        if (destin.getWidth() == 0) {
            destin.post(new Runnable() {
                @Override
                public void run() {
                    moveTo(destin, mode);
                }
            });
        } else {
            moveTo(destin, mode);
        }
    }

    private void moveTo(View destin, int mode) {
        int[] target = new int[2];
        int[] self = new int[2];
        destin.getLocationOnScreen(target);
        getLocationOnScreen(self);
        // Screen coordinates of both views give the offset even when the target sits in another
        // parent; e.g. target at x 300 and this view at x 40 put the bar at 260.
        final float toLeft = target[0] - self[0];
        final float toWidth = destin.getWidth();
        // Cancelling first stops an earlier slide from writing over the new values.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The very first placement jumps even in MODE_ANIMATE, since a zero width leaves nothing
        // to slide from.
        if (mode != MODE_ANIMATE || mWidth == 0) {
            mLeft = toLeft;
            mWidth = toWidth;
            invalidate();
            return;
        }
        final float fromLeft = mLeft;
        final float fromWidth = mWidth;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                // Left and width blend linearly from where the bar was to the target; halfway from
                // left 0, width 100 to left 200, width 80 gives left 100, width 90.
                mLeft = fromLeft + (toLeft - fromLeft) * f;
                mWidth = fromWidth + (toWidth - fromWidth) * f;
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a width is set, and the bar fills the view's full height.
        if (mWidth > 0) {
            canvas.drawRect(mLeft, 0, mLeft + mWidth, getHeight(), mPaint);
        }
    }
}
