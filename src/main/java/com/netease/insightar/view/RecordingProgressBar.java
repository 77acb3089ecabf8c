/*
 * Draws a circular progress indicator from its own copies of the ring, text, progress and style
 * settings, which the constructor reads from the InsightRoundProgressBar styleable. The overridden
 * getters and setters read and write only these copies, so parent code that calls them sees this
 * class's values. onDraw paints in a fixed order: an optional center fill, the background ring,
 * the progress arc or pie chosen by style2, then a center square or bitmap, and finally a
 * percentage label in stroke style only. The progress getters and setters share the view's lock,
 * and setProgress clamps its value to the max and posts a redraw.
 */
package com.netease.insightar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;

import com.netease.insightar.R;

/**
 * Ring-shaped recording indicator; progress is drawn either as an arc on the ring or as a pie
 * wedge, depending on style2.
 */
public class RecordingProgressBar extends RoundProgressBar {

    /**
     * 圆环
     */
    public static final int STYLE_STROKE = 0;

    /**
     * 扇形，回到中心
     */
    public static final int STYLE_FILL = 1;

    /**
     * 画笔对象
     */
    private Paint paint2 = new Paint();

    // 圆环颜色
    private int ringColor2;

    // 圆环进度颜色
    private int ringProgressColor2;

    // 中间进度百分比的字符串的颜色
    private int textColor2;

    // 中间进度百分比的字符串的字体大小
    private float textSize2;

    // 圆环的宽度
    private float ringWidth2;

    // 中心的正方形宽度
    private float centerSquareWidth2;

    // 最大进度
    private int maxProgress2;

    // 当前进度
    private int progress2;

    // 是否显示中间的进度
    private boolean textIsDisplayable2;

    // 是不显示中间的圆变成正方形
    private boolean squareIsDisplayable2;

    // 设置样式
    private int style2;

    // 中心颜色
    private int centreColor2;

    // 起始角度
    private int startAngle2;

    /**
     * Bitmap drawn at the center when the square is off; while null, nothing is drawn there.
     */
    private Bitmap centerImage2;

    public RecordingProgressBar(Context context) {
        this(context, null);
    }

    public RecordingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        /**
         * 获取自定义属性和默认值
         */
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.InsightRoundProgressBar);

        // The fallback colours apply only when the layout leaves the matching attribute unset.
        ringColor2 = mTypedArray.getColor(R.styleable.InsightRoundProgressBar_insight_ringColor, 0XFFDBECFF);
        ringProgressColor2 = mTypedArray.getColor(R.styleable.InsightRoundProgressBar_insight_ringProgressColor, 0XFF57B6FF);
        textColor2 = mTypedArray.getColor(R.styleable.InsightRoundProgressBar_insight_textColor, 0xffffffff);
        // getDimension returns pixels, and the fallbacks 25 and 5 are used as raw pixel values,
        // not dp.
        textSize2 = mTypedArray.getDimension(R.styleable.InsightRoundProgressBar_insight_textSize, 25);
        ringWidth2 = mTypedArray.getDimension(R.styleable.InsightRoundProgressBar_insight_ringWidth, 5);
        centerSquareWidth2 = mTypedArray.getDimension(R.styleable.InsightRoundProgressBar_insight_centerSquareWidth, 5);

        // Values read here do not pass through the non-negative checks in setMaxProgress and
        // setProgress.
        maxProgress2 = mTypedArray.getInteger(R.styleable.InsightRoundProgressBar_insight_max, 100);
        progress2 = mTypedArray.getInt(R.styleable.InsightRoundProgressBar_insight_progress, 0);

        textIsDisplayable2 = mTypedArray.getBoolean(R.styleable.InsightRoundProgressBar_insight_textIsDisplayable, false);
        squareIsDisplayable2 = mTypedArray.getBoolean(R.styleable.InsightRoundProgressBar_insight_squareIsDisplayable, false);

        // Style 0 is STYLE_STROKE. Canvas angles start at three o'clock and run clockwise, so the
        // default -90 starts the arc at twelve o'clock.
        style2 = mTypedArray.getInt(R.styleable.InsightRoundProgressBar_insight_style, 0);
        centreColor2 = mTypedArray.getColor(R.styleable.InsightRoundProgressBar_insight_centreColor, 0x00000000);
        startAngle2 = mTypedArray.getInt(R.styleable.InsightRoundProgressBar_insight_startAngle, -90);

        // The center image attribute must resolve to a BitmapDrawable; any other drawable type
        // makes the cast throw ClassCastException.
        Drawable drawable = mTypedArray.getDrawable(R.styleable.InsightRoundProgressBar_insight_centerImageSrc);
        if (drawable != null) {
            centerImage2 = ((BitmapDrawable) drawable).getBitmap();
        }
        mTypedArray.recycle();
    }

    @Override
    public int getCircleColor() {
        return ringColor2;
    }

    @Override
    public int getCircleProgressColor() {
        return ringProgressColor2;
    }

    /**
     * Synchronized like the setters, so max and progress are read under the same lock that guards
     * their writes.
     */
    @Override
    public synchronized int getMaxProgress() {
        return maxProgress2;
    }

    @Override
    public synchronized int getProgress() {
        return progress2;
    }

    @Override
    public float getRingWidth() {
        return ringWidth2;
    }

    @Override
    public int getTextColor() {
        return textColor2;
    }

    @Override
    public float getTextSize() {
        return textSize2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The parent's onDraw is not called: it would paint its own ring from fields that the
        // setters here leave unchanged.
        /**
         * 整个View的中心位置
         */
        int centerX = this.getWidth() / 2;
        // Both x and y use half the width, so the drawing assumes a square view. Example: width
        // 200 gives center (100,100), and with ringWidth2 5 the ring radius is 95.
        float center = centerX;

        /**
         * 圆环的半径
         */
        int ringMeasuredRadius = (int) (center - ringWidth2);

        /**
         * 画中心背景色
         */
        if (centreColor2 != 0) {
            paint2.setAntiAlias(true);
            paint2.setColor(centreColor2);
            paint2.setStyle(Paint.Style.FILL);
            // The fill radius is the ring's centerline, so the fill reaches under the inner half
            // of the ring stroke.
            canvas.drawCircle(center, center, ringMeasuredRadius, paint2);
        }

        /**
         * 画圆环
         */
        paint2.setColor(ringColor2); // 设置圆环的颜色
        paint2.setStyle(Paint.Style.STROKE); // 设置空心
        paint2.setStrokeWidth(ringWidth2); // 设置圆环的宽度
        paint2.setAntiAlias(true); // 消除锯齿
        // The stroke is centered on the radius. Example: radius 95 with width 5 spans 92.5 to
        // 97.5, leaving 2.5 px inside a 200 px view.
        canvas.drawCircle(center, center, ringMeasuredRadius, paint2); // 画出圆环

        /**
         * 画进度（圆弧、填充）
         */
        paint2.setStrokeWidth(ringWidth2); // 设置圆环的宽度
        // Paint state carries over from the ring step, so only the colour needs changing here.
        // Each later step must reset any style it relies on.
        paint2.setColor(ringProgressColor2); // 设置进度的颜色
        /**
         * 用于定义的圆弧的形状和大小的界限
         */
        RectF mRectF = new RectF(centerX - ringMeasuredRadius, centerX - ringMeasuredRadius, centerX + ringMeasuredRadius, centerX + ringMeasuredRadius);
        // A style value other than 0 or 1 draws no progress at all.
        switch (style2) {
            case STYLE_STROKE: {
                paint2.setStyle(Paint.Style.STROKE);
                // The sweep uses integer arithmetic and is 0 when maxProgress2 is 0. Example: 37
                // of 100 gives 13320 / 100 = 133 degrees.
                canvas.drawArc(mRectF, startAngle2, maxProgress2 == 0 ? 0 : progress2 * 360 / maxProgress2, false, paint2); // 根据进度画圆弧
                break;
            }
            case STYLE_FILL: {
                paint2.setStyle(Paint.Style.FILL_AND_STROKE);
                // Zero progress or zero max skips the wedge. useCenter=true closes the arc back to
                // the center, so 25 of 100 draws a 90-degree quarter pie.
                if (progress2 != 0 && maxProgress2 != 0) {
                    canvas.drawArc(mRectF, startAngle2, progress2 * 360 / maxProgress2, true, paint2); // 根据进度画扇形
                }
                break;
            }
        }

        /**
         * 画中心正方形
         */
        if (squareIsDisplayable2) {
            // The square uses the paint's current colour, which is the progress colour. Example:
            // width 40 at center 100 fills 80..120 on both axes.
            paint2.setStyle(Paint.Style.FILL);
            canvas.drawRect(center - centerSquareWidth2 / 2, center - centerSquareWidth2 / 2, center + centerSquareWidth2 / 2, center + centerSquareWidth2 / 2, paint2);
        } else {
            if (centerImage2 != null) {
                int mMeasuredWidth = centerImage2.getWidth();
                int mMeasuredHeight = centerImage2.getHeight();
                // x is taken from the width and y from the height, so the bitmap is centered on
                // the real view even if it is not square.
                canvas.drawBitmap(centerImage2, (centerX - mMeasuredWidth / 2), (this.getHeight() / 2 - mMeasuredHeight / 2), paint2);
            }
        }

        /**
         * 画进度百分比
         */
        if (textIsDisplayable2 && style2 == STYLE_STROKE) {
            // The stroke width is reset for the text, and the bold typeface stays on the shared
            // paint for later frames. Example: 37 of 100 gives "37%", with its baseline half the
            // text size below center.
            paint2.setStrokeWidth(0);
            paint2.setColor(textColor2);
            paint2.setTextSize(textSize2);
            paint2.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
            int percent = maxProgress2 == 0 ? 0 : progress2 * 100 / maxProgress2;
            float textWidth = paint2.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            canvas.drawText(percent + "%", center - textWidth / 2, center + textSize2 / 2, paint2); // 画出进度百分比
        }
    }

    public void setCenterImage(@DrawableRes int drawableId) {
        // The resource must be a BitmapDrawable. None of the image setters redraw the view, so a
        // new image appears on the next redraw.
        this.centerImage2 = ((BitmapDrawable) getResources().getDrawable(drawableId)).getBitmap();
    }

    public void setCenterImage(Bitmap bitmap) {
        this.centerImage2 = bitmap;
    }

    public void setCenterImage(Drawable drawable) {
        this.centerImage2 = ((BitmapDrawable) drawable).getBitmap();
    }

    /**
     * The value is in pixels and is used as the square's full side length.
     */
    public void setCenterSquareWidth(int centerSquareWidth) {
        this.centerSquareWidth2 = centerSquareWidth;
    }

    @Override
    public void setCircleColor(@ColorInt int circleColor) {
        this.ringColor2 = circleColor;
    }

    @Override
    public void setCircleProgressColor(@ColorInt int circleProgressColor) {
        this.ringProgressColor2 = circleProgressColor;
    }

    @Override
    public synchronized void setMaxProgress(int maxProgress) {
        // Zero is accepted; onDraw then draws no arc and shows 0%.
        if (maxProgress < 0) {
            throw new IllegalArgumentException("进度必须大于等于0");
        }
        this.maxProgress2 = maxProgress;
    }

    @Override
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("进度必须大于等于0");
        }

        // Example: with max 100, setProgress(150) stores 100.
        if (progress > maxProgress2) {
            progress = maxProgress2;
        }

        if (progress <= maxProgress2) {
            this.progress2 = progress;
            // postInvalidate queues the redraw on the UI thread, so progress can be set from a
            // worker thread.
            postInvalidate();
        }

    }

    @Override
    public void setRingWidth(float ringWidth) {
        this.ringWidth2 = ringWidth;
    }

    @Override
    public void setSquareIsDisplayable(boolean squareIsDisplayable) {
        this.squareIsDisplayable2 = squareIsDisplayable;
        // invalidate must run on the UI thread, unlike the postInvalidate used by setProgress.
        invalidate();
    }

    @Override
    public void setTextColor(int textColor) {
        this.textColor2 = textColor;
    }

    @Override
    public void setTextSize(float textSize) {
        this.textSize2 = textSize;
    }
}
