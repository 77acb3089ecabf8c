/*
 * Drives the horizontal offset of an attached SlideLayout. Drags through scrollBy and animations
 * from createAnimator both go through setOffset, which clamps the value and writes it into the
 * layout, and the SlideListener is then told the new offset and width. attachLayout must be called
 * first; until then every operation returns early or yields 0, false or null. The layout calls
 * back through DrawListener, and drawSlideBackground paints the subclass's drawContent into the
 * uncovered strip under a dark overlay.
 */
package com.netease.newsreader.common.base.view.slide;

import android.graphics.Canvas;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.animation.ValueAnimator;
import com.netease.cm.core.utils.CollectionUtils;

/**
 * 侧滑控制器基类
 */
public abstract class SlideController implements SlideLayout.DrawListener{

    /** 布局 **/
    private SlideLayout layout;

    /** 日志TAG **/
    protected final String tag = getClass().getSimpleName();

    /** 监听 **/
    private SlideListener listener;

    /** 执行滑动动画 **/
    private ValueAnimator animator;

    /**
     * 设置侧滑监听
     *
     * @param listener
     */
    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    /**
     * 侧滑根布局
     *
     * @param layout
     */
    public void attachLayout(SlideLayout layout) {
        this.layout = layout;
        this.layout.setDrawListener(this);
    }

    @Override
    public abstract boolean canDraw();
    protected abstract void drawContent(Canvas canvas);

    /**
     * 滑动的百分比
     *
     * @return
     */
    public int getSlidePercent() {
        if (layout == null || layout.getWidth() == 0) {
            return 0;
        }
        // Gives the percent of the width still covered: a width of 1000 with contentLeft 400 gives
        // 100 - 40 = 60. A zero width returns 0 instead of dividing by zero.
        return (int) (100.0f - layout.getContentLeft() * 100 * 1.0f / layout.getWidth());
    }

    /**
     * 横向偏移
     *
     * @param dx
     * @return
     */
    public boolean scrollBy(float dx) {
        if (layout == null) {
            return false;
        }
        if (CollectionUtils.floatEquals(dx, 0.0f)) {
            return false;
        }

        int offset = layout.getContentLeft();
        setOffset((int) (offset + dx));

        // The check runs after clamping, so a drag that pushes past 0 or past the width leaves the
        // offset unchanged and returns false without notifying.
        if (layout.getContentLeft() != offset) {
            notifyListener();
            return true;
        }
        return false;
    }

    /**
     * 是否处于打开状态
     *
     * @return
     */
    public boolean isOpen() {
        if (layout == null) {
            return false;
        }
        if (layout.getContentLeft() != 0) {
            return true;
        }
        return false;
    }

    /**
     * 自动结算，打开或关闭
     */
    public void settle() {
        if (layout == null) {
            return;
        }
        // Opens when more than 40% of the width is revealed: with a width of 1000, an offset of
        // 401 opens and 400 closes.
        if (layout.getContentLeft() > layout.getWidth() * 0.4f) {
            animateOpen();
        } else {
            animateClose();
        }
    }

    /**
     * 关闭
     */
    public void animateClose() {
        // Any running animation is cancelled first so two animators never write the offset at
        // once; createAnimator returns null when the offset is already 0, and then nothing is
        // started.
        if (animator != null) {
            animator.cancel();
        }
        animator = createAnimator(0);
        if (animator != null) {
            animator.setDuration(100);
            animator.start();
        }
    }

    /**
     * 打开
     */
    public void animateOpen() {
        if (layout == null) {
            return;
        }

        if (animator != null) {
            animator.cancel();
        }
        animator = createAnimator(layout.getWidth());
        if (animator != null) {
            animator.setDuration(200);
            animator.start();
        }
    }

    /**
     * 创建滑动到指定位置的动画，已在该位置时返回 null
     *
     * @param finalLeft
     * @return
     */
    public ValueAnimator createAnimator(int finalLeft) {
        if (layout == null) {
            return null;
        }
        if (layout.getContentLeft() == finalLeft) {
            return null;
        }
        ValueAnimator animator = ValueAnimator.ofInt(layout.getContentLeft(), finalLeft);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame goes through setOffset, so clamping still applies, and the listener
                // is notified just as it is for a drag.
                int offset = (Integer) valueAnimator.getAnimatedValue();
                setOffset(offset);
                notifyListener();
            }
        });
        return animator;
    }

    /**
     * 获取侧滑布局
     *
     * @return
     */
    public SlideLayout getSlideLayout() {
        return layout;
    }

    /**
     * 设置布局边距
     *
     * @param offset
     */
    public void setOffset(int offset) {
        if (layout == null) {
            return;
        }

        layout.setContentLeft(clampOffset(offset));
    }

    /**
     * 计算布局边距
     * @param offset
     * @return
     */
    protected int clampOffset(int offset) {
        if(layout == null){
            return offset;
        }
        // Keeps the offset within 0 to width: with a width of 1000, -20 becomes 0 and 1200 becomes
        // 1000.
        return Math.max(0, Math.min(offset, layout.getWidth()));
    }

    /**
     * 通知监听者
     */
    private void notifyListener() {
        if (layout == null) {
            return;
        }
        if (listener != null) {
            listener.onSlideChanged(layout.getContentLeft(), layout.getWidth());
        }
    }

    @Override
    public final void drawSlideBackground(Canvas canvas, int left) {
        if (getSlideLayout() == null) {
            return;
        }
        canvas.save();
        // Clips to the strip left of the content edge, so drawContent and the overlay cover only
        // the revealed area.
        canvas.clipRect(0, 0, left, getSlideLayout().getHeight());
        drawContent(canvas);
        // 绘制半透明颜色
        canvas.drawColor(applyAlpha(getSlidePercent(), 0xff000000));
        canvas.restore();
    }

    private int applyAlpha(int alpha, int base) {
        // Puts the percent into the top byte as alpha, so the overlay falls from alpha 100 of 255
        // at offset 0 to 0 at full width; for example, percent 60 gives 0x3C000000.
        return alpha << 24 | (base & 0xffffff);
    }
}
