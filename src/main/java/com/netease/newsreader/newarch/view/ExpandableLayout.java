/*
 * Shows its content at a fraction of its full measured height, from 0 (collapsed) to 1 (expanded),
 * either at once or through a ValueAnimator. expand, collapse and toggle all go through
 * setExpanded, which records the target state, cancels any running animation and then drives
 * setExpansion directly or frame by frame. setExpansion stores the fraction, hides the view at 0
 * and requests layout. onMeasure then cuts the measured height to that fraction and shifts the
 * children up so their lower part shows.
 */
package com.netease.newsreader.newarch.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * 可展开/收起的容器：高度按展开比例（0收起，1展开）取子view测量高度的对应比例，可带动画。
 * 默认收起。
 */
public class ExpandableLayout extends FrameLayout {

    private int duration = 300;
    /**
     * Current fraction shown, 0 to 1; it starts at 0, so the layout measures to zero height until
     * it is expanded.
     */
    private float expansion;
    /**
     * Target state, set before any animation finishes, so isExpanded and toggle already see the
     * new state while the height is still moving.
     */
    private boolean expanded;
    private ValueAnimator animator;
    private ExpansionListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOnExpansionUpdateListener(ExpansionListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        if (expanded) {
            collapse(animate);
        } else {
            expand(animate);
        }
    }

    public void expand(boolean animate) {
        setExpanded(true, animate);
    }

    public void collapse(boolean animate) {
        setExpanded(false, animate);
    }

    private void setExpanded(boolean expand, boolean animate) {
        expanded = expand;
        float target = expand ? 1f : 0f;
        // Cancelling first lets a new call take over mid-animation; the new animator then starts
        // from the fraction reached so far.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // When the fraction already equals the target, no animator is created.
        if (!animate || target == expansion) {
            setExpansion(target);
            return;
        }
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setExpansion((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setExpansion(float expansion) {
        if (this.expansion == expansion) {
            return;
        }
        this.expansion = expansion;
        // At 0 the view is GONE so it takes no space in its parent; any other fraction makes it
        // VISIBLE again.
        setVisibility(expansion == 0f ? GONE : VISIBLE);
        requestLayout();
        if (listener != null) {
            listener.onExpansionUpdate(expansion);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // For example, a measured height of 200 at expansion 0.25 gives 50, and each child is
        // shifted by -150 so only its lower 50 px lie inside the view.
        int shown = Math.round(height * expansion);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // 子view随展开从上方滑入
            child.setTranslationY(shown - height);
        }
        setMeasuredDimension(getMeasuredWidth(), shown);
    }

    public interface ExpansionListener {
        void onExpansionUpdate(float fraction);
    }
}
