/*
 * Wraps a RecyclerView in a pull-to-refresh layout, supplying a header that can show an ad and a
 * content view that can push the list down to reveal a prompt. Header calls go to headerView2 only
 * once the base class has created it, and list calls go to refreshView. showPrompt offsets the
 * list by the prompt height, and collapse or collapseSlowly later animate that offset back to
 * zero. Touch handling ends or postpones that animation while a finger is down.
 */
package com.netease.newsreader.common.base.view.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class PullRefreshRecyclerView extends AbsPullRefreshLayout {

    protected RefreshView refreshView;
    private NRRefreshHeaderView headerView2;
    private Animator bounceAnimator;
    /**
     * Set when a touch cancels a bounce that is still in its start delay, so the bounce is started
     * again when the finger lifts.
     */
    private boolean releasePending;

    public PullRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdViewStatus(boolean isVisible) {
        if (headerView2 != null) {
            headerView2.setAdViewStatus(isVisible);
        }
    }

    public int getAdDisplayDistance() {
        if (headerView2 != null) {
            return headerView2.getAdDisplayDistance();
        }
        // Stays 0 until createHeader has built the header.
        return 0;
    }

    public RecyclerView getRecyclerView() {
        // Relies on createContentView having already set refreshView.
        return refreshView.getRecyclerView();
    }

    @Override
    protected RefreshHeader createHeader() {
        headerView2 = new NRRefreshHeaderView(getContext());
        return headerView2;
    }

    public void loadHeaderImage(ImageManager manager, String url, NTESImageView2.OnLoadListener l) {
        if (headerView2 != null) {
            headerView2.loadAdImage(manager, url, l);
        }
    }

    public void setAdText(String text) {
        if (headerView2 != null) {
            headerView2.setExtraText(text);
        }
    }

    public void setRefreshStateListener(RefreshStateListener l) {
        if (headerView2 != null) {
            headerView2.setRefreshStateListener(l);
        }
    }

    public void setRefreshHeaderPrompt(String text) {
        if (headerView2 != null) {
            headerView2.setPromptText(text);
        }
    }

    @Override
    protected void notifyRefresh() {
        super.notifyRefresh();
        // Once the base class has reported the refresh, the list jumps to its first item so new
        // content is seen from the top.
        getRecyclerView().scrollToPosition(0);
    }

    @Override
    protected View createContentView() {
        refreshView = new RefreshView(getContext());
        return refreshView;
    }

    public boolean hasRecyclerViewOffset() {
        return refreshView.hasRecyclerViewOffset();
    }

    public void showPrompt(String text) {
        refreshView.setPromptText(text);
        // The list top moves down by exactly the prompt's height, so the prompt sits above the
        // list until a collapse slides it back to 0.
        refreshView.setRecyclerViewTop(refreshView.getPromptViewHeight());
    }

    // Animates the list back from the prompt offset to the top after the given delay.
    private Animator createBounceAnimator(long duration) {
        // Slides from the current top, for example 48 px, down to 0 in a fixed 200 ms, whatever
        // start delay is passed in.
        ValueAnimator m = ValueAnimator.ofInt(refreshView.getRecyclerViewTop(), 0)
                .setDuration(200);
        m.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the interpolated value back as the list's top offset.
                refreshView.setRecyclerViewTop((Integer) animation.getAnimatedValue());
            }
        });
        m.setStartDelay(duration);
        return m;
    }

    public void collapse() {
        // Waits 500 ms, then slides for 200 ms; collapseSlowly waits 1600 ms instead.
        restartBounceAnimation(500);
    }

    public void collapseSlowly() {
        restartBounceAnimation(1600);
    }

    public void startRefreshing() {
        refreshView.resetPrompt();
    }

    private void restartBounceAnimation(long delay) {
        if (bounceAnimator != null) {
            // Cancelling the old animator first keeps two animators from writing the list top at
            // once.
            bounceAnimator.cancel();
        }
        bounceAnimator = createBounceAnimator(delay);
        if (bounceAnimator != null) {
            bounceAnimator.start();
        }
    }

    public void applyTheme(ThemeApplier themeApplier) {
        if (headerView2 != null) {
            headerView2.applyTheme2();
        }
        if (refreshView != null) {
            refreshView.applyTheme(themeApplier);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops a pending or running bounce from updating the view after it leaves
        // the window.
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Restart the bounce that was postponed while the finger was down
            if (releasePending) {
                collapse();
                // Cleared so that later up or cancel events do not start the bounce again.
                releasePending = false;
            }
        } else {
            if (bounceAnimator != null) {
                if (bounceAnimator.isRunning()) {
                    // If the finger lands mid-slide, end() jumps straight to top 0 rather than
                    // leaving the list partly offset.
                    bounceAnimator.end();
                } else if (bounceAnimator.isStarted()) {
                    // Still in its start delay: cancel it and restart once the touch ends
                    releasePending = true;
                    bounceAnimator.cancel();
                }
            }
        }
        // Every event, including ones that touched the bounce, still reaches the base pull-refresh
        // handling.
        return super.onTouchEvent(event);
    }

    public void finishHeaderRefresh() {
        if (headerView2 != null) {
            headerView2.clearAdListener();
        }
    }

    public void setStickyHeaderViewAdapter(RefreshView.StickyHeaderAdapter adapter) {
        if (refreshView != null) {
            refreshView.setStickyHeaderViewAdapter(adapter);
        }
    }
}
