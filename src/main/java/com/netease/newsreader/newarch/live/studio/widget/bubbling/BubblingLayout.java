/*
 * A RelativeLayout that launches bubble images upward over its own area. The styled attributes are
 * read into a BubbleConfig, and the layout animates with a PathBubbleAnimator unless another
 * animator is set. showBubble creates a BubblingView of the given type and hands it to the
 * animator, which adds it as a child and removes it when it finishes.
 */
package com.netease.newsreader.newarch.live.studio.widget.bubbling;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.newsreader.activity.ActivityResources;

public class BubblingLayout extends RelativeLayout {

    private BubbleAnimator animator;

    public BubblingLayout(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public BubblingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public BubblingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = getContext()
                .obtainStyledAttributes(attrs, ActivityResources.MediaPublishStyleable.BubblingLayout, defStyle, 0);
        BubbleAnimator.BubbleConfig config = BubbleAnimator.BubbleConfig.fromTypedArray(typedArray);
        animator = new PathBubbleAnimator(config);
        // The config holds plain copied values, so the array can be recycled right after it is
        // read.
        typedArray.recycle();
    }

    public BubbleAnimator getAnimator() {
        return animator;
    }

    public void setAnimator(BubbleAnimator animator) {
        // Stops and removes all current bubbles before the new animator takes over.
        clearAnimation();
        this.animator = animator;
    }

    /**
     * This removes every child, not only bubbles, after stopping each child's view animation.
     */
    @Override
    public void clearAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.clearAnimation();
        }
        removeAllViews();
    }

    public void showBubble(int type) {
        // A new view is made for each bubble. The animator adds it to this layout, so it must not
        // be added here as well.
        BubblingView bubble = new BubblingView(getContext());
        bubble.setStyle(type);
        animator.animate(bubble, this);
    }

}
