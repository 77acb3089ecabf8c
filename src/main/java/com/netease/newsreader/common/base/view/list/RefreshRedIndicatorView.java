/*
 * Draws the pull-to-refresh dot for a list. While the user pulls, setPullProgress grows a filled
 * circle and fades it in. Past progress 1 it cuts a growing hole with a CLEAR-mode paint, which
 * turns the dot into a ring. startRefreshing resets the dot to a full ring and starts a Runnable
 * animator: each onDraw reposts it every 16 ms, and it pulses the scale between 0.8 and 1.0.
 * stopRefreshing clears the running flag, so the next onDraw removes the pending tick and draws
 * without scaling. The radius, innerRadius, alpha and scale fields are shared by the pull path,
 * the animator and onDraw.
 */
package com.netease.newsreader.common.base.view.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.View;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.res.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

public class RefreshRedIndicatorView extends View
        implements PullRefreshIndicator, Themeable {

    @Override
    public void setPullRefreshListView(PullRefreshListView listView) {
    }

    /**
     * 40dp, used as both the measured width and the measured height.
     */
    public final static int INDICATOR_SIZE = DensityUtils.dp2px(40.0F);

    public final static int MEASURED_SIZE = INDICATOR_SIZE;

    private RedIndicatorAnimator animator;

    private Paint fillPaint;

    private Paint clearPaint;

    /**
     * 动画属性
     */
    private int alpha;

    private float radius;

    private float innerRadius;

    private float scale;

    /**
     * 动画基准值
     */
    private final float baseValue = 0f;

    /**
     * 时钟每秒走一格
     */
    private final float timeFactor = 0.001f;

    /**
     * 最小缩放大小
     */
    private final float minScale = 0.8f;

    /**
     * 最大缩放大小
     */
    private final float maxScale = 1.0f;

    /**
     * 最大透明度
     */
    private final int maxAlpha = 255;

    /**
     * 拉动进度与半径的比例
     */
    private final float radiusFactor = DisplayUtils.dpToPx(getResources(), 5f);

    /**
     * 圆点在初始位置时的半径
     */
    private final float minRadius = DisplayUtils.dpToPx(getResources(), 2f);

    /**
     * 半径的最大值
     */
    private final float maxRadius = DisplayUtils.dpToPx(getResources(), 10f);

    /**
     * 动画内部圆环的半径
     */
    private final float ringRadius = DisplayUtils.dpToPx(getResources(), 5f);

    public RefreshRedIndicatorView(Context context) {
        this(context, null);
    }

    public RefreshRedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator = new RedIndicatorAnimator();
        // A software layer lets the CLEAR-mode inner circle erase the filled circle within this
        // view's own layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(CommonManager.getInstance().getDeviceManager().getThemeColorRes(context, R.color.base_toolbar_color)));

        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always a 40dp square, whatever the parent's measure specs ask for.
        int width = MeasureSpec.makeMeasureSpec(MEASURED_SIZE, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(INDICATOR_SIZE, MeasureSpec.EXACTLY);
        setMeasuredDimension(width, height);
    }

    private void startAnimation() {
        animator.start();
    }

    private void stopAnimation() {
        animator.stop();
    }

    /**
     * 限制浮点数的范围限制在min和max之间
     */
    private float clamp(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }

    @Override
    public void setPullProgress(float progress) {
        // With radiusFactor 5dp: progress 0.2 gives 1dp, raised to the 2dp minimum; progress 1
        // gives 5dp; progress 2 or more is capped at 10dp.
        radius = clamp(radiusFactor * progress, minRadius, maxRadius);
        if (progress > 1) {
            // Past full pull the hole grows by 5dp per unit of progress. For example, progress 1.5
            // gives a 2.5dp hole at full opacity, and progress 2 or more keeps it at 5dp.
            innerRadius = clamp((progress - 1) * ringRadius, 0, ringRadius);
            alpha = maxAlpha;
        } else {
            innerRadius = 0;
            // Below full pull there is no hole and the dot fades in linearly; progress 0.5 gives
            // alpha 127.
            alpha = Math.min((int) (progress * 255), maxAlpha);
        }
        invalidate();
    }

    @Override
    public void startRefreshing() {
        startAnimation();
    }

    @Override
    public void stopRefreshing() {
        stopAnimation();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        fillPaint.setAlpha(alpha);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // While animating, the dot is scaled about its centre. Reposting the animator, which calls
        // invalidate, keeps the frame loop going until stop clears the running flag.
        if (animator.isRunning()) {
            canvas.save();
            canvas.scale(scale, scale, cx, cy);
            drawIndicator(canvas, cx, cy);
            canvas.restore();
            postDelayed(animator, 16);
        } else {
            // Drops any tick still queued, so the loop ends on the first frame drawn after stop.
            removeCallbacks(animator);
            drawIndicator(canvas, cx, cy);
        }
    }

    private void drawIndicator(Canvas canvas, float cx, float cy) {
        canvas.drawCircle(cx, cy, radius, fillPaint);
        // The hole is drawn only when positive, so a plain dot needs a single circle.
        if (innerRadius > 0)
            canvas.drawCircle(cx, cy, innerRadius, clearPaint);
    }

    /**
     * A value of 0 means no override, and applyTheme2 falls back to base_toolbar_color.
     */
    @ColorRes
    private int colorRes;

    public void setColorRes(@ColorRes int colorRes) {
        this.colorRes = colorRes;
    }

    @Override
    public void applyTheme2() {
        // Re-resolves the fill colour for the current theme, using the override resource when one
        // is set.
        if (colorRes != 0) {
            fillPaint.setColor(getResources().getColor(CommonManager.getInstance().getDeviceManager().getThemeColorRes(getContext(), colorRes)));
        } else {
            fillPaint.setColor(getResources().getColor(CommonManager.getInstance().getDeviceManager().getThemeColorRes(getContext(), R.color.base_toolbar_color)));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the queued tick so no frame is posted for a detached view.
        removeCallbacks(animator);
        super.onDetachedFromWindow();
    }

    /**
     * Frame callback that drives the pulse. Each run advances scale by the time elapsed since the
     * previous run, then invalidates so that onDraw posts the next run.
     */
    private class RedIndicatorAnimator implements Runnable {

        private boolean running;

        private long lastFrameTime;

        private boolean increasing;

        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            // With lastFrameTime at 0 there is no previous frame, so the scale is left unchanged.
            if (lastFrameTime > 0)
                advance(currentTime - lastFrameTime);
            lastFrameTime = currentTime;
            invalidate();
        }

        private void advance(long deltaTime) {
            // 0.001 per ms: a 16 ms frame moves the scale by 0.016, so going from 1.0 to 0.8 takes
            // about 200 ms and a full pulse about 400 ms.
            float add = deltaTime * timeFactor;
            float lastScale = scale;
            if (increasing) {
                scale = clamp(scale + add, minScale, maxScale);
                // The clamp holds the scale at 1.0 once it reaches the top, so no further change
                // means it has hit the bound and the direction flips.
                if (scale <= lastScale)
                    increasing = false;
            } else {
                scale = clamp(scale - add, minScale, maxScale);
                // Likewise, at 0.8 subtracting clamps back to 0.8, so the pulse turns back upward.
                if (scale >= lastScale)
                    increasing = true;
            }
        }

        private void start() {
            if (!running) {
                running = true;
                // Stamping the start time makes the first run advance by the real time elapsed
                // since start.
                lastFrameTime = System.currentTimeMillis();
                // Jumps to a full ring: 10dp dot, 5dp hole, scale 1.0, opaque, shrinking first.
                reset();
                // Triggers onDraw, which sees running is true and posts the first tick.
                invalidate();
            }
        }

        private void reset() {
            increasing = false;
            innerRadius = ringRadius;
            radius = maxRadius;
            scale = maxScale;
            alpha = maxAlpha;
        }

        private void stop() {
            if (running) {
                running = false;
                // Clearing the timestamp makes any tick that still runs skip advancing.
                lastFrameTime = 0;
            }
        }

        public boolean isRunning() {
            return running;
        }

    }

}
