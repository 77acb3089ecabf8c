/*
 * Adds load-more to the pull-to-refresh container. A footer below the RecyclerView stays hidden
 * until a downward scroll reaches the list's end while showFooter has enabled it and no load runs.
 * That scroll sets mLoadingMore, shows the footer in its loading state and calls the
 * OnMoreListener. setLoadFinish clears the flag and hides the footer, so the next end-of-list
 * scroll can load again.
 */
package com.netease.vopen.views.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.netease.vopen.views.pulltorefresh.internal.FooterLayout;

/**
 * Pull-to-refresh RecyclerView that also loads more: when the list is scrolled to its end while
 * the footer is shown and no load runs, the OnMoreListener is called; setLoadFinish ends it.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public enum LoadStatus {
        SU, ERR
    }

    public interface OnMoreListener {
        void onMoreListener();
    }

    private FooterLayout mFooter;
    private OnMoreListener mOnMoreListener;
    private boolean mFooterShown;
    private boolean mLoadingMore;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mFooter = new FooterLayout(context);
        mFooter.setVisibility(View.GONE);
        addView(mFooter);
        getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to scrolls toward the end, and canScrollVertically(1) being
                // false means nothing is left below. mLoadingMore stops the repeated scroll events
                // at the end from firing a second load.
                if (dy > 0 && mFooterShown && !mLoadingMore && !recyclerView.canScrollVertically(1)) {
                    mLoadingMore = true;
                    mFooter.setVisibility(View.VISIBLE);
                    mFooter.setLoading();
                    if (mOnMoreListener != null) {
                        mOnMoreListener.onMoreListener();
                    }
                }
            }
        });
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        // The RecyclerView is built from the container's attrs and would take the container's id;
        // clearing it leaves that id to the container alone.
        recyclerView.setId(View.NO_ID);
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    public void setOnLoadMoreListener(OnMoreListener listener) {
        mOnMoreListener = listener;
    }

    public void setLoadFinish(LoadStatus status) {
        mLoadingMore = false;
        mFooter.setVisibility(View.GONE);
    }

    public void showFooter() {
        mFooterShown = true;
    }

    public void hideFooter() {
        mFooterShown = false;
        mFooter.setVisibility(View.GONE);
    }
}
