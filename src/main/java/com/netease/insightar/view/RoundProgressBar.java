/*
 * Draws a circular progress indicator: a thin track ring, an arc or a pie wedge for progress, an
 * optional filled square or centre image, and an optional percentage label. All values come from
 * styled attributes at construction and can be changed by setters. onDraw reads them on each pass.
 * Progress and maximum are read and written through synchronized methods, and setProgress redraws
 * through postInvalidate so it can be called off the UI thread.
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
import android.util.AttributeSet;
import android.view.View;

import com.netease.insightar.R;

public class RoundProgressBar extends View {

    /**
     * Shared by every step of onDraw, so settings such as colour and stroke width carry over from
     * one step to the next.
     */
    private Paint paint;
    /*属性*/
    private int ringColor;
    private int ringProgressColor;
    private int centreColor;
    private float ringWidth;
    private float centerSquareWidth;
    private int textColor;
    private float textSize;
    private int maxProgress;
    private int progress;
    private int startAngle;
    private boolean textIsDisplayable;
    private int style;
    private boolean squareIsDisplayable;
    private Bitmap centerImage;

    public static final int STYLE_STROKE = 0;
    public static final int STYLE_FILL_AND_STROKE = 1;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        // Every attribute falls back to the default given here when absent, for example a 0 to 100
        // range starting at 0, and an arc starting at -90 degrees, which is the top of the circle.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.InsightRoundProgressBar);
        ringColor = mTypedArray.getColor(R.styleable.InsightRoundProgressBar_insight_ringColor, 0xFFDBECFF);
        ringProgressColor = mTypedArray.getColor(R.styleable.InsightRoundProgressBar_insight_ringProgressColor, 0xFF57B6FF);
        textColor = mTypedArray.getColor(R.styleable.InsightRoundProgressBar_insight_textColor, 0xFFFFFFFF);
        textSize = mTypedArray.getDimension(R.styleable.InsightRoundProgressBar_insight_textSize, 25);
        ringWidth = mTypedArray.getDimension(R.styleable.InsightRoundProgressBar_insight_ringWidth, 5);
        centerSquareWidth = mTypedArray.getDimension(R.styleable.InsightRoundProgressBar_insight_centerSquareWidth, 5);
        maxProgress = mTypedArray.getInteger(R.styleable.InsightRoundProgressBar_insight_max, 100);
        progress = mTypedArray.getInt(R.styleable.InsightRoundProgressBar_insight_progress, 0);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.InsightRoundProgressBar_insight_textIsDisplayable, false);
        squareIsDisplayable = mTypedArray.getBoolean(R.styleable.InsightRoundProgressBar_insight_squareIsDisplayable, false);
        style = mTypedArray.getInt(R.styleable.InsightRoundProgressBar_insight_style, 0);
        // The default of 0 means no inner disc is drawn, since onDraw skips the fill for colour 0.
        centreColor = mTypedArray.getColor(R.styleable.InsightRoundProgressBar_insight_centreColor, 0);
        startAngle = mTypedArray.getInt(R.styleable.InsightRoundProgressBar_insight_startAngle, -90);
        // The centre image attribute must resolve to a BitmapDrawable, or the cast throws
        // ClassCastException.
        Drawable image = mTypedArray.getDrawable(R.styleable.InsightRoundProgressBar_insight_centerImageSrc);
        if (image != null) {
            centerImage = ((BitmapDrawable) image).getBitmap();
        }
        mTypedArray.recycle();
    }

    public int getCircleColor() {

        return ringColor;
    }

    public int getCircleProgressColor() {

        return ringProgressColor;
    }

    /**
     * 获取最大进度.需要同步
     */
    public synchronized int getMaxProgress() {

        return maxProgress;
    }

    /**
     * 获取进度.需要同步
     */
    public synchronized int getProgress() {
        return progress;
    }

    public float getRingWidth() {
        return ringWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 画最外层的大环形
         */
        int centre = getWidth() / 2; //获取圆心的x坐标
        // For a 100 px wide view with ringWidth 5, centre is 50 and radius is 45. Both axes use
        // half the width, so a view whose height differs from its width draws the ring off its
        // vertical centre.
        int radius = (int) (centre - ringWidth);//圆环的半径
        if (centreColor != 0) {
            paint.setAntiAlias(true);  //消除锯齿
            paint.setColor(centreColor);
            paint.setStyle(Paint.Style.FILL); //实心
            canvas.drawCircle(centre, centre, radius, paint); //画出中间内部背景圆
        }

        // The track is stroked at half the ring width on the same radius, so with ringWidth 5 it
        // spans radii 43.75 to 46.25.
        paint.setColor(ringColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(ringWidth / 2); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); //画出圆环

        /**
         * 画进度圆弧
         */
        paint.setStrokeWidth(ringWidth); //设置圆环的宽度
        paint.setColor(ringProgressColor);  //设置进度的颜色
        // The arc bounds are inset by half the ring width. With the numbers above, the arc is
        // centred on radius 42.5 and, stroked at the full width 5, covers radii 40 to 45.
        RectF oval = new RectF(centre - radius + ringWidth / 2, centre - radius + ringWidth / 2, centre + radius - ringWidth / 2, centre + radius - ringWidth / 2);  // 用于定义的圆弧的形状和大小的界限

        switch (style) {
            case STYLE_STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // Integer math, and 0 when maxProgress is 0. For example, 33 of 100 gives
                // 11880 / 100 = 118 degrees.
                canvas.drawArc(oval, startAngle, maxProgress == 0 ? 0 : 360 * progress / maxProgress, false, paint);  //根据进度画圆弧
                break;
            }
            // A pie wedge drawn from the centre. It is skipped when the progress or the maximum is
            // 0, which also avoids dividing by zero.
            case STYLE_FILL_AND_STROKE: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0 && maxProgress != 0) {
                    canvas.drawArc(oval, startAngle, 360 * progress / maxProgress, true, paint);  //根据进度画圆弧
                }
                break;
            }
            default:
                break;
        }


        /**
         * 画中心的小方块
         */
        if (squareIsDisplayable) {
            // The square sets no colour of its own, so it is filled in the progress colour the arc
            // step left on the paint. The image is drawn only when the square is off, and it is
            // centred on the real height, unlike the ring.
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(centre - centerSquareWidth / 2, centre - centerSquareWidth / 2, centre + centerSquareWidth / 2, centre + centerSquareWidth / 2, paint);
        } else if (centerImage != null) {
            canvas.drawBitmap(centerImage, getWidth() / 2 - centerImage.getWidth() / 2, getHeight() / 2 - centerImage.getHeight() / 2, paint);
        }

        /**
         * 画进度文字
         */
        if (textIsDisplayable && style == STYLE_STROKE) {
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
            int percent = maxProgress == 0 ? 0 : progress * 100 / maxProgress;
            float textWidth = paint.measureText(percent + "%");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint);   //画出进度百分比
        }


    }

    /**
     * This setter and the other colour, width and text setters only store the value. The change
     * appears on the next redraw.
     */
    public void setCircleColor(int circleColor) {

        this.ringColor = circleColor;
    }

    public void setCircleProgressColor(int circleProgressColor) {

        this.ringProgressColor = circleProgressColor;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMaxProgress(int maxProgress) {
        // Zero is accepted, and onDraw then draws no arc and shows 0%. The current progress is
        // neither clamped to the new maximum nor redrawn here.
        if (maxProgress < 0) {
            throw new IllegalArgumentException("进度必须大于等于0");
        }
        this.maxProgress = maxProgress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("进度必须大于等于0");
        }

        // Values above the maximum are clamped, so 150 with a maximum of 100 is stored as 100.
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        if (progress <= maxProgress) {
            this.progress = progress;
            postInvalidate();
        }

    }

    public void setRingWidth(float ringWidth) {
        this.ringWidth = ringWidth;
    }

    /**
     * Uses invalidate, so unlike setProgress it must run on the UI thread.
     */
    public void setSquareIsDisplayable(boolean squareIsDisplayable) {
        this.squareIsDisplayable = squareIsDisplayable;
        invalidate();
    }

    public void setTextColor(int textColor) {

        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {

        this.textSize = textSize;
    }
}
