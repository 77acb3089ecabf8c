/*
 * Sets up and plays a circular reveal over an activity's content. The Builder collects options and
 * copies them into a RevealAnimator. show then builds a fresh RevealView that targets the content
 * view, forwards only options in their valid range, and starts it. The reveal view is added to the
 * content view when the animation starts and removed when it ends or is cancelled. Caller
 * listeners are notified after that internal handling.
 */
package com.netease.nr.phone.main.pc.view;

import android.animation.Animator;
import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * 揭露动画
 */

public class RevealAnimator {
    public static class Builder {
        int animationType = RevealView.ANIMATION_TYPE_REVEAL;
        int startDelay;
        RevealView.RevealListener listener;
        Interpolator interpolator;

        float maxRadius;
        float startRadius;
        float clickX;
        float clickY;

        int duration;

        Activity activity;

        /**
         * One instance is created per Builder, so each build call fills and returns the same
         * object.
         */
        RevealAnimator revealAnimator = new RevealAnimator();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder withStartRadius(float r) {
            this.startRadius = r;
            return this;
        }

        public Builder withClickX(float x) {
            this.clickX = x;
            return this;
        }

        public Builder withClickY(float y) {
            this.clickY = y;
            return this;
        }


        public Builder withDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder withStartDelay(int delay) {
            this.startDelay = delay;
            return this;
        }

        public Builder withInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public Builder withListener(RevealView.RevealListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Copies every option, so values set after a build take effect only on a later build.
         */
        public RevealAnimator build() {
            revealAnimator.listener = listener;
            revealAnimator.animationType = animationType;
            revealAnimator.interpolator = interpolator;
            revealAnimator.maxRadius = maxRadius;
            revealAnimator.startRadius = startRadius;
            revealAnimator.activity = activity;
            revealAnimator.startDelay = startDelay;
            revealAnimator.duration = duration;
            revealAnimator.clickX = clickX;
            revealAnimator.clickY = clickY;
            return revealAnimator;
        }
    }

    private int animationType = RevealView.ANIMATION_TYPE_REVEAL;
    private RevealView.RevealListener listener;
    private Interpolator interpolator;
    private RevealView revealView;

    private float maxRadius;
    private float startRadius;
    private float clickX;
    private float clickY;

    private int startDelay;
    private int duration;

    private Activity activity;


    public void show() {
        // Returns silently when there is no activity or no content view to draw over.
        if (activity == null) return;
        final ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (contentView == null) return;

        // A reveal view from an earlier show is stopped, removed and stripped of listeners before
        // a new one is made, so repeated calls do not stack overlays from this animator.
        if (revealView != null) {
            revealView.clearAnimation();
            contentView.removeView(revealView);
            revealView.clearListeners();
            revealView = null;
        }
        revealView = new RevealView(activity, contentView);
        revealView.setAnimationType(animationType);
        if (interpolator != null) {
            revealView.setInterpolator(interpolator);
        }
        // Options are forwarded only when in range: radii, duration and delay when positive, click
        // coordinates when zero or more. Otherwise RevealView's own defaults hold: 500 ms
        // duration, no delay, centre at 0,0.
        if (Float.compare(maxRadius, 0) > 0)
            revealView.setMaxRadius(maxRadius);
        if (Float.compare(clickX, 0) >= 0)
            revealView.setClickX(clickX);
        if (Float.compare(clickY, 0) >= 0)
            revealView.setClickY(clickY);
        if (duration > 0) {
            revealView.setDuration(duration);
        }
        if (startDelay > 0)
            revealView.setStartDelay(startDelay);

        if (startRadius > 0) {
            revealView.setStartRadius(startRadius);
        }

        // Registered first, so the overlay is added before a caller listener hears onRevealStart
        // and removed before it hears onRevealEnd or onRevealCancel.
        revealView.addListener(new RevealView.RevealListener() {
            @Override
            public void onRevealStart(Animator animator) {
                contentView.addView(revealView);
            }

            @Override
            public void onRevealEnd(Animator animator) {
                if (contentView != null)
                    contentView.removeView(revealView);
            }

            @Override
            public void onRevealCancel(Animator animator) {
                if (contentView != null)
                    contentView.removeView(revealView);
            }

            @Override
            public void onRevealRepeat(Animator animator) {

            }
        });
        if (listener != null) {
            revealView.addListener(listener);
        }
        revealView.start();
    }
}
