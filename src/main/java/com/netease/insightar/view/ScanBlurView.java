/*
 * Draws an AR scanning overlay: corner brackets around a boundary square, an animated scan effect
 * inside a frame rectangle, optional dim bands outside the frame, and a centered tip text below
 * the boundary. readAttributes creates the paints and empty rects at construction. onLayout sizes
 * frameRect, boundaryRect and the four outside rects from the measured size, then buildCornerPath
 * builds the corner path and starts the animator, each only once. onDraw draws nothing until that
 * path exists, then builds the grid path and gradients lazily. The animator shifts the shared
 * gradientMatrix every frame, which slides the gradients vertically, and then invalidates.
 */
package com.netease.insightar.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.netease.insightar.R;
import com.netease.insightar.util.DeviceUtils;

/**
 * AR扫描页面，上方模糊文字的view
 */
public class ScanBlurView extends View {

    /**
     * These styles choose what onDraw draws for the scan: grid lines, a filled rect, or both.
     * Unknown values fall back to the grid.
     */
    @SuppressWarnings("WeakerAccess")
    public static final int STYLE_GRID = 0;
    public static final int STYLE_FILL = 1;
    public static final int STYLE_GRID_FILL = 2;

    // colors
    @ColorInt
    public static final int COLOR_GREEN = 0xff00e5e1;
    @ColorInt
    public static final int COLOR_WHITE = 0xffffffff;
    /**
     * The alpha byte here is zero; readAttributes sets the outside paint's alpha to 90 after
     * applying this colour.
     */
    @ColorInt
    public static final int COLOR_GRAY = 0x00333333;
    /**
     * Top edge of the boundary square in pixels, used only when boundarySize is nonzero.
     */
    private int boundaryMarginTop;
    private Rect frameRect;
    private Paint fillPaint;
    private Paint tipPaint;
    private String tipText;
    private Path gridPath;
    private Paint gridPaint;
    private Rect boundaryRect;
    private Paint boundaryPaint;
    private Paint outsideBlurPaint;
    /**
     * Four bands around frameRect, filled by onLayout in the order left, top, right, bottom.
     */
    private Rect[] outsideRects;
    //  参照物的边框
    private Path boundaryPath;
    private int boundaryColor = COLOR_WHITE;
    private float boundaryStrokeWidth = 5.5f;
    //  scan center
    private int scanColor;
    private LinearGradient gridGradient;
    private LinearGradient fillGradient;
    // scan grid
    private float gridStrokeWidth = 1f;
    /**
     * readAttributes overwrites this with the attribute value, whose fallback is 40.
     */
    private int gridDensity = 70;
    //  四个角
    private float cornerRatio = 0.07f;
    private float cornerLength = 38f;
    //  scan animator
    private Matrix gradientMatrix;
    private ValueAnimator scanAnimator;
    private float scanProgress;
    private int scanDuration = 1800;
    private int scanStyle = STYLE_GRID_FILL;
    // scan frame params
    private int frameSize = 0;
    private int boundarySize = 0;
    // outside around of boundary blur flag
    private boolean outsideBlur = false;

    public ScanBlurView(Context context) {
        this(context, null);
    }

    public ScanBlurView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanBlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(attrs);
    }

    private void buildCornerPath() {
        // build corner
        if (boundaryPath == null) {

            // Example: a 750 px boundary with ratio 0.07 gives 52.5 px corner arms.
            cornerLength = boundaryRect.width() * cornerRatio;

            boundaryPath = new Path();

            //  build four corner
            // left top:
            boundaryPath.moveTo(boundaryRect.left, boundaryRect.top + cornerLength);
            // Each corner is one open polyline: it moves to the end of one arm, draws to the
            // corner, then draws out along the other arm.
            boundaryPath.lineTo(boundaryRect.left, boundaryRect.top);
            boundaryPath.lineTo(boundaryRect.left + cornerLength, boundaryRect.top);

            // right top
            boundaryPath.moveTo(boundaryRect.right - cornerLength, boundaryRect.top);
            boundaryPath.lineTo(boundaryRect.right, boundaryRect.top);
            boundaryPath.lineTo(boundaryRect.right, boundaryRect.top + cornerLength);

            // right bottom
            boundaryPath.moveTo(boundaryRect.right, boundaryRect.bottom - cornerLength);
            boundaryPath.lineTo(boundaryRect.right, boundaryRect.bottom);
            boundaryPath.lineTo(boundaryRect.right - cornerLength, boundaryRect.bottom);

            // left bottom
            boundaryPath.moveTo(boundaryRect.left + cornerLength, boundaryRect.bottom);
            boundaryPath.lineTo(boundaryRect.left, boundaryRect.bottom);
            boundaryPath.lineTo(boundaryRect.left, boundaryRect.bottom - cornerLength);

        }

        // build or start scan animator
        if (scanAnimator == null) {
            // The animator is created once, with a travel distance equal to the frame height.
            startScanAnimation(frameRect.height());
        }
    }

    /**
     * 依据大体position设置字符串位置
     *
     * @param tipPaint     paint
     * @param canvas       画布
     * @param textAlignX   x对准的绝对坐标
     * @param textAlignY   y的中心点
     * @param align        (左、中、右)align
     * @param strings      欲画的字符串组
     */
    private void drawTipText(Paint tipPaint, Canvas canvas, int textAlignX, int textAlignY, Paint.Align align, String... strings) {
        // Centers a block of lines vertically on textAlignY. The last line sits at offsetY, and
        // each earlier line sits one lineSpace higher.
        tipPaint.setTextAlign(align);
        // 获取多行字符串的长度
        Paint.FontMetrics fontMetrics = tipPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;

        int lineCount = strings.length;
        float lineSpace = -top + bottom;
        float totalHeight = (-fontMetrics.ascent + fontMetrics.descent) + (lineCount - 1) * lineSpace;
        // Example: ascent -14, descent 4, bottom 5 and one line give totalHeight 18 and offsetY 4.
        // With two lines and top -16, lineSpace is 21, totalHeight 39, offsetY 14.5, and the line
        // offsets are -6.5 and 14.5.
        final float offsetY = totalHeight / 2 - bottom;
        for (int i = 0; i < lineCount; i++) {
            int lineOffsetIndex = lineCount - i - 1;
            float offsetDescent = -lineOffsetIndex * lineSpace + offsetY;
            canvas.drawText(strings[i], textAlignX, textAlignY + offsetDescent, tipPaint);
        }
    }

    private void readAttributes(AttributeSet attributeSet) {
        TypedArray array = getContext().obtainStyledAttributes(attributeSet, R.styleable.InsightArScanBlurView);

        frameSize = array.getDimensionPixelSize(R.styleable.InsightArScanBlurView_insight_ar_frame_size, 0);
        gridDensity = array.getInt(R.styleable.InsightArScanBlurView_insight_ar_grid_density, 40);
        boundarySize = array.getDimensionPixelSize(R.styleable.InsightArScanBlurView_insight_ar_boundary_size, 0);
        tipText = array.getString(R.styleable.InsightArScanBlurView_insight_ar_tip_text);
        outsideBlur = array.getBoolean(R.styleable.InsightArScanBlurView_insight_ar_outside_blur, false);

        array.recycle();

        // init attrs
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(gridStrokeWidth);

        outsideBlurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outsideBlurPaint.setStyle(Paint.Style.FILL);
        outsideBlurPaint.setColor(COLOR_GRAY);
        // Setting alpha after setColor replaces the colour's zero alpha with 90.
        outsideBlurPaint.setAlpha(90);

        tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tipPaint.setColor(COLOR_WHITE);
        tipPaint.setTextSize(DeviceUtils.dpToPx(getContext(), 15));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        scanColor = getResources().getColor(R.color.light_green);

        boundaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boundaryPaint.setColor(boundaryColor);
        boundaryPaint.setStrokeWidth(boundaryStrokeWidth);
        boundaryPaint.setStyle(Paint.Style.STROKE);

        // One matrix is shared by both gradients, so a single translation moves the grid and fill
        // together.
        gradientMatrix = new Matrix();

        // These rects are allocated once here and reset in place on each layout.
        outsideRects = new Rect[4];

        frameRect = new Rect();
        boundaryRect = new Rect();
        outsideRects[0] = new Rect();
        outsideRects[1] = new Rect();
        outsideRects[2] = new Rect();
        outsideRects[3] = new Rect();

        // The default boundary top is 110 dp; setBoundaryMarginTop replaces it.
        boundaryMarginTop = DeviceUtils.dpToPx(getContext(), 110);

        // 初始值为0
        scanProgress = 0;
    }

    private void buildFillGradient() {
        if (fillGradient == null) {
            // Built only once, spanning from the frame top to 1% past the frame bottom; CLAMP
            // repeats the edge colours beyond that span.
            fillGradient = new LinearGradient(0,
                    frameRect.top,
                    0,
                    frameRect.bottom + frameRect.height() * 0.01f,
                    new int[]{0, 0, 0, 0},
                    new float[]{0, 0.85f, 0.99f, 1},
                    Shader.TileMode.CLAMP);

            fillGradient.setLocalMatrix(gradientMatrix);

            fillPaint.setShader(fillGradient);
        }
    }

    /*
     * 绘制网路grids
     */
    private void buildGridPath() {
        if (gridPath == null) {
            gridPath = new Path();
            // Example: a 400 px frame with density 40 gives 10 px cells, drawn with 41 lines in
            // each direction.
            final float subWidth = (float) frameRect.width() / (float) gridDensity;
            final float subHeight = (float) frameRect.height() / (float) gridDensity;
            for (int i = 0; i <= gridDensity; i++) {
                //  draw vertical line
                gridPath.moveTo(frameRect.left + i * subWidth, frameRect.top);
                gridPath.lineTo(frameRect.left + i * subWidth, frameRect.bottom);
            }
            for (int i = 0; i <= gridDensity; i++) {
                //  draw horizontal line
                gridPath.moveTo(frameRect.left, frameRect.top + i * subHeight);
                gridPath.lineTo(frameRect.right, frameRect.top + i * subHeight);
            }
        }

        // 网格绘制的颜色或者透明度渐变(从上到下)
        if (gridGradient == null) {
            // scanColor sits only at the 0.99 stop, so it shows as a narrow band near the bottom
            // of the span, and the matrix translation moves that band.
            gridGradient = new LinearGradient(0,
                    frameRect.top,
                    0,
                    frameRect.bottom + frameRect.height() * 0.01f,
                    new int[]{0, 0, scanColor, 0},
                    new float[]{0, 0.5f, 0.99f, 1},
                    Shader.TileMode.CLAMP);
            gridGradient.setLocalMatrix(gradientMatrix);
            gridPaint.setShader(gridGradient);
        }
    }

    /**
     * 设置网格格子的相关参数
     *
     * @param strokeWidth 线的厚度
     * @param gridDensity 网格的密度
     */
    @SuppressWarnings("unused")
    public void setGridParams(float strokeWidth, int gridDensity) {
        // The stroke width reaches the paint at once, but the density is read only while gridPath
        // is still null.
        this.gridStrokeWidth = strokeWidth;
        this.gridPaint.setStrokeWidth(strokeWidth);
        this.gridDensity = gridDensity;
    }

    /**
     * 开启动画
     *
     * @param translateY 动画移动的距离
     */
    public void startScanAnimation(final int translateY) {
        scanAnimator = new ValueAnimator();
        scanAnimator.setDuration(scanDuration);
        // For a frame of height h, the gradient offset runs from -h to h, so the band sweeps from
        // above the frame to below it, speeding up, then restarts.
        scanAnimator.setFloatValues(-translateY, translateY);
        scanAnimator.setRepeatMode(ValueAnimator.RESTART);
        scanAnimator.setInterpolator(new AccelerateInterpolator());
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames that arrive before either gradient exists are skipped, with no redraw.
                if (gradientMatrix != null && (gridGradient != null || fillGradient != null)) {
                    float translate = (float) animation.getAnimatedValue();
                    gradientMatrix.setTranslate(0, translate);
                    if (gridGradient != null) {
                        gridGradient.setLocalMatrix(gradientMatrix);
                    }
                    if (fillGradient != null) {
                        fillGradient.setLocalMatrix(gradientMatrix);
                    }
                    invalidate();
                }
            }
        });

        scanAnimator.start();
    }

    /**
     * set params of boundary.
     *
     * @param boundaryColor  color of boundary
     * @param strokeWidth    stroker width of boundary
     * @param cornerPercnent percent of corner line, which is % of width of boundary
     */
    @SuppressWarnings("unused")
    public void setBoundaryStyle(int boundaryColor, int strokeWidth, float cornerPercnent) {
        this.boundaryColor = boundaryColor;
        this.boundaryStrokeWidth = strokeWidth;
        this.boundaryPaint.setColor(boundaryColor);
        this.boundaryPaint.setStrokeWidth(strokeWidth);
        this.cornerRatio = cornerPercnent;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach cancels the animator, isStarted is false, so reattaching starts it again.
        if (this.scanAnimator != null && !this.scanAnimator.isStarted()) {
            this.scanAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (this.scanAnimator != null && this.scanAnimator.isRunning()) {
            // Cancelling stops the update listener from invalidating a view that is off screen.
            this.scanAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // frameRect is created at construction; boundaryPath stays null until the first layout, or
        // after a boundary setter clears it.
        if (frameRect == null || boundaryPath == null) {
            return;
        }

        if (outsideBlur) {
            for (Rect r : outsideRects) {
                canvas.drawRect(r, outsideBlurPaint);
            }
        }

        // 绘制边框
        canvas.drawPath(boundaryPath, boundaryPaint);

        // Scan line
        switch (scanStyle) {
            case STYLE_FILL:
                buildFillGradient();
                canvas.drawRect(frameRect, fillPaint);
                break;
            case STYLE_GRID_FILL:
                buildGridPath();
                buildFillGradient();
                canvas.drawPath(gridPath, gridPaint);
                canvas.drawRect(frameRect, fillPaint);
                break;
            case STYLE_GRID:
            default:
                buildGridPath();
                canvas.drawPath(gridPath, gridPaint);
                break;
        }
        // The tip is centered horizontally on the boundary, 30 dp below its bottom; a null tip
        // draws an empty string.
        drawTipText(tipPaint, canvas,
                boundaryRect.centerX(), boundaryRect.bottom + DeviceUtils.dpToPx(getContext(), 30),
                Paint.Align.CENTER,
                tipText == null ? "" : tipText);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        final int height = getMeasuredHeight();
        final int width = getMeasuredWidth();
        int smallerSide = height > width ? width : height;
        int boundaryLeft, boundaryTop;
        int frameLeft, frameTop, frameWidth, frameHeight;
        if (frameSize == 0) {
            frameRect.set(0, 0, width, height);
        } else {
            int size = frameSize;
            // Example: smaller side 1000 with frameSize 2000 gives an 800 px frame centered in the
            // view.
            if (frameSize < 0 || frameSize >= smallerSide) {
                size = (int) (0.8f * smallerSide);
            }
            frameLeft = (width - size) / 2;
            frameTop = (height - size) / 2;
            frameWidth = size;
            frameHeight = size;
            frameRect.set(frameLeft, frameTop, frameLeft + frameWidth, frameTop + frameHeight);
        }

        if (boundarySize == 0) {
            // Copies the geometry of frameRect.
            boundaryRect.set(frameRect);
        } else {
            // The out-of-range value is replaced in the field itself. Example: smaller side 1000
            // gives 750. The boundary is centered horizontally, but its top comes from
            // boundaryMarginTop.
            if (boundarySize < 0 || boundarySize >= smallerSide) {
                boundarySize = smallerSide * 6 / 8;
            }
            boundaryLeft = (width - boundarySize) / 2;
            boundaryTop = boundaryMarginTop;
            boundaryRect.set(boundaryLeft, boundaryTop, boundaryLeft + boundarySize, boundaryTop + boundarySize);
        }


        //  left:
        outsideRects[0].set(0, frameRect.top, frameRect.left, frameRect.bottom);
        //  top:
        outsideRects[1].set(0, 0, width, frameRect.top);
        //  right:
        outsideRects[2].set(frameRect.right, frameRect.top, width, frameRect.bottom);
        //  bottom:
        outsideRects[3].set(0, frameRect.bottom, width, height);

        //  build corner:
        buildCornerPath();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBoundaryMarginTop(int boundaryMarginTop) {
        // Converts dp to pixels; zero or negative input gives a 0 px margin.
        int marginTopPx = boundaryMarginTop <= 0 ? 0 : DeviceUtils.dpToPx(getContext(), boundaryMarginTop);
        this.boundaryMarginTop = marginTopPx;
        // Clearing the path makes the next layout rebuild the corners at the new position, and
        // requestLayout triggers that layout.
        boundaryPath = null;
        requestLayout();
    }

    public void setBoundarySize(int dp) {
        // Stored in pixels. The next layout recomputes the boundary and, because the path was
        // cleared, its corners.
        this.boundarySize = DeviceUtils.dpToPx(getContext(), dp);
        boundaryPath = null;
        requestLayout();
    }

    public void setScanAnimatorDuration(int dur) {
        // Read only when startScanAnimation creates an animator.
        this.scanDuration = dur;
    }

    public void setScanBoundaryColor(@ColorInt int color) {
        this.boundaryPaint.setColor(color);
    }

    public void setScanColor(@ColorRes int colorId) {
        this.scanColor = getResources().getColor(colorId);
    }

    public void setScanGridDensity(int density) {
        // Used only while gridPath has not yet been built.
        this.gridDensity = density;
    }

    public void setScanStyle(int scanStyle) {
        this.scanStyle = scanStyle;
    }

    public void setScanTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setScanTipTextColor(@ColorInt int color) {
        this.tipPaint.setColor(color);
    }

    public void setScanTipTextSize(float size) {
        this.tipPaint.setTextSize(size);
    }

}
