package com.netease.nr.biz.score.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class ProgressRing extends View {

	// Attributes

    /**
     * The stroke width of the progress ring.
     */
    private float strokeWidth;

    /**
     * The progress of the progress ring.
     */
    private float progress;
    private float displayedProgress = 0;

    /**
     * The color the progress ring shows.
     */
    private int progressColor;
    private int progressEndColor;

    /**
     * The color of the background the progress ring.
     */
    private int trackColor;
    private int trackStartColor;
    private int trackEndColor;

	/**
	 * The start angle of the progress ring, by default it starts at 150 degrees or in other words at the bottom left.
	 */
	private int startAngle;

	/**
	 * The sweep angle of the progress, by default the ring spans 360 degrees in total.
	 */
	private int sweepAngle;

    /**
     * Denotes if the progress is growing clockwise or counter clockwise.
     */
    private boolean clockwise;


    // Non Attributes

    /**
     * The amount of degrees that has displayed per percent.
     */
    private float degreesPerPercent;

    /**
     * The paint: this does all the drawing.
     */
    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    private int width, height;

    /**
     * The bound of the progress ring. Calculated in the view's onMeasure()
     */
    private RectF arcBounds;

	// Constructors.

    public ProgressRing(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The indexes 0 to 9 follow the order of the attributes in the ProgressRing styleable, so
        // reordering the attributes changes which value each index reads.
        TypedArray array = context.obtainStyledAttributes(attrs, com.netease.news.lite.AppResources.Styleable.ProgressRing);
        progressColor = array.getColor(0, Color.YELLOW);
        progressEndColor = array.getColor(1, progressColor);
        trackColor = array.getColor(2, Color.LTGRAY);
        trackStartColor = array.getColor(3, trackColor);
        trackEndColor = array.getColor(4, trackColor);
        progress = array.getInt(5, 0);
        strokeWidth = array.getDimension(6, 8);
        startAngle = array.getInt(7, 150);
        sweepAngle = array.getInt(8, 360);
        clockwise = array.getBoolean(9, true);
        array.recycle();

        // For example, a sweep of 360 gives 3.6 degrees per percent.
        degreesPerPercent = (float) (sweepAngle / 100.0);

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.BUTT);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(trackColor);

        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.BUTT);
        trackPaint.setStrokeWidth(strokeWidth);
    }

	// Overridden methods.

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        // The arc bounds use the width as the height, so the ring stays circular. The measured
        // height itself is not changed.
        height = width;

        // Set the bounds for the secondary arc.
        if (arcBounds == null) {
            arcBounds = new RectF();
        }
        float offset = strokeWidth / 2;
        arcBounds.set(getPaddingLeft() + offset,
                getPaddingTop() + offset,
                width - offset - getPaddingRight(),
                height - offset - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawArcs(canvas);
    }

	// Drawing methods.

    /**
     * Draws the arcs.
     *
     * @param canvas The canvas to draw on.
     */
    private void drawArcs(Canvas canvas) {
		// Draws only the track, as one-degree segments from sweepAngle down to, but not including,
		// the progress angle. The progress part is left empty. Example: 25% of 360 is 90, so
		// segments 91 to 360 are drawn.
		int progressStartAngle = sweepAngle;
		// The cast truncates. For example, 33.3 times 3.6 is 119.88, which becomes 119.
		int progressSweepAngle = (int) (displayedProgress * degreesPerPercent);

        for (int i = progressStartAngle; i > progressSweepAngle; i--) {
            arcPaint.setColor(trackColor);
            canvas.drawArc(arcBounds, startAngle + i, 1, false, arcPaint);

        }
	}

	// Setter methods for attributes.

    public void setProgress(@FloatRange(from = 0, to = 100) float i) {
        progress = i;
        displayedProgress = i;
        invalidate();

    }

    public float getProgress() {
        return this.progress;
    }


}
