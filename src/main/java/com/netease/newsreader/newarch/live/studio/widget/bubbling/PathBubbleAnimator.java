/*
 * Moves each bubble view along a random path from BubbleAnimator.createPath, using a view
 * Animation that translates, rotates, scales and fades it. A shared counter of running animations
 * makes later bubbles rise higher, and each view is removed from its parent once its animation
 * ends.
 */
package com.netease.newsreader.newarch.live.studio.widget.bubbling;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.util.concurrent.atomic.AtomicInteger;

public class PathBubbleAnimator extends BubbleAnimator {

    /**
     * This counter is raised in onAnimationStart and lowered in onAnimationEnd, and createPath
     * reads it. A path is built before its own animation starts, so it counts only bubbles that
     * are already running.
     */
    private final AtomicInteger runningCount = new AtomicInteger(0);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PathBubbleAnimator(BubbleConfig config) {
        super(config);
    }

    @Override
    public void animate(final View view, final ViewGroup parent) {
        // Every bubble gets the configured width and height. The layout params set no position, so
        // the path's translation alone places the bubble.
        parent.addView(view, new ViewGroup.LayoutParams(config.width, config.height));
        final Animation animation = new PathAnimation(createPath(runningCount, parent, 2),
                randomOffset(), parent, view);
        animation.setDuration(config.duration);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                runningCount.incrementAndGet();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal is posted rather than done at once, so the child is not removed
                // while the parent is still inside this animation callback.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(view);
                    }
                });
                runningCount.decrementAndGet();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }

    /**
     * Linearly maps value from the range [from1,to1] onto [from2,to2]. For example, 0.0333 in
     * [0,0.0667] maps to about 0.65 in [0.2,1.1].
     */
    private static float mapRange(double value, double from1, double to1, double from2, double to2) {
        return (float) ((value - from1) / (to1 - from1) * (to2 - from2) + from2);
    }

    static class PathAnimation extends Animation {

        private final PathMeasure pathMeasure;
        private final View target;
        private final float pathLength;
        private final float endRotation;

        public PathAnimation(Path path, float endRotation, View root, View target) {
            pathMeasure = new PathMeasure(path, false);
            pathLength = pathMeasure.getLength();
            this.target = target;
            this.endRotation = endRotation;
            // The parent is switched to a hardware layer each time an animation is created, so
            // that the animated bubbles are drawn from that layer.
            root.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final Matrix matrix = t.getMatrix();
            // Translates the view to the point that lies interpolatedTime of the way along the
            // path. Only the position flag is used, so the path's direction does not tilt the
            // bubble.
            pathMeasure.getMatrix(interpolatedTime * pathLength, matrix,
                    PathMeasure.POSITION_MATRIX_FLAG);

            target.setRotation(endRotation * interpolatedTime);
            // Time is measured on a fixed 3000 ms scale. The bubble grows from 0.2x to 1.1x over
            // the first 200 ms, then settles to 1x by 300 ms and stays at 1x after that.
            float elapseTime = 3000 * interpolatedTime;
            float scaleFactor;
            if (elapseTime < 200) {
                scaleFactor = mapRange(interpolatedTime, 0, 0.06666667f, 0.2f, 1.1f);
            } else if (elapseTime < 300) {
                scaleFactor = mapRange(interpolatedTime, 0.06666667f, 0.1f, 1.1f, 1f);
            } else {
                scaleFactor = 1f;
            }

            target.setScaleX(scaleFactor);
            target.setScaleY(scaleFactor);
            // Opacity falls linearly from fully opaque at the start to transparent at the end.
            t.setAlpha(1f - interpolatedTime);
        }
    }

}
