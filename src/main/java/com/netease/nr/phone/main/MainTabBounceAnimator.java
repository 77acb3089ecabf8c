/*
 * Plays a bounce on a main-tab icon by scaling it from 0.85 to full size over 800 ms. The running
 * set is kept, so a new play or an explicit cancel stops it first.
 */
package com.netease.nr.phone.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import com.netease.news.lite.R;
import com.netease.nr.biz.navi.MainTabIndicatorView;

public class MainTabBounceAnimator {

    /**
     * The set now running, or null once cancelled or never started; each animator object keeps at
     * most one.
     */
    private AnimatorSet bounceAnimator;

    public void playBounce(MainTabIndicatorView tabView) {
        if (tabView == null) {
            return;
        }
        ImageView iconView = (ImageView) tabView.findViewById(R.id.h1);
        // Cancelling first means two bounces from this object never run at once, even when they
        // target different tab views.
        cancelBounce();
        bounceAnimator = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(iconView, "scaleX", 0.85f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(iconView, "scaleY", 0.85f, 1f);
        bounceAnimator.play(scaleX).with(scaleY);
        bounceAnimator.setDuration(800);
        bounceAnimator.setInterpolator(new BounceInterpolator());
        bounceAnimator.start();
    }

    public void cancelBounce() {
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
            bounceAnimator = null;
        }
    }
}
