/*
 * Lets the user drag the first child of this layout downward to close it, with DragHelper
 * capturing and settling that child. Each change in the child's top feeds the background alpha
 * through CloseListener.onBackgroundAlpha. On release, a drag shorter than 50dp snaps back. A
 * longer one fades the background and settles the child at the full height, and when the drag goes
 * idle at half the height or more, onDismiss fires. Touches stay with the child when the
 * registered photo is zoomed or panned, or when a move is mostly horizontal. dismissWithAnimation
 * closes the layout from code through a translation animation.
 */
package com.netease.newsreader.newarch.pic.set.view.child;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.phone.main.view.DragHelper;

public class DropDownCloseLayout extends RelativeLayout {
    private DragHelper dragHelper;
    /**
     * Last top reported for the dragged child, never negative for contentView because of the
     * vertical clamp; it drives alpha, the release decision and the dismiss check.
     */
    private int dragOffset;
    /**
     * The only view this layout lets the user drag, taken from child index 0 once inflation ends.
     */
    private View contentView;
    public CloseListener closeListener;
    /**
     * Last finalScale from setBackDrawableAlpha, between 0.5 and 1; it is the start value of
     * animateBackgroundFade.
     */
    private float backgroundAlpha= 1.0f;
    /**
     * Translation animator started by dismissWithAnimation; it is null whenever no such animation
     * is kept.
     */
    private ValueAnimator animator;
    private float downX;
    private float downY;
    /**
     * View whose zoom state can block the drag; it only counts when it is a PicShowView2.
     */
    private View childView;

    public DropDownCloseLayout(@NonNull Context context) {
        super(context);
    }

    public DropDownCloseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DropDownCloseLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // ViewGroups skip drawing by default; clearing that flag makes this layout take part in
        // draw passes.
        setWillNotDraw(false);
        // If the layout has no child at this point, contentView is null and no view can ever be
        // captured.
        contentView = getChildAt(0);
        dragHelper = DragHelper.create(this, new DragHelper.DragCallback() {
            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                dragOffset = top;
                setBackDrawableAlpha(dragOffset);
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                if (child != contentView) {
                    return super.clampViewPositionVertical(child, top, dy);
                }
                // Any upward position is pinned to 0, so the child can only move below its resting
                // place.
                if (top <= 0) {
                    return 0;
                }
                return top;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (releasedChild == contentView) {
                    onDragReleased();
                }
            }

            @Override
            public boolean tryCaptureView(View child, int pointerId, float xvel, float yvel) {
                return child == contentView;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return child.getHeight();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                super.onViewDragStateChanged(state);
                // 0: idle
                if (state == 0) {
                    if (dragOffset >= getHeight() / 2) {
                        if (closeListener != null) {
                            closeListener.onDismiss();
                        }
                    }
                }
            }
        });
        dragHelper.setSettleDuration(600);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The super result is ignored; the decision comes from the checks below.
        super.onInterceptTouchEvent(ev);
        // While the photo is zoomed or shifted, every gesture goes to the photo for panning.
        if (isPhotoViewZoomedOrShifted()){
            return false;
        }
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Moves that are horizontal or exactly diagonal are left to the children; dx 30
                // with dy 20 returns false.
                if (Math.abs(dy) <= Math.abs(dx)){
                    return false;
                }
                break;
        }
        if (dragHelper != null) {
            return dragHelper.shouldInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragHelper != null) {
            // Every event is consumed so that the rest of the gesture keeps reaching the
            // DragHelper.
            dragHelper.processTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setChildView(View app_pic_show_item_view) {
        childView = app_pic_show_item_view;
    }

    /**
     * True only for a PicShowView2 that is scaled above 1 or whose image matrix is translated
     * upward, meaning its top edge has scrolled above the view.
     */
    public boolean isPhotoViewZoomedOrShifted(){
        if (!(childView instanceof PicShowView2)){
            return false;
        }
        PhotoView showView = (PhotoView) childView;
        float scale = showView.getScale();
        if (scale > 1){
            return true;
        }
        float y = getImageTranslationY(showView);
        if (y < 0){
            return true;
        }
        return false;
    }

    /**
     * 获得图片矩阵在竖直方向上的平移量
     */
    protected float getImageTranslationY(PhotoView photoView) {
        // A null image matrix counts as no translation.
        float[] values = new float[9];
        if (photoView.getImageMatrix() == null){
            return 0;
        }
        photoView.getImageMatrix().getValues(values);
        return values[Matrix.MTRANS_Y];
    }

    private void setBackDrawableAlpha(float offset) {
        final float moveMaxDistance = getMoveDistance4AlphaCritical();
        final float scale = 0.5f;
        final float max = 1f;
        // Over the first 50dp, finalScale falls from 1 to 0.5 and alpha falls from 1 to 0. Taking
        // that distance as 100px, offset 50 gives ratio 0.5, so finalScale is 0.75 and alpha is
        // 0.5. Any offset of 100px or more gives 0.5 and 0.
        final float finalScale = max - Math.min(max, offset / moveMaxDistance) * scale;
        float alpha = max - Math.min(max, offset / moveMaxDistance) * max;
        backgroundAlpha = finalScale;
        if (closeListener != null) {
            closeListener.onBackgroundAlpha(finalScale, alpha);
        }
    }

    private void onDragReleased() {
        final float CRITICAL = getCloseCritical();
        // The release threshold is 50dp: a shorter drag returns to 0, and a longer one settles at
        // the layout height.
        if (Math.abs(dragOffset) < CRITICAL) {
            dragHelper.settleCapturedViewAt(contentView, 0, 0);
        }else {
            animateBackgroundFade();
            dragHelper.settleCapturedViewAt(contentView, 0, getHeight());
        }
        // The invalidate starts the computeScroll loop that moves the child while it settles.
        invalidate();
    }

    /**
     * Moves contentView from the current drag offset down to the layout height in 300ms with
     * acceleration, and calls onDismiss when the move ends. The background fades at the same time.
     */
    public void dismissWithAnimation() {
        cancelRunningAnimator();
        float distance = getHeight();
        animateChildTranslation(contentView, dragOffset, distance);
        animateBackgroundFade();
    }

    private void animateChildTranslation(View v, float fromY, float toY) {
        cancelRunningAnimator();
        animator = ValueAnimator.ofFloat(fromY, toY);
        animator.setTarget(v);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                contentView.setTranslationY(value);
            }
        });
        animator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the animator reference once the animation has finished.
                cancelRunningAnimator();
                if (closeListener != null) {
                    closeListener.onDismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(300).start();
    }

    public void animateBackgroundFade() {
        // Fades from the last alpha to 0 over 200ms and reports each value through onDragProgress.
        // This animator is not stored, so nothing cancels it.
        final ValueAnimator alphaAnimator = ValueAnimator.ofFloat(backgroundAlpha, 0f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                if (closeListener != null) {
                    closeListener.onDragProgress(value);
                }
            }
        });
        alphaAnimator.setDuration(200).start();
    }

    private void cancelRunningAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = null;
    }

    public void setIBrowserCloseView(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface CloseListener {
        void onDismiss();
        void onDragProgress(float progress);
        void onBackgroundAlpha(float backgroundAlpha, float alpha);
    }

    /**
     * Drag distance over which the alpha ramp completes; it is the same 50dp as the close
     * threshold.
     */
    private float getMoveDistance4AlphaCritical() {
        return DisplayUtils.dpToPx(50.0F);
    }
    private float getCloseCritical() {
        return DisplayUtils.dpToPx(50.0F);
    }

    @Override
    public void computeScroll() {
        // Settling advances one step per frame, and invalidate keeps frames coming until the child
        // reaches its target.
        if(dragHelper.continueSettling(true)) {
            invalidate();
        }
    }
}
