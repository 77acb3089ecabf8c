/*
 * Draws a circle in the toolbar theme colour inside a fixed 40dp square, optionally with a hole
 * punched by a CLEAR-mode inner circle. While the user drags, onDragging maps progress to the
 * outer radius, alpha and hole size. While refreshing, onDraw reposts AutoGoingTask every 16 ms
 * and each run invalidates the view, so drawing loops with the scale swinging between 0.8 and 1.0.
 * mRadius, mInnerRadius, mScale and mAlpha are written by both paths and read by onDraw.
 */
package com.netease.vopen.views.pulltorefresh.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.netease.vopen.R;
import com.netease.vopen.utils.DipUtil;
import com.netease.vopen.utils.ThemeSettingsHelper;

/**
 * 下拉刷新的圆形指示器，刷新时循环缩放
 */
public class RefreshRedIndicatorView extends View {

  /**
   * Static, so every constructor overwrites these values and all instances share them.
   */
  public static  int VIEW_WIDTH;
  public static  int VIEW_HEIGHT;

  private float RADIUS_DIVIDER;
  private float MIN_RADIUS;
  private float MAX_RADIUS;

  private final float MIN_INNER_RADIUS = 0;
  private float MAX_INNER_RADIUS;
  /**
   * With a 0.2 span between the scale bounds, each half of the pulse takes about 200 ms.
   */
  private final float CIRCLE_SCALE_PER_MS = 0.001f;
  private final float MIN_SCALE = 0.8f;
  private final float MAX_SCALE = 1.0f;
  private final int MAX_ALPHA = 255;

  private Paint mPaint;
  private Paint mInnerPaint;
  private float mRadius;
  private float mInnerRadius;
  private float mScale;
  private int mAlpha;
  private AutoGoingTask mAutoGoingTask = new AutoGoingTask();

  public RefreshRedIndicatorView(Context context) {
    this(context, null);
  }

  public RefreshRedIndicatorView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RefreshRedIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    RADIUS_DIVIDER = DipUtil.dip2px(context, 5);
    MIN_RADIUS = DipUtil.dip2px(context, 2);
    MAX_RADIUS = DipUtil.dip2px(context, 10);

    MAX_INNER_RADIUS = DipUtil.dip2px(context, 5);

    VIEW_HEIGHT = DipUtil.dip2px(context, 40);
    VIEW_WIDTH = VIEW_HEIGHT;
    // A software layer makes the CLEAR inner circle erase only this view's own pixels, leaving a
    // transparent hole.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setColor(getResources().getColor(ThemeSettingsHelper.getInstance().getThemeColorResId(context, R.color.base_toolbar_color)));
    mInnerPaint = new Paint();
    mInnerPaint.setAntiAlias(true);
    mInnerPaint.setStyle(Paint.Style.FILL);
    mInnerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The parent's measure specs are ignored; the view is always VIEW_WIDTH by VIEW_HEIGHT.
    setMeasuredDimension(MeasureSpec.makeMeasureSpec(VIEW_WIDTH, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(VIEW_HEIGHT, MeasureSpec.EXACTLY));
  }

  public void onDragging(float progress) {
    // Outer radius grows 5dp per unit of progress, clamped to 2dp to 10dp: progress 1 gives 5dp
    // and progress 2 gives 10dp.
    mRadius = getLimitedValue(progress * RADIUS_DIVIDER, MIN_RADIUS, MAX_RADIUS);
    if (progress > 1) {
      // Past progress 1 the hole opens: progress 1.5 gives 0.5 × 5dp = 2.5dp, at full alpha.
      mInnerRadius =
              getLimitedValue((progress - 1) * MAX_INNER_RADIUS, MIN_INNER_RADIUS,
                      MAX_INNER_RADIUS);
      mAlpha = MAX_ALPHA;
    } else {
      mInnerRadius = MIN_INNER_RADIUS;
      // Below progress 1 the circle fades in: progress 0.4 gives alpha (int)(255 × 0.4) = 102.
      mAlpha = Math.min((int) (MAX_ALPHA * progress), MAX_ALPHA);
    }
    invalidate();
  }

  public void startRefreshingAnima() {
    startAutoGoing();
  }

  public void stopRefreshingAnima() {
    stopAutoGoing();
  }

  public void refreshTheme() {
    // 主题变化
    mPaint.setColor(getResources().getColor(ThemeSettingsHelper.getInstance().getThemeColorResId(getContext(), R.color.base_toolbar_color)));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Alpha is set on every draw because refreshTheme's setColor also replaces the paint's alpha.
    mPaint.setAlpha(mAlpha);

    float dx = getWidth() / 2f;
    float dy = getHeight() / 2f;
    if (mAutoGoingTask.isStarted()) {
      canvas.save();
      canvas.scale(mScale, mScale, dx, dy);
      drawCircle(canvas, dx, dy);
      canvas.restore();
      // 循环特效，内部更新值
      postDelayed(mAutoGoingTask, 16);
    } else {
      // Once stopped, any queued frame is dropped and the circle is drawn unscaled.
      removeCallbacks(mAutoGoingTask);
      drawCircle(canvas, dx, dy);
    }
  }

  private void drawCircle(Canvas canvas, float dx, float dy) {
    // 绘制大圆
    canvas.drawCircle(dx, dy, mRadius, mPaint);
    // The hole is drawn only when its radius is positive, which it is after progress passes 1 or
    // once refreshing starts.
    if (mInnerRadius > 0) {
      // 绘制小圆
      canvas.drawCircle(dx, dy, mInnerRadius, mInnerPaint);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // Clears any queued frame so no task runs after the view leaves the window.
    removeCallbacks(mAutoGoingTask);
    super.onDetachedFromWindow();
  }

  private void startAutoGoing() {
    mAutoGoingTask.start();
  }

  private void stopAutoGoing() {
    mAutoGoingTask.stop();
  }

  private float getLimitedValue(float progress, float min, float max) {
    return Math.min(Math.max(progress, min), max);
  }

  private class AutoGoingTask implements Runnable {
    private long mLastTime;
    private boolean mIsScaleUp;
    private boolean mStarted;

    @Override
    public void run() {
      long nowTime = System.currentTimeMillis();
      // A zero mLastTime means no previous frame, so the scale is left unchanged for this run.
      if (mLastTime > 0) {
        adjustScale(nowTime - mLastTime);
      }
      mLastTime = nowTime;
      invalidate();
    }

    /**
     * Direction flips one frame after a bound is reached: going down from 0.81 with a 16 ms step
     * clamps to 0.8, which is still below 0.81, and the next run stays at 0.8, which is at least
     * 0.8, so the scale turns upward.
     */
    private void adjustScale(long duration) {
      float scaleOffset = CIRCLE_SCALE_PER_MS * duration;
      float lastScale = mScale;
      if (mIsScaleUp) {
        mScale = getLimitedValue(mScale + scaleOffset, MIN_SCALE, MAX_SCALE);
        if (mScale <= lastScale) {
          mIsScaleUp = false;
        }
      } else {
        mScale = getLimitedValue(mScale - scaleOffset, MIN_SCALE, MAX_SCALE);
        if (mScale >= lastScale) {
          mIsScaleUp = true;
        }
      }
    }

    private void start() {
      if (!mStarted) {
        mStarted = true;
        // Seeding the time makes the first scale step measure from start.
        mLastTime = System.currentTimeMillis();
        initStart();
        // The invalidate makes onDraw see the started state, and onDraw posts the first frame.
        invalidate();
      }
    }

    private void initStart() {
      mIsScaleUp = false;
      // Refresh begins at full size, full alpha and the largest hole, then shrinks first.
      mInnerRadius = MAX_INNER_RADIUS;
      mRadius = MAX_RADIUS;
      mScale = MAX_SCALE;
      mAlpha = MAX_ALPHA;
    }

    private void stop() {
      if (mStarted) {
        mStarted = false;
        // A queued run that fires after stop sees zero, skips scaling, and its redraw then removes
        // the callbacks.
        mLastTime = 0;
      }
    }

    /**
     * 是否开始自动更新
     */
    public boolean isStarted() {
      return mStarted;
    }
  }
}
