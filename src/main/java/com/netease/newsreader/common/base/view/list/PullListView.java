/*
 * ListView that slips a vertical RefreshViewContainer in as a header row, wrapping every adapter
 * in a HeaderFooterListAdapter. Because of that header, item lookups and the item click,
 * long-click and selection listeners shift positions by one, so callers see data rows from 0.
 * Scroll events always come to the list itself and are passed to one user listener. Touch
 * interception gives way to the paired PullRefreshListView and to horizontal swipes. dispatchDraw
 * reports the content's top edge to that view before the rows are drawn.
 */
package com.netease.newsreader.common.base.view.list;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.netease.newsreader.common.base.adapter.HeaderFooterListAdapter;
import com.netease.resource.ResourceIds;

public class PullListView extends ListView implements AbsListView.OnScrollListener{

    private HeaderFooterListAdapter adapterWrapper;
    private PullRefreshListView pullRefreshView;
    private OnScrollListener userScrollListener;
    private View extraView;
    private View refreshView;
    private RefreshViewContainer refreshContainer;

    private int touchSlop;
    private int downX;
    private int downY;
    private View barView;
    /**
     * Mirrors the last requestDisallowInterceptTouchEvent value and is reset to false on each
     * ACTION_DOWN.
     */
    boolean disallowIntercept;  // 默认false

    public PullListView(Context context) {
        super(context);
        init(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullListView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        init(context);
    }

    private void init(Context context) {
        refreshContainer = new RefreshViewContainer(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The list registers itself; the override below keeps this registration and stores any
        // other listener for forwarding.
        this.setOnScrollListener(this);
        setCacheColorHint(0);
    }

    void setPullRefreshListView(PullRefreshListView pullRefreshView) {
        this.pullRefreshView = pullRefreshView;
    }

    @Override
    protected void layoutChildren() {
        ListAdapter adapter = getAdapter();
        int newCount = 0;
        if (adapter != null) {
            newCount = adapter.getCount();
        }
        // When the list's cached count and the adapter's count differ, the adapter is notified
        // instead of laying out, so the count is brought in sync before rows are laid out again.
        if (getCount() != newCount) {
            if (adapter != null && (adapter instanceof BaseAdapter)) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
        } else {
            super.layoutChildren();
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        this.disallowIntercept = disallowIntercept;
    }


    @Override
    public void setAdapter(ListAdapter adapter) {
        // Releases the shared refreshContainer from the previous wrapper before a new one takes it
        // as its header.
        if (adapterWrapper != null) {
            adapterWrapper.setHeaderView(null);
            adapterWrapper = null;
        }

        if (adapter != null) {
            // A null adapter leaves adapterWrapper null, so super receives null.
            adapterWrapper = new HeaderFooterListAdapter(adapter, refreshContainer, null);
            adapterWrapper.setHeaderVisible(true);
        }
        super.setAdapter(adapterWrapper);
    }

    @Override
    public Object getItemAtPosition(int position) {
        // Caller positions exclude the header: with 10 items the count is 11, position 9 maps to
        // 10 and is returned, while position 10 maps to 11 and returns null.
        position++;
        if (position >= getCount()) {
            return null;
        }

        return super.getItemAtPosition(position);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        OnItemClickListener wrapped = listener;
        if (listener != null) {
            wrapped = new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The header row arrives as position 0 and is reported as -1; the first data
                    // row becomes 0.
                    listener.onItemClick(parent, view, position - 1, id);
                }
            };
        }
        super.setOnItemClickListener(wrapped);
    }

    @Override
    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        OnItemLongClickListener wrapped = listener;
        if (listener != null) {
            wrapped = new OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    return listener.onItemLongClick(parent, view, position - 1, id);
                }
            };
        }
        super.setOnItemLongClickListener(wrapped);
    }

    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        OnItemSelectedListener wrapped = listener;
        if (listener != null) {
            wrapped = new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    listener.onItemSelected(parent, view, position - 1, id);
                }

                @Override
                public void onNothingSelected( AdapterView<?> parent ) {
                    listener.onNothingSelected( parent );
                }
            };
        }

        super.setOnItemSelectedListener( wrapped );
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pullRefreshView != null) {
            // While the pull view has forceIntercept set, the list takes every event without
            // checking the gesture.
            if (pullRefreshView.forceIntercept) {
                return true;
            }
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                disallowIntercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = Math.abs((int) ev.getX() - downX);
                int offsetY = Math.abs((int) ev.getY() - downY);
                // A mostly horizontal move past the touch slop is never intercepted; with a slop
                // of 24, dx 30 and dy 10 returns false and the child keeps the swipe.
                if (offsetX > offsetY && offsetX > touchSlop) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setBarView(View barView){
        // A null bar view is ignored; a new one replaces the previous bar and is appended after
        // the container's existing children.
        if(barView != null){
            if(this.barView != null){
                refreshContainer.removeView(this.barView);
            }
            this.barView = barView;
            refreshContainer.addView(this.barView, new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only the list itself is registered with ListView; any other listener is kept and gets
        // calls through onScroll and onScrollStateChanged.
        if (l == this) {
            super.setOnScrollListener(l);
        } else {
            userScrollListener = l;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (pullRefreshView != null && getChildCount() > 0) {
            View child = getChildAt(0);
            // If the header has scrolled away, the first visible row's top is the content edge;
            // while the header is first, its bottom is where the data rows begin.
            if (child != refreshContainer) {
                pullRefreshView.onListDraw(child.getTop(), getHeight(), canvas);
            } else {
                pullRefreshView.onListDraw(child.getBottom(), getHeight(), canvas);
            }
        }
        // The pull view draws before the children, so anything it paints lies under the list rows.
        super.dispatchDraw(canvas);

    }

    public RefreshViewContainer getRefreshViewContainer() {
        return refreshContainer;
    }

    public View getRefreshView() {
        return refreshView;
    }

    public void setRefreshView(View refreshView) {
        // The container is emptied of every child before the refresh view goes in at index 0.
        refreshContainer.removeAllViews();
        if (refreshView != null) {
            this.refreshView = refreshView;
            refreshContainer.addView(refreshView, 0, new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            // The refresh view must contain this stub; its inflated PullRefreshIndicator gets
            // pullRefreshView, so setPullRefreshListView has to be called first for the indicator
            // to be linked.
            ViewStub stub = (ViewStub) this.refreshView.findViewById(ResourceIds.IdRes2.refresh_clock_view);
            stub.setLayoutResource(ResourceIds.LayoutRes2.base_pull_list_msg_red_layout);
            PullRefreshIndicator ct = (PullRefreshIndicator) stub.inflate();
            if (ct != null) {
                ct.setPullRefreshListView(pullRefreshView);
            }
        }
    }

    public View getExtraView() {
        return extraView;
    }

    public void setExtraView(View extraView) {
        if (extraView != null) {
            if (this.extraView != null) {
                refreshContainer.removeView(this.extraView);
            }
            this.extraView = extraView;

            // The extra view is as tall as the screen and goes at index 0, above the refresh view.
            int height = extraView.getResources().getDisplayMetrics().heightPixels;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height);
            refreshContainer.addView(this.extraView, 0, params);
            ViewTreeObserver vto = this.extraView.getViewTreeObserver();
            // A one-shot pre-draw listener runs after the extra view is measured and shifts the
            // list up by the refresh height plus the extra view's height, so both begin hidden
            // above the top. For 150 and 2000 px the top margin is -2150. This step needs
            // FrameLayout layout params and a set pullRefreshView. Returning false skips the
            // current draw so the relayout comes first.
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    PullListView.this.extraView.getViewTreeObserver().removeOnPreDrawListener(this);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) PullListView.this.getLayoutParams();
                    layoutParams.topMargin =  -PullListView.this.pullRefreshView.getRealRefreashHeight() - PullListView.this.extraView.getHeight();
                    PullListView.this.requestLayout();
                    return false;
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapterWrapper != null) {
            // The header is attached while the list is in a window and released on detach, so a
            // reattached list gets its header back.
            adapterWrapper.setHeaderView(refreshContainer);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapterWrapper != null) {
            adapterWrapper.setHeaderView(null);
        }
    }

    /**
     * Holds, from top to bottom, the optional extra view, the refresh view and the optional bar
     * view, and it is the single header row.
     */
    public class RefreshViewContainer extends LinearLayout {
        public RefreshViewContainer(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }
    }
}
