/*
 * Specializes the drag-to-refresh layout for the hot-rank list. It supplies an AdapterRefreshView
 * as the dragged content and an NRRefreshHeaderView as the header, and adds a prompt strip above
 * the list. showPrompt sets the prompt text and pushes the list down by the prompt's height.
 * hidePromptDelayed later animates that top offset back to 0, and topAnimator keeps only one such
 * animation running. Starting a refresh also scrolls the list to its first item, and theme changes
 * are forwarded to both children.
 */
package com.netease.nr.biz.reader.theme.hotrank;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout;
import com.netease.newsreader.common.base.view.list.NRRefreshHeaderView;
import com.netease.newsreader.common.base.view.list.RefreshView;
import com.netease.newsreader.common.f.ThemeApplier;
import com.nineoldandroids.animation.ValueAnimator;

public class AdapterPullRecycler extends StickPullLayout {

    /**
     * Assigned by createContentView while the StickPullLayout constructor runs, so it is set
     * before any public method here is called.
     */
    protected RefreshView refreshView;
    protected NRRefreshHeaderView refreshHeaderView;
    /**
     * The current prompt-hide animation: replaced on every restart, and cancelled on detach so it
     * stops writing the list offset once the view leaves the window.
     */
    private com.nineoldandroids.animation.Animator topAnimator;

    public AdapterPullRecycler(Context context) {
        this(context, null);
    }

    public AdapterPullRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //<editor-fold desc="继承重写">
    @Override
    protected View createContentView() {
        // Runs inside the base constructor, so refreshView must not get a field initializer; one
        // would run afterwards and overwrite this assignment.
        refreshView = new AdapterRefreshView(getContext());
        return refreshView;
    }

    @Override
    protected void setChildrenTranslationY(float translationY) {
        // StickPullLayout.onMeasure adds the current translation to its measured height, so each
        // translation change needs a new layout pass or the height lags behind the drag.
        super.setChildrenTranslationY(translationY);
        requestLayout();
    }

    //</editor-fold>


    public RecyclerView getRecyclerView() {
        return refreshView.getRecyclerView();
    }

    @Override
    protected AbsPullRefreshLayout.RefreshHeader createRefreshHeader() {
        refreshHeaderView = new NRRefreshHeaderView(getContext());
        return refreshHeaderView;
    }

    @Override
    protected void notifyRefreshListener() {
        super.notifyRefreshListener();
        // Runs after the listener's onRefresh, both when a drag is released and when setRefreshing
        // starts a refresh.
        getRecyclerView().scrollToPosition(0); //刷新时列表回到顶部
    }

    public void showPrompt(String text) {
        refreshView.setPromptText(text);
        // The list top equals the prompt height, so the prompt fills the space above the list;
        // e.g. a 40px prompt moves the list down by 40.
        refreshView.setRecyclerViewTop(refreshView.getPromptViewHeight());
    }

    //<editor-fold desc="top动画状态管理">
    private com.nineoldandroids.animation.Animator createTopAnimator(long delay) {
        // Runs from whatever offset the list has now down to 0 over 200 ms, so a restart in the
        // middle of a slide continues from where it stopped.
        ValueAnimator animator = ValueAnimator.ofInt(refreshView.getRecyclerViewTop(), 0)
            .setDuration(200L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                refreshView.setRecyclerViewTop((Integer) animation.getAnimatedValue());
            }
        });
        animator.setStartDelay(delay);
        return animator;
    }

    public void hidePromptDelayed() {
        // The prompt stays fully visible for 1600 ms, then slides away over the 200 ms animation.
        restartTopAnimation(1600);
    }

    public void clearPrompt() {
        refreshView.resetPrompt();
    }

    private void restartTopAnimation(long delay) {
        // Cancelling first stops two animators from writing the list top at the same time.
        if (topAnimator != null) {
            topAnimator.cancel();
        }
        topAnimator = createTopAnimator(delay);
        if (topAnimator != null) {
            topAnimator.start();
        }
    }

    public void applyTheme(ThemeApplier themeApplier) {
        if (refreshHeaderView != null) {
            refreshHeaderView.refreshTheme();
        }

        if (refreshView != null) {
            refreshView.applyTheme(themeApplier);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before the base detach so no update callback touches refreshView after the
        // view leaves the window.
        if (topAnimator != null) {
            topAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
    //</editor-fold>

}
