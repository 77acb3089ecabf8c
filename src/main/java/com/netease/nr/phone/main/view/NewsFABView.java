/*
 * Base for floating buttons. It registers itself as a theme listener on construction and
 * unregisters when detached from the window. Subclasses supply placement through attachTo and an
 * entrance animation through getAnimateSet and getAnimateDuration. startAnimate builds a fresh set
 * and keeps it so that stopAnimate can cancel it.
 */
package com.netease.nr.phone.main.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.FrameLayout;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.f.ThemeManager;

public abstract class NewsFABView extends NTESImageView2 implements ThemeManager.ThemeListener {

    private AnimatorSet animateSet;

    public NewsFABView(Context context) {
        super(context);
        CommonManager.getInstance().getDeviceManager().addThemeListener(this);
    }

    @Override
    public void applyTheme(boolean isDayMode) {
        // Only a switch to night mode triggers a redraw; a switch to day mode does nothing here.
        if (!isDayMode) {
            this.invalidate();
        }
    }

    protected void attachTo(FrameLayout root) {
    }

    @Override
    protected void onDetachedFromWindow() {
        CommonManager.getInstance().getDeviceManager().removeThemeListener(this);
        super.onDetachedFromWindow();
    }

    protected int getAnimateDuration() {
        return 0;
    }

    protected AnimatorSet getAnimateSet() {
        return null;
    }

    /**
     * Each call builds a new set and replaces the stored one, so stopAnimate cancels only the most
     * recent set.
     */
    public void startAnimate() {
        animateSet = getAnimateSet();
        animateSet.start();
    }

    public void stopAnimate() {
        // This is null until the first startAnimate.
        if (animateSet != null) {
            animateSet.cancel();
        }
    }

    public void darken(){
        // Dims the button from full opacity to 40%, and brighten reverses it. Both run for
        // getAnimateDuration, which is zero unless a subclass overrides it.
        ObjectAnimator darkenAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.4f);
        darkenAnimator.setDuration(getAnimateDuration()).start();
    }
    public void brighten(){
        ObjectAnimator brightenAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.4f, 1f);
        brightenAnimator.setDuration(getAnimateDuration()).start();
    }
}
