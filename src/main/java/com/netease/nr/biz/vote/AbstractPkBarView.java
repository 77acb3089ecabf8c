/*
 * Base for a two-sided vote bar view: it holds the colors, gap, corner radius, vote counts and
 * left share (ratio) that subclasses read in drawBars, which onDraw hands off to. The constructors
 * take defaults from styled attributes. setValues turns two counts into ratio through calcRatio
 * and redraws, while setColors only redraws. Leaving the window calls the subclass's
 * cancelAnimation before the superclass handler runs.
 */
package com.netease.nr.biz.vote;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.netease.newsreader.activity.ActivityResources;

public abstract class AbstractPkBarView extends View {
    /**
     * Left side's share of the bar, from 0 to 1; it is 0.5 when no styled value is given and
     * whenever calcRatio finds no usable counts.
     */
    protected float ratio;
    protected int cornerRadius;
    protected int gap;
    protected int leftColor;
    protected int rightColor;
    protected int leftValue;
    protected int rightValue;
    /**
     * No drawing code in this class reads it, so setting it does not invalidate; ReaderPkBarView
     * reads it when building its decrease animation to pick which side gets the extra vote.
     */
    protected boolean clickPositive;
    protected Paint paint;
    protected RectF rect;

    public AbstractPkBarView(Context context) {
        this(context, null);
    }

    public AbstractPkBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractPkBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        rect = new RectF();
        // Styled values are read by index from this styleable array, and missing ones fall back to
        // a 12px corner radius, a 0.5 ratio, a 6px gap, a red left side and a blue right side. The
        // array is recycled in finally even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, ActivityResources.MediaPublishStyleable.VotePkBarView);
        try {
            cornerRadius = a.getDimensionPixelSize(0, 12);
            ratio = a.getFloat(3, 0.5f);
            gap = a.getDimensionPixelSize(2, 6);
            leftColor = a.getColor(1, Color.RED);
            rightColor = a.getColor(4, Color.BLUE);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBars(canvas);
    }

    public void setColors(int leftColor, int rightColor) {
        this.leftColor = leftColor;
        this.rightColor = rightColor;
        invalidate();
    }

    public void setValues(int leftValue, int rightValue) {
        this.leftValue = leftValue;
        this.rightValue = rightValue;
        ratio = calcRatio(leftValue, rightValue);
        invalidate();
    }

    public void setClickPositive(boolean clickPositive) {
        this.clickPositive = clickPositive;
    }


    @Override
    protected void onDetachedFromWindow() {
        // Stops any subclass animators so they no longer update this view once it has left the
        // window.
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    public abstract void cancelAnimation();

    protected abstract void drawBars(Canvas canvas);

    /**
     * Returns the left count's share of the total; for example, 3 and 1 give 3/4 = 0.75, and 0 and
     * 5 give 0. Equal counts, any negative count or a non-positive sum fall back to 0.5, which
     * also covers 0 and 0 without dividing by zero.
     */
    protected float calcRatio(int leftValue, int rightValue) {
        float sum = leftValue + rightValue;
        if (leftValue == rightValue
                || leftValue < 0
                || rightValue < 0
                || sum <= 0) {
            return 0.5f;
        } else {
            return leftValue / sum;
        }
    }
}
