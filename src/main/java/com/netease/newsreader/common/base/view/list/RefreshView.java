/*
 * Custom ViewGroup that stacks a prompt view, a RecyclerView and a sticky-header container, all
 * inflated from one layout. recyclerViewTop is the shared offset. onLayout sits the prompt
 * directly above it and starts the list and header container at it, and onMeasure sizes both to
 * the height left below it. setRecyclerViewTop changes the offset and requests layout, which
 * slides the list down to reveal the prompt. A sticky-header adapter is bound once, and then every
 * scroll computes header data and pushes it back into the header.
 */
package com.netease.newsreader.common.base.view.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.res.R;
import com.netease.newsreader.common.f.ThemeApplier;

/**
 * 带顶部提示view和吸顶header的列表容器
 */
public class RefreshView extends ViewGroup {

    protected RecyclerView recyclerView;

    protected AbsListPromptView promptView;

    protected FrameLayout stickyHeaderContainer;

    /**
     * RecyclerView顶部的偏移量，用于实现上滑的功能
     */
    protected int recyclerViewTop;


    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getLayoutId runs during construction, so an override must not depend on subclass fields
        // that are not yet initialised.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        // The layout must supply listPromptView as an AbsListPromptView, recyclerView and
        // stickyHeaderView as a FrameLayout, or these casts fail.
        promptView = (AbsListPromptView) findViewById(R.id.listPromptView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        stickyHeaderContainer = (FrameLayout) findViewById(R.id.stickyHeaderView);
    }

    protected int getLayoutId() {
        return R.layout.base_recycler_with_prompt;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The prompt may take up to the full parent height and picks its own height within that.
        promptView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.AT_MOST));

        // The list fills exactly what is left below the offset; with a height of 1000 and an
        // offset of 120 it gets 880.
        recyclerView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight() - recyclerViewTop, MeasureSpec.EXACTLY));

        stickyHeaderContainer.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight() - recyclerViewTop, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The prompt's bottom edge meets recyclerViewTop. A 60px prompt with offset 0 spans -60 to
        // 0 and stays hidden above the view; with offset 60 it spans 0 to 60 and shows fully.
        promptView.layout(0, recyclerViewTop - promptView.getMeasuredHeight(), promptView.getMeasuredWidth(), recyclerViewTop);
        recyclerView.layout(0, recyclerViewTop, recyclerView.getMeasuredWidth(), recyclerViewTop + recyclerView.getMeasuredHeight());
        stickyHeaderContainer.layout(0, recyclerViewTop, stickyHeaderContainer.getMeasuredWidth(), recyclerViewTop + stickyHeaderContainer.getMeasuredHeight());
    }

    public void setPromptText(String prompt) {
        promptView.setText(prompt);
    }

    public int getPromptViewHeight() {
        // This is the laid-out height, so it is 0 before the first layout pass.
        return promptView.getHeight();
    }

    public int getRecyclerViewTop() {
        return recyclerViewTop;
    }

    public void setRecyclerViewTop(int recyclerViewTop) {
        this.recyclerViewTop = recyclerViewTop;
        // The list height depends on the offset, so a full remeasure is needed as well as a
        // relayout.
        requestLayout();
    }

    public void resetPrompt() {
        promptView.startAnimation();
    }

    /**
     * 是否要把列表向下移
     */
    public boolean hasRecyclerViewOffset() {
        return recyclerViewTop > 0;
    }


    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void applyTheme(ThemeApplier themeApplier) {
        promptView.applyTheme(themeApplier);
        // Rebinding every row lets visible items pick up the new theme.
        if (recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void setStickyHeaderView(View headerView) {
        // The container holds at most one header; a new one replaces the one at index 0.
        if (stickyHeaderContainer.getChildCount() > 0)
            stickyHeaderContainer.removeViewAt(0);
        stickyHeaderContainer.addView(headerView, 0);
    }

    /**
     * A null adapter is ignored. Each call adds another scroll listener, and earlier listeners
     * stay attached.
     */
    public void setStickyHeaderViewAdapter(StickyHeaderAdapter adapter) {
        if (adapter == null) {
            return;
        }
        adapter.bindStickyHeader(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (adapter != null) {
                    // Whatever computeHeaderData returns is passed unchanged to updateStickyHeader
                    // on every scroll callback.
                    Object one = adapter.computeHeaderData(recyclerView, dx, dy);
                    adapter.updateStickyHeader(recyclerView, one);
                }
            }
        });
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Scroll checks delegate to the list, so parents judge scrollability by the list's
        // content.
        return recyclerView.canScrollVertically(direction);
    }

    public interface StickyHeaderAdapter<T> {
        /**
         * 绑定Header View
         *
         * @param recyclerView
         */
        void bindStickyHeader(RecyclerView recyclerView);

        /**
         * 计算Header应该显示的信息
         *
         * @param recyclerView
         * @param dx
         * @param dy
         */
        T computeHeaderData(RecyclerView recyclerView, int dx, int dy);

        /**
         * StickyHeader更新Header
         *
         * @param recyclerView
         * @param t
         */
        void updateStickyHeader(RecyclerView recyclerView, T t);
    }
}
