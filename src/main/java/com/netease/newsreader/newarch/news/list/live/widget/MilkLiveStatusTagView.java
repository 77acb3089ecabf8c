/*
 * Shows a status tag as text plus a left compound icon, and stays hidden until a status is set.
 * updateStatus picks a themed drawable for statuses 0 and 2, starts an asynchronous looping Lottie
 * load for status 1, and hides the view for any other code. Both paths end in showTag. A load
 * counter shared by updateStatus and the load callback drops animations that finish after a newer
 * status arrived. The visibility and detach hooks pause, resume or release the animation in the
 * left slot.
 */
package com.netease.newsreader.newarch.news.list.live.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.newarch.news.list.live.LiveStatusBinder;

public class MilkLiveStatusTagView extends MyTextView {
    /**
     * Incremented on every updateStatus; each Lottie load captures it and applies its result only
     * if no update happened in between.
     */
    private int mLoadVersion;
    public MilkLiveStatusTagView(Context context) {
        this(context, null);
    }

    public MilkLiveStatusTagView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        // Index 0 is the left slot, where showTag places the icon, so this is the animation that
        // must release its bitmaps.
        Drawable drawable = getCompoundDrawables()[0];
        if (drawable != null && drawable instanceof LottieDrawable) {
            ((LottieDrawable) drawable).recycleBitmaps();
        }
        super.onDetachedFromWindow();
    }

    private void loadLottie(final String text) {
        final int loadVersion = mLoadVersion;
        LottieComposition.Factory.fromAssetFileName(
                getContext(),
                "lottie/news_live_list_tag_living.json",
                new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(@Nullable LottieComposition composition) {
                        // Example: updateStatus(1) raises the counter to 5 and starts a load that
                        // captured 5; if updateStatus(2) runs first, the counter becomes 6 and
                        // this callback drops the stale animation instead of overwriting the newer
                        // icon.
                        if (loadVersion != mLoadVersion) {
                            return;
                        }
                        LottieDrawable lottieDrawable = new LottieDrawable();
                        lottieDrawable.setComposition(composition);
                        // The animation is drawn at alpha 127 of 255 in night theme and fully
                        // opaque otherwise.
                        if (CommonManager.getInstance().getDeviceManager().isNightTheme()) {
                            lottieDrawable.setAlpha(127);
                        } else {
                            lottieDrawable.setAlpha(255);
                        }
                        showTag(text, lottieDrawable);
                    }
                }
        );
    }

    public void setStatus(int status) {
        updateStatus(status, LiveStatusBinder.getStatusText(status));
    }

    public void updateStatus(int status, String statusText) {
        // Bumping first invalidates any pending Lottie load from an earlier status, even when the
        // new status is not 1.
        mLoadVersion++;
        Drawable drawable = null;
        switch (status) {
            case 0:
                drawable = CommonManager.getInstance().getDeviceManager().getThemeDrawable(getContext(), R.drawable.aoh);
                break;
            case 1:
                // Returns early because showTag runs later from the load callback, so visibility
                // stays as it was until then.
                loadLottie(statusText);
                return;
            case 2:
                drawable = CommonManager.getInstance().getDeviceManager().getThemeDrawable(getContext(), R.drawable.aoi);
                break;
        }
        if (drawable != null) {
            showTag(statusText, drawable);
        } else {
            setVisibility(GONE);
        }
    }

    private void showTag(String statusText, final Drawable drawable) {
        setVisibility(VISIBLE);
        setText(statusText);
        CommonManager.getInstance().getDeviceManager().setTextColor(this, R.color.sv);
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set from its
            // minimum size; without this the icon would have empty bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            setCompoundDrawables(drawable, null, null, null);
            if (drawable instanceof LottieDrawable) {
                LottieDrawable lottieDrawable = (LottieDrawable) drawable;
                lottieDrawable.loop(true);
                lottieDrawable.playAnimation();
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only above API level 25 does the animation pause while the view is not visible and
        // restart when it is shown.
        if (Build.VERSION.SDK_INT > 25) {
            Drawable drawable = getCompoundDrawables()[0];
            if (drawable != null && drawable instanceof LottieDrawable) {
                if (visibility != VISIBLE) {
                    ((LottieDrawable) drawable).cancelAnimation();
                } else {
                    ((LottieDrawable) drawable).playAnimation();
                }
            }
        }
    }
}
