/*
 * Builds and runs an 800 ms NineOldAndroids property animation that tilts, enlarges and lifts a
 * view, then returns it to rest. start ends any running animation before building a new one, stop
 * ends it and drops the reference, and isActive reports whether the current animator is running.
 */
package com.netease.newsreader.newarch.news.list.segment.view;

import android.view.View;

import com.netease.nr.base.activity.BaseApplication;
import com.nineoldandroids.animation.Keyframe;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 表态按钮动画
 */

public class VoteAnimator {

    private com.nineoldandroids.animation.Animator animator;

    public void start(View target) {
        // end() jumps the previous animation to its final values, which are the rest pose, before
        // the new one starts.
        cancelAnimator();
        animator = buildAnimator(target);
        animator.start();
    }

    public boolean isActive() {
        return animator != null && animator.isRunning();
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.end();
        }
    }

    public void stop() {
        cancelAnimator();
        animator = null;
    }

    public com.nineoldandroids.animation.Animator buildAnimator(View target) {
        if (target == null) {
            return null;
        }
        // 各属性在不同时间点的参数，时间点用的是占总时长的percent值
        PropertyValuesHolder p1 = PropertyValuesHolder.ofKeyframe("rotation", new Keyframe[]{Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(0.12f, 25f), Keyframe.ofFloat(0.15f, 35f), Keyframe.ofFloat(0.5f, -15f), Keyframe.ofFloat(0.8f, -15f), Keyframe.ofFloat(0.85f, 0f), Keyframe.ofFloat(1f, 0f)});
        // Scale keyframes shared by scaleX and scaleY: 1 until 15 percent, growing to 1.3 by 30
        // percent (240 ms), held until 80 percent (640 ms), and back to 1 by 85 percent.
        Keyframe s1 = Keyframe.ofFloat(0f, 1f);
        Keyframe s2 = Keyframe.ofFloat(0.15f, 1f);
        Keyframe s3 = Keyframe.ofFloat(0.3f, 1.3f);
        Keyframe s4 = Keyframe.ofFloat(0.8f, 1.3f);
        Keyframe s5 = Keyframe.ofFloat(0.85f, 1f);
        Keyframe s6 = Keyframe.ofFloat(1f, 1f);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofKeyframe("scaleX", new Keyframe[]{s1, s2, s3, s4, s5, s6});
        PropertyValuesHolder p3 = PropertyValuesHolder.ofKeyframe("scaleY", new Keyframe[]{s1, s2, s3, s4, s5, s6});

        float density = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        // A lift of 16 dp converted to pixels: at density 3 the view rises 48 px by 20 percent
        // (160 ms), holds until 80 percent, and settles back by the end.
        PropertyValuesHolder p4 = PropertyValuesHolder.ofKeyframe("translationY", new Keyframe[]{Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(0.2f, -16 * density), Keyframe.ofFloat(0.8f, -16 * density), Keyframe.ofFloat(1f, 0f)});
        // A single ObjectAnimator drives all four properties together on the same timeline.
        ValueAnimator set = ObjectAnimator.ofPropertyValuesHolder(target, new PropertyValuesHolder[]{p1, p2, p3, p4});
        // The keyframe fractions are fractions of these 800 ms, so the 35 degree rotation peak at
        // 0.15 comes at 120 ms.
        set.setDuration(800L);
        return set;
    }

}
