/*
 * Hosts a horizontal RecyclerView in a HorizontalPullLayout with a Lottie animation at its right
 * edge. It builds a PullAnimationController on itself and implements that controller's callbacks.
 * bindContent picks up the RecyclerView, and createListeners makes a scroll listener that calls
 * triggerDrag when scrolling settles at the end. attachListener and detachListener add and remove
 * that listener as the controller's progress crosses zero. A finger-down flag keeps idle states
 * seen during a touch from triggering, and theme changes refresh the animation while the view is
 * attached.
 */
package com.netease.nr.biz.reader.publish.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.nr.biz.reader.follow.recommend.RecomFooter;
import com.netease.nr.biz.reader.follow.recommend.RecommendAnimatorManager;

public class RightLottieRecyclerView extends HorizontalPullLayout implements ThemeManager.ThemeListener, PullAnimationController.PullAnimationCallbacks {

    private PullAnimationController controller;
    private RecyclerView recyclerView;
    private RecyclerView.OnScrollListener mRecyclerViewScrollListener;
    private RecommendAnimatorManager animatorManager;
    /**
     * Updated before super.dispatchTouchEvent, so the scroll listener sees the new state while
     * children handle the same event.
     */
    private boolean touching = false;

    public RightLottieRecyclerView(Context context) {
        this(context, null);
    }

    public RightLottieRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightLottieRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        controller = new PullAnimationController(this, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // contentView and rightView are the layout's inherited children, available only once
        // inflation has finished.
        controller.bindAnimation(contentView, rightView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The action is not masked, so pointer-down and pointer-up events from extra fingers fall
        // to default and leave the flag alone.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed before super on detach, so theme callbacks arrive only
        // while the view is in a window.
        CommonManager.getInstance().getDeviceManager().addThemeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        CommonManager.getInstance().getDeviceManager().removeThemeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void applyTheme(boolean isDarkMode) {
        controller.refreshAnimation();
    }

    @Override
    public void bindContent(View contentView, LottieAnimationView animationGet) {
        // An existing RecyclerView is kept and returns before setViews. Any other content is
        // replaced with a new RecyclerView, which setViews installs along with the animation view.
        if (contentView instanceof RecyclerView) {
            recyclerView = (RecyclerView) contentView;
            return;
        }

        if (!(contentView instanceof RecyclerView)) {
            recyclerView = new RecyclerView(CoreContext.getContext());
        }
        setViews(recyclerView, null, animationGet);
    }

    @Override
    public void createListeners() {
        mRecyclerViewScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // For the trigger, scrolling must be idle, no further rightward scroll possible,
                // no finger down, and the last item fully visible. With 10 items, a last fully
                // visible index of 9 triggers the drag. The casts require a LinearLayoutManager or
                // a subclass such as GridLayoutManager.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && !recyclerView.canScrollHorizontally(1)
                        && !touching) {
                    int itemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).getItemCount();
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    if (lastVisibleItemPosition == itemCount - 1) {
                        controller.triggerDrag();
                    }
                }
            }
        };
    }

    @Override
    public void applyConfig(RecomFooter recomFooter) {
        // Applies the footer's content layout params only when the footer, its params and the
        // RecyclerView all exist.
        if (DataUtils.isNotNull(recomFooter) && DataUtils.isNotNull(recomFooter.getContentLayoutParams()) && recyclerView != null) {
            recyclerView.setLayoutParams(recomFooter.getContentLayoutParams());
        }
    }

    @Override
    public void attachListener() {
        // Called when the footer progress turns positive. detachListener removes the same listener when
        // progress drops to zero or below.
        if (recyclerView != null && mRecyclerViewScrollListener != null) {
            recyclerView.addOnScrollListener(mRecyclerViewScrollListener);
        }
    }

    @Override
    public void detachListener() {
        if (recyclerView != null) {
            // Removing the listener is harmless when it was never added.
            recyclerView.removeOnScrollListener(mRecyclerViewScrollListener);
        }
    }

    public void setAnimatorManager(RecommendAnimatorManager animatorManager) {
        this.animatorManager = animatorManager;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public LottieAnimationView getLottieView() {
        return controller.getAnimationView();
    }

    public PullAnimationController getConfigManager() {
        return controller;
    }
}
