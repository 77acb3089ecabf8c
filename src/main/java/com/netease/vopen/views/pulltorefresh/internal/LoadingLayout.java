/*
 * Builds the header used by PullToRefreshBase: an outer frame holding an inner frame, with an
 * image and a progress indicator centred over each other. The public final methods are the fixed
 * entry points the container calls during a gesture: onPull on each move, pullToRefresh or
 * releaseToRefresh by distance, refreshing on start, and reset on cancel or completion. Each
 * forwards to an abstract hook that a subclass fills in.
 */
package com.netease.vopen.views.pulltorefresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.vopen.views.pulltorefresh.PullToRefreshBase;

/**
 * The header shown while the list is pulled: an image and a progress indicator centred in an
 * inner layout. Subclasses show the states (pull, release, refreshing, reset).
 */
public abstract class LoadingLayout extends FrameLayout {

    protected final PullToRefreshBase.Mode mMode;
    protected final PullToRefreshBase.Orientation mScrollDirection;
    protected final FrameLayout mInnerLayout;
    protected final ImageView mHeaderImage;
    protected final RefreshRedIndicatorView mHeaderProgress;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
        mInnerLayout = new FrameLayout(context);
        // The inner frame is pinned to the edge facing the list, which is the bottom for a header,
        // so its content appears first as the header is uncovered; PULL_FROM_END pins it to the
        // top.
        addView(mInnerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                mode == PullToRefreshBase.Mode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM));
        mHeaderImage = new ImageView(context);
        mHeaderProgress = new RefreshRedIndicatorView(context);
        mInnerLayout.addView(mHeaderImage, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mInnerLayout.addView(mHeaderProgress, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The drawable comes from the subclass, which is handed it back in onLoadingDrawableSet;
        // reset then puts the header in its idle state.
        Drawable drawable = context.getResources().getDrawable(getDefaultDrawableResId());
        mHeaderImage.setImageDrawable(drawable);
        onLoadingDrawableSet(drawable);
        reset();
    }

    /** Height the header needs to be fully shown. */
    public int getContentSize() {
        // Before layout the inner frame's height is 0, so the indicator's fixed height is used
        // instead.
        int height = mInnerLayout.getHeight();
        return height > 0 ? height : RefreshRedIndicatorView.VIEW_HEIGHT;
    }

    /**
     * The container passes pull divided by header height, which exceeds 1 when pulled further: 180
     * px of pull on a 120 px header gives 1.5.
     */
    public final void onPull(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    public final void pullToRefresh() {
        pullToRefreshImpl();
    }

    public final void releaseToRefresh() {
        releaseToRefreshImpl();
    }

    public final void refreshing() {
        refreshingImpl();
    }

    public final void reset() {
        resetImpl();
    }

    protected abstract int getDefaultDrawableResId();

    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void pullToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void resetImpl();
}
