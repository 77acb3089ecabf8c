/*
 * Draws a circular theme-switch transition over a target view. On its first draw it snapshots the
 * target into a bitmap used as its own background, then calls toggleTheme on the device manager.
 * Each frame it erases a circle of the current radius from that snapshot, so the content beneath
 * shows through the hole. start picks the radius range from the animation type. A ValueAnimator
 * drives the radius and forwards its lifecycle events to RevealListener instances. Detaching
 * cancels the animator, drops the listeners and recycles the snapshot.
 */
package com.netease.nr.phone.main.pc.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.support.NRSupport;
import com.netease.util.crypto.SystemUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 揭露动画
 */
public class RevealView extends View {

    public static final int ANIMATION_TYPE_REVEAL = 0x01;

    /**
     * Guards loadBackground so the snapshot and the theme toggle happen only on the first draw.
     */
    private boolean backgroundLoaded;
    private Bitmap background;

    private View targetView;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();

    private int animationType = ANIMATION_TYPE_REVEAL;//显示和消失
    private float maxRadius = 0;//最大圈半径
    private float startRadius = 0;//起始圈半径

    private float clickX = 0;
    private float clickY = 0;

    private int duration = 500;
    private int startDelay = 0;

    private float currentRadius = 0;
    private Paint clearPaint;
    ValueAnimator animator;

    public RevealView(Context context, View targetView) {
        super(context);
        this.targetView = targetView;
        // Drawing with CLEAR mode makes the painted circle transparent instead of colored.
        clearPaint = new Paint();
        clearPaint.setColor(0x00000000);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // A software layer gives the view its own buffer, so CLEAR erases only this view's pixels,
        // snapshot included, and not the window beneath.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void start() {
        // The radius is reset, and maxRadius is recomputed from the click point on every start.
        currentRadius = 0;
        maxRadius = getDefaultMaxRadius();
        // A reveal grows from startRadius to maxRadius; any other type shrinks from maxRadius to
        // 0.
        startAnimator(
                animationType == ANIMATION_TYPE_REVEAL ? startRadius : maxRadius,//起始半径
                animationType == ANIMATION_TYPE_REVEAL ? maxRadius : 0);//终止半径
    }


    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    /**
     * Copy-on-write lets listeners be added or cleared while the animator callbacks are iterating
     * over them.
     */
    CopyOnWriteArrayList<RevealListener> listeners = null;

    public void addListener(RevealListener listener) {
        if (listeners == null)
            listeners = new CopyOnWriteArrayList<>();
        listeners.add(listener);
    }

    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

    /**
     * 设置插值器
     *
     * @param interpolator 插值器
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * 设置绘制动画中心X坐标
     *
     * @param x X坐标
     */
    public void setClickX(float x) {
        this.clickX = x;
    }

    /**
     * 设置绘制动画中心Y坐标
     *
     * @param y Y坐标
     */
    public void setClickY(float y) {
        this.clickY = y;
    }

    /**
     * 最大半径
     *
     * @param r 最大半径
     */
    public void setMaxRadius(float r) {
        this.maxRadius = r;
    }


    /**
     * 起始半径，该值影响Reveal动画的start半径
     *
     * @param r 起始半径
     */
    public void setStartRadius(float r) {
        this.startRadius = r;
    }

    /**
     * 动画时长
     *
     * @param duration 动画时长
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * 延时
     *
     * @param startDelay 延时时长
     */
    public void setStartDelay(int startDelay) {
        this.startDelay = startDelay;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        loadBackground();
        // The erased circle is centred on the click point. At radius 0 nothing is erased.
        canvas.drawCircle(clickX, clickY, currentRadius, clearPaint);
    }

    private void loadBackground() {
        if (!backgroundLoaded) {
            backgroundLoaded = true;
            // The snapshot is taken before the theme is toggled, so it holds the target's look
            // from before the switch. A null or recycled bitmap leaves no background, but the
            // theme still toggles.
            Bitmap bitmap = NRSupport.getInstance().getUtils().getBitmapUtils().getViewBitmap(targetView, Bitmap.Config.RGB_565);
            if (bitmap != null && !bitmap.isRecycled()) {
                background = bitmap;
                setBackgroundDrawable(new BitmapDrawable(background));
            }
            CommonManager.getInstance().getDeviceManager().toggleTheme();
        }
    }

    private void startAnimator(float start, float end) {
        // A running animator is cancelled and stripped of its listeners before a new one replaces
        // it.
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator = null;
        }
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame stores the radius and requests a redraw, and onDraw then reads
                // currentRadius.
                currentRadius = (Float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (listeners != null) {
                    for (RevealListener listener : listeners) {
                        if (listener != null)
                            listener.onRevealStart(animator);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (listeners != null) {
                    for (RevealListener listener : listeners) {
                        if (listener != null)
                            listener.onRevealEnd(animator);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (listeners != null) {
                    for (RevealListener listener : listeners) {
                        if (listener != null)
                            listener.onRevealCancel(animator);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                if (listeners != null) {
                    for (RevealListener listener : listeners) {
                        if (listener != null)
                            listener.onRevealRepeat(animator);
                    }
                }
            }
        });
        animator.setInterpolator(interpolator);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        //回收监听
        clearListeners();
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator = null;
        }
        if (background != null && !background.isRecycled()) {
            background.recycle();
        }
        super.onDetachedFromWindow();
    }


    /**
     * 默认终点半径
     *
     * @return 默认终点半径
     */
    protected float getDefaultMaxRadius() {
        // Returns the distance from the click point to the farthest screen corner, so a circle of
        // this radius covers the whole screen. Example: on a 1080 by 1920 screen with the click at
        // 0,0, the far corner gives sqrt(1080² + 1920²), about 2203.
        float tempScreenHeight = SystemUtils.getScreenHeight();
        float tempScreenWidth = SystemUtils.getScreenWidth();
        float x0y0 = (float) Math.sqrt((clickX - 0) * (clickX - 0) + (clickY - 0) * (clickY - 0));
        float x1y0 = (float) Math.sqrt((clickX - tempScreenWidth) * (clickX - tempScreenWidth) + (clickY - 0) * (clickY - 0));
        float x0y1 = (float) Math.sqrt((clickX - 0) * (clickX - 0) + (clickY - tempScreenHeight) * (clickY - tempScreenHeight));
        float x1y1 = (float) Math.sqrt((clickX - tempScreenWidth) * (clickX - tempScreenWidth) + (clickY - tempScreenHeight) * (clickY - tempScreenHeight));
        return Math.max(Math.max(Math.max(x0y0, x1y0), x0y1), x1y1);
    }

    /**
     * Callbacks that mirror Animator.AnimatorListener; each receives the ValueAnimator that drives
     * the radius.
     */
    public interface RevealListener {
        void onRevealStart(Animator animation);

        void onRevealEnd(Animator animation);

        void onRevealCancel(Animator animation);

        void onRevealRepeat(Animator animation);
    }

}
