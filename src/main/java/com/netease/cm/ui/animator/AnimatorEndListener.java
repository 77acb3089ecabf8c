package com.netease.cm.ui.animator;

import android.animation.Animator;

/**
 * An Animator.AnimatorListener for callers that mostly care about the end of an animation:
 * they override onAnimationEnd and whichever of the others they need.
 */
public abstract class AnimatorEndListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
