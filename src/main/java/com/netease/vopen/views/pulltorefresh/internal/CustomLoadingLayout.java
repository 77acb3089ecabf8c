/*
 * Provides a pull-to-refresh header with a transparent background, driven by the progress view it
 * inherits. The pull scale is capped at 2 and passed to that view's dragging method. Entering
 * refresh shows the view, starts its looping animation and hides the header image. Reset stops the
 * animation and reapplies the theme colour. Callers can also read the inner layout's height or
 * change its bottom margin.
 */
package com.netease.vopen.views.pulltorefresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.vopen.R;
import com.netease.vopen.views.pulltorefresh.PullToRefreshBase;

public class CustomLoadingLayout extends LoadingLayout {

    private String LOG_TAG = "CustomLoadingLayout";

    public CustomLoadingLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);

        // Fully transparent ARGB, so the content behind the header shows through.
        setBackgroundColor(0x00000000);
    }



    public final void setInnerLayoutMarginBottom(int margin) {
        FrameLayout.LayoutParams oldParams = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
        // Only width, height and gravity are copied into the fresh params, so any other margins on
        // the inner layout drop back to 0.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(oldParams.width, oldParams.height, oldParams.gravity);
        params.bottomMargin = margin;
        mInnerLayout.setLayoutParams(params);
    }

    public final int getInnerLayoutHeight() {
        return mInnerLayout.getHeight();
    }

    @Override
    public void onLoadingDrawableSet(Drawable imageDrawable) {
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        float progress = scaleOfLayout;
        // Pull scale is clamped to at most 2 before it reaches the progress view, so a scale of
        // 3.5 is sent as 2.
        if (progress >= 2) {
            progress = 2;
        }
        mHeaderProgress.onDragging(progress);
    }

    @Override
    protected void pullToRefreshImpl() {
        mHeaderProgress.refreshTheme();
    }

    @Override
    protected void refreshingImpl() {
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderProgress.startRefreshingAnima();
        // Only the progress view stays visible while refreshing; resetImpl keeps the image hidden
        // as well.
        mHeaderImage.setVisibility(View.GONE);
    }

    @Override
    protected void releaseToRefreshImpl() {
    }

    @Override
    protected void resetImpl() {
        mHeaderImage.setVisibility(View.GONE);
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderProgress.stopRefreshingAnima();
        // Reapplying the theme here lets the next pull use the current day or night colour.
        mHeaderProgress.refreshTheme();
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.pull_refresh_loading_circle;
    }
}
