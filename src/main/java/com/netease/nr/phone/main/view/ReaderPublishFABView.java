/*
 * A square floating button placed bottom-right with one of two margin pairs, chosen by its type.
 * When night mode is applied, it is redrawn from a stored image resource. Its entrance animation
 * scales it from half size to full size in both axes with an elastic interpolator over one second.
 * darken and brighten take 1000 ms from getAnimateDuration.
 */
package com.netease.nr.phone.main.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.ElasticInterpolator;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.nr.base.activity.BaseApplication;

public class ReaderPublishFABView extends NewsFABView implements ThemeManager.ThemeListener {
    /**
     * The image resource that applyTheme reloads in night mode.
     */
    private int mResID;
    /**
     * Selects the margin pair in attachTo: 2 uses R.dimen.g5 and g4, and any other value uses g_
     * and g9.
     */
    private int mType;

    public ReaderPublishFABView(Context context, int resID, int type) {
        super(context);
        mResID = resID;
        mType = type;
    }

    @Override
    protected void onDetachedFromWindow() {
        CommonManager.getInstance().getDeviceManager().removeThemeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected AnimatorSet getAnimateSet() {
        ObjectAnimator publishScaleInX = ObjectAnimator.ofFloat(this, "scaleX", 0.5f, 1.0f);
        ObjectAnimator publishScaleInY = ObjectAnimator.ofFloat(this, "scaleY", 0.5f, 1.0f);
        AnimatorSet publishScaleSet = new AnimatorSet();
        publishScaleSet.playTogether(publishScaleInX, publishScaleInY);
        // The interpolator is set on the whole set, so both scale animators share the same elastic
        // timing curve.
        publishScaleSet.setInterpolator(new ElasticInterpolator(0.5f));
        publishScaleSet.setDuration(1000L);
        return publishScaleSet;
    }

    @Override
    protected int getAnimateDuration() {
        return 1000;
    }

    @Override
    protected void attachTo(FrameLayout root) {
        FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.fw), BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.fw));
        int rightMargin = 0;
        int bottomMargin = 0;
        // Both branches overwrite the zero starting margins, so the view always gets a nonzero
        // pair from resources.
        if (mType == 2) {
            rightMargin = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.g5);
            bottomMargin = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.g4);
        } else {
            rightMargin = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.g_);
            bottomMargin = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.g9);
        }
        childParams.setMargins(0, 0, rightMargin, bottomMargin);
        childParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        setLayoutParams(childParams);
        root.addView(this);
    }

    @Override
    public void applyTheme(boolean isDayMode) {
        if (!isDayMode) {
            // Reloads the stored image only on a switch to night mode. This override replaces the
            // base class's invalidate call.
            loadImageByResId(mResID);
        }
    }

}
