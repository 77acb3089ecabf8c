/*
 * A RecyclerView used as a one-item-per-page pager: a PagerSnapHelper snaps flings to single
 * items, an adapter wrapper sizes each item to the view's length minus padding and margin and sets
 * spacing margins, and a scroll listener scales neighbouring items on the cross axis. The snap
 * helper and scroll listener are attached at the first global layout, and the stored
 * currentPosition is restored shortly after. An optional fixed length replaces the measured size
 * on the scroll axis and can enlarge the padding until items fit the parent. With an intercept
 * parent set, cross-axis drags let that parent intercept. Configuration setters must run before
 * setAdapter, and setLayoutManager before setPagerRecyclerViewFixedLength.
 */
package com.netease.nr.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.netease.newsreader.activity.ActivityResources;
import com.netease.newsreader.activity.debug.DebugToolsHelper;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.misc.Preconditions;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class PagerRecyclerView extends RecyclerView implements ViewTreeObserver.OnGlobalLayoutListener {
    private PagerSnapHelper snapHelper;
    private LinearLayoutManager layoutManager;
    private OnItemSelectListener onItemSelectListener;
    private OnInterceptTouchListener onInterceptTouchListener;
    /**
     * Item width divided by height; 0 leaves the item's cross size WRAP_CONTENT.
     */
    private float pageRatio = 0f;
    /**
     * -1 means there is no page to restore; updateItemScale keeps it in step with scrolling.
     */
    private int currentPosition = -1;
    /**
     * Used only when an intercept parent is set; dropped on up or cancel so each gesture starts
     * fresh.
     */
    private VelocityTracker velocityTracker;

    private float downX;
    private float downY;
    private int touchSlop;

    /**
     * Set once a move qualifies and reset on each ACTION_DOWN; while it is true this view does not
     * intercept.
     */
    private boolean intercepted;
    private ViewParent interceptParent;

    private boolean vertical = false;
    /**
     * Running sum of scroll deltas on the scroll axis, from which updateItemScale derives the page
     * index.
     */
    private int totalScrollOffset = 0;
    /**
     * Zero or less means the measured size is used on the scroll axis.
     */
    private int fixedLength = 0;

    /**
     * Inner item edges each get half of this value; the first and last items get pagePadding plus
     * pageMargin on their outer edge.
     */
    private int pagePadding;
    /**
     * Cross-axis scale of items away from the current page; 1 turns scaling off.
     */
    private float pageScale = 1f;
    private int pageMargin;

    public interface OnItemSelectListener {
        void onItemSelected(View view, int position);
    }

    public interface OnInterceptTouchListener {
        void onInterceptTouch(MotionEvent event);
    }

    public PagerRecyclerView(Context context) {
        this(context, null);
    }


    public PagerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Attribute indices: 0 is the ratio string, 1 the margin, 2 the padding and 3 the
            // scale.
            final TypedArray a = context.obtainStyledAttributes(attrs, ActivityResources.MediaPublishStyleable.PagerRecyclerView);
            if (a != null) {
                pagePadding = a.getDimensionPixelSize(2, 0);
                pageScale = a.getFloat(3, 1f);
                pageMargin = a.getDimensionPixelSize(1, 0);
                String wh = a.getString(0);
                if (!TextUtils.isEmpty(wh)) {
                    // "w:h" form: "2:1" gives 2.0; a zero height leaves the ratio at 0. The digit
                    // checks run only in debug builds, so elsewhere a non-numeric part throws
                    // NumberFormatException from parseInt.
                    if (wh.contains(":")) {
                        String[] whValues = wh.split(":");
                        if (DebugToolsHelper.DEBUG) {
                            Preconditions.checkState(whValues != null && whValues.length == 2, "Attribute PageItemScale is not leagal.");
                            Preconditions.checkState(TextUtils.isDigitsOnly(whValues[0])
                                    && TextUtils.isDigitsOnly(whValues[1]), "Attribute PageItemScale is not leagal, must be number.");
                        }
                        int width = Integer.parseInt(whValues[0]);
                        int height = Integer.parseInt(whValues[1]);
                        if (height != 0) {
                            pageRatio = width * 1f / height;
                        }
                    } else {
                        try {
                            // A plain number such as "1.5" is used as is; an unparseable one is
                            // logged and leaves the ratio at 0.
                            pageRatio = Float.parseFloat(wh);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                a.recycle();
            }
        }
        // With no view cache, items scrolled back into view go through onBindViewHolder again,
        // which reapplies their position-based margins.
        setItemViewCacheSize(0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Setup waits for the first layout, when sizes are known.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= 16) {
            // Removing itself keeps setup to one run; removeGlobalOnLayoutListener is the
            // pre-API-16 name.
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        if (snapHelper == null) {
            snapHelper = new PagerSnapHelper() {
                @Override
                public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                    // Reports the page a fling selects. targetView is null when that position is
                    // not laid out, and the position can be NO_POSITION.
                    int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                    View targetView = layoutManager.findViewByPosition(position);
                    if (onItemSelectListener != null) {
                        onItemSelectListener.onItemSelected(targetView, position);
                    }
                    return position;
                }
            };
        }
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the delta on the scroll axis feeds scaling, and zero deltas are skipped.
                int offset = vertical ? dy : dx;
                if (offset == 0) {
                    return;
                }
                updateItemScale(offset);
            }
        });
        scrollToCurrentPosition();
    }

    private void scrollToCurrentPosition() {
        // Runs 100 ms after layout, then restores currentPosition and applies the first scaling
        // with offset 0. findViewByPosition may return null if that item is not laid out yet.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Restores the stored page and reports it as selected.
                if (currentPosition != -1) {
                    smoothScrollToPosition(currentPosition);
                    if (onItemSelectListener != null) {
                        onItemSelectListener.onItemSelected(layoutManager.findViewByPosition(currentPosition), currentPosition);
                    }
                }
                // Adds nothing to the offset but sets the initial scales.
                updateItemScale(0);
            }
        }, 100);
    }

    public void setPagerRecyclerViewFixedLength(int length) {
        if (DebugToolsHelper.DEBUG) {
            // The debug-only check enforces call order, because vertical comes from the layout
            // manager.
            Preconditions.checkState(getLayoutManager() != null, "PagerRecyclerView's setPagerRecyclerViewFixedLength " +
                    "method must be invoked after method setLayoutManager.");
        }
        fixedLength = length;
        if (fixedLength > 0 && getParent() instanceof ViewGroup) {
            final ViewGroup parent = (ViewGroup) getParent();
            // Listens on the parent because the check needs the parent's cross-axis size.
            parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= 16) {
                        parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        parent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    int maxSpace = vertical ? parent.getWidth() : parent.getHeight();
                    // Example (horizontal): fixedLength 1000, padding 40, margin 20, ratio 2 gives
                    // realLength 880 and a needed height of 440. With a parent height of 400 the
                    // padding grows in 2 dp steps until realLength reaches 800 or less, which
                    // means a padding of at least 80 px.
                    int realLength = fixedLength - (pagePadding + pageMargin) * 2;
                    int bottleneckLength = (int) (vertical ? Math.round(Math.ceil(realLength * pageRatio)) : Math.round(Math.ceil(realLength / pageRatio)));
                    boolean refresh = false;
                    // grow the padding until the item's cross size fits into the parent
                    while (maxSpace < bottleneckLength) {
                        pagePadding += DisplayUtils.dpToPx(2f);
                        realLength = fixedLength - (pagePadding + pageMargin) * 2;
                        bottleneckLength = (int) (vertical ? Math.round(Math.ceil(realLength * pageRatio)) : Math.round(Math.ceil(realLength / pageRatio)));
                        refresh = true;
                    }

                    if (refresh) {
                        // Existing items were sized with the old padding. Swapping the adapter for
                        // itself and clearing the recycled pool forces new holders, so
                        // onCreateViewHolder sizes them again.
                        removeAllViews();
                        swapAdapter(getAdapter(), true);
                        getRecycledViewPool().clear();
                        scrollToCurrentPosition();
                    }
                }
            });
        }
    }

    private void updateItemScale(int offset) {
        // With no scaling, the offset is not accumulated either.
        if (Float.compare(1, pageScale) == 0) {
            return;
        }
        totalScrollOffset += offset;
        int pageLength;
        if (vertical) {
            pageLength = fixedLength <= 0 ? getHeight() : fixedLength;
        } else {
            pageLength = fixedLength <= 0 ? getWidth() : fixedLength;
        }
        // Page stride: the item length used when items are created plus the gap between items.
        pageLength = pageLength - (pagePadding + pageMargin) * 2 + pagePadding / 2 * 2;
        // Example: width 1000, padding 40, margin 20 gives 1000 − 120 + 40 = 920, an 880 item plus
        // two 20 half-gaps. An unmeasured view gives zero or less, and scaling is skipped.
        if (pageLength <= 0) {
            return;
        }

        int position = currentPosition;
        // The index only changes once the offset is a full stride away from the current page's
        // start; integer division then picks the page starting at or before it. With stride 920,
        // page 0 and offset 1000 it becomes page 1 with ratio 80/920 ≈ 0.087. A starting -1
        // resolves to page 0 at offset 0.
        if (Math.abs(totalScrollOffset - position * pageLength) >= pageLength) {
            position = totalScrollOffset / pageLength;
        }

        // fraction of a page scrolled away from the current position
        float ratio = (float) Math.max(Math.abs(totalScrollOffset - position * pageLength) * 1d / pageLength, 0.0001);

        View firstView = null;
        if (position > 0) {
            firstView = layoutManager.findViewByPosition(position - 1);
        }
        View currentView = layoutManager.findViewByPosition(position);
        View lastView = null;
        // getAdapter() returns the wrapper; a next neighbour exists only before the last item.
        if (position < getAdapter().getItemCount() - 1) {
            lastView = layoutManager.findViewByPosition(position + 1);
        }

        // As ratio goes from 0 to 1, neighbours scale from pageScale up to 1 and the current item
        // from 1 down to pageScale. With pageScale 0.8 and ratio 0.25, neighbours get 0.85 and the
        // current item 0.95.
        if (firstView != null) {
            if (vertical) {
                firstView.setScaleX((1 - pageScale) * ratio + pageScale);
            } else {
                firstView.setScaleY((1 - pageScale) * ratio + pageScale);
            }
        }
        if (currentView != null) {
            if (vertical) {
                currentView.setScaleX((pageScale - 1) * ratio + 1);
            } else {
                currentView.setScaleY((pageScale - 1) * ratio + 1);
            }
        }
        if (lastView != null) {
            if (vertical) {
                lastView.setScaleX((1 - pageScale) * ratio + pageScale);
            } else {
                lastView.setScaleY((1 - pageScale) * ratio + pageScale);
            }
        }
        // Later restores and selections use this scroll-derived page.
        currentPosition = position;
    }

    public void setPagePadding(int pagePadding) {
        // Items are sized and spaced from these values when holders are created and bound; the
        // order check runs only in debug builds.
        if (DebugToolsHelper.DEBUG) {
            Preconditions.checkState(getAdapter() == null, "method setPagePadding must be invoke before setAdapter.");
        }
        this.pagePadding = pagePadding;
    }

    public void setPageScale(float pageScale) {
        if (DebugToolsHelper.DEBUG) {
            Preconditions.checkState(getAdapter() == null, "method setPageScale must be invoke before setAdapter.");
        }
        this.pageScale = pageScale;
    }

    public void setPageMargin(int pageMargin) {
        if (DebugToolsHelper.DEBUG) {
            Preconditions.checkState(getAdapter() == null, "method setPageMargin must be invoke before setAdapter.");
        }
        this.pageMargin = pageMargin;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Every adapter is wrapped, so getAdapter returns the PagerAdapterWrapper, not the adapter
        // passed in.
        super.setAdapter(new PagerAdapterWrapper(adapter));
    }

    public void setCurrentPosition(int position) {
        // Only stored; scrollToCurrentPosition applies it after the first layout or a padding
        // refresh.
        currentPosition = position;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener onInterceptTouchListener) {
        this.onInterceptTouchListener = onInterceptTouchListener;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (DebugToolsHelper.DEBUG) {
            Preconditions.checkState(layout instanceof LinearLayoutManager, "PagerRecyclerView's LayoutManager must be LinearLayoutManager.");
        }
        // The orientation is read once here and drives sizing, scaling and touch handling. The
        // type check runs only in debug builds; elsewhere the cast throws ClassCastException for
        // another manager.
        layoutManager = (LinearLayoutManager) layout;
        vertical = layoutManager.getOrientation() == LinearLayoutManager.VERTICAL;
        super.setLayoutManager(layout);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (fixedLength <= 0) {
            super.onMeasure(widthSpec, heightSpec);
        } else {
            // An exact size is forced only on the scroll axis; the cross axis keeps the incoming
            // spec.
            int fixSpec = MeasureSpec.makeMeasureSpec(fixedLength, MeasureSpec.EXACTLY);
            if (!vertical) {
                widthSpec = fixSpec;
            }
            if (vertical) {
                heightSpec = fixSpec;
            }
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    public void setInterceptParent(ViewParent parent) {
        interceptParent = parent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Without an intercept parent, default RecyclerView behaviour applies.
        if (interceptParent == null) {
            return super.onInterceptTouchEvent(e);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        final int motionEvent = e.getAction();
        if (motionEvent == MotionEvent.ACTION_DOWN) {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(e);
        switch (motionEvent) {
            case MotionEvent.ACTION_DOWN: {
                intercepted = false;
                downX = e.getX();
                downY = e.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000);
                    final boolean move;
                    if (vertical) {
                        // Vertical pager: a horizontal drag longer than twice the touch slop (more
                        // than 16 px for a slop of 8), with X velocity over twice the Y velocity.
                        move = Math.abs(Math.round(e.getX() - downX)) > touchSlop * 2
                                && Math.abs(velocityTracker.getXVelocity()) > Math.abs(velocityTracker.getYVelocity()) * 2;
                    } else {
                        // Horizontal pager: a vertical drag of the same length, moving upward only
                        // (negative Y velocity) and mostly vertical.
                        move = Math.abs(Math.round(e.getY() - downY)) > touchSlop * 2 && velocityTracker.getYVelocity() < 0
                                && Math.abs(velocityTracker.getYVelocity()) > Math.abs(velocityTracker.getXVelocity()) * 2;
                    }
                    if (move) {
                        // Allows the intercept parent and its ancestors to intercept again; the
                        // listener is told of every qualifying move.
                        interceptParent.requestDisallowInterceptTouchEvent(false);
                        intercepted = true;
                        if (onInterceptTouchListener != null) {
                            onInterceptTouchListener.onInterceptTouch(e);
                        }

                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker != null) {
                    velocityTracker.clear();
                    velocityTracker = null;
                }
                break;
            }
        }
        // Once intercepted, this view stays out of the gesture until the next down.
        return intercepted ? false : super.onInterceptTouchEvent(e);
    }

    /**
     * Delegates all adapter calls to the wrapped adapter, sizing holders when they are created and
     * setting edge margins when they are bound; a null wrapped adapter behaves as an empty list.
     */
    private class PagerAdapterWrapper extends RecyclerView.Adapter {
        private RecyclerView.Adapter wrappedAdapter;

        public PagerAdapterWrapper(RecyclerView.Adapter wrappedAdapter) {
            this.wrappedAdapter = wrappedAdapter;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder target = wrappedAdapter != null ? wrappedAdapter.onCreateViewHolder(parent, viewType) : null;
            if (target != null && target.itemView != null) {
                // Requires the item view to carry RecyclerView.LayoutParams, as it does when
                // inflated against parent.
                RecyclerView.LayoutParams pa = ((LayoutParams) target.itemView.getLayoutParams());
                boolean refresh = false;
                if (vertical) {
                    int height = (fixedLength != 0 ? fixedLength : parent.getHeight()) - (pagePadding + pageMargin) * 2;
                    int width = Float.compare(pageRatio, 0) == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) Math.round(Math.ceil(height * pageRatio));
                    if (!(pa.height == height && width == pa.width)) {
                        pa.height = height;
                        pa.width = width;
                        refresh = true;
                    }
                } else {
                    // Example: parent width 1000, padding 40, margin 20 and ratio 2 give an 880 x
                    // 440 item.
                    int width = (fixedLength != 0 ? fixedLength : parent.getWidth()) - (pagePadding + pageMargin) * 2;
                    int height = Float.compare(pageRatio, 0) == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) Math.round(Math.ceil(width / pageRatio));
                    if (!(width == pa.width && pa.height == height)) {
                        pa.width = width;
                        pa.height = height;
                        refresh = true;
                    }
                }
                if (refresh) {
                    // Layout params are reassigned only on a change, so unchanged items cause no
                    // extra layout request.
                    target.itemView.setLayoutParams(pa);
                }
            }
            return target;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (wrappedAdapter != null) {
                wrappedAdapter.onBindViewHolder(holder, position);
                if (holder != null && holder.itemView != null) {
                    View itemView = holder.itemView;
                    if (vertical) {
                        // Example with padding 40 and margin 20: the first item gets 60 before and
                        // 20 after, middle items 20 on each side, and the last 20 before and 60
                        // after, so items sit 40 apart.
                        setItemMargins(itemView, 0, position == 0 ?
                                (pagePadding + pageMargin) : (pagePadding / 2), 0, position == getItemCount() - 1 ?
                                (pagePadding + pageMargin) : (pagePadding / 2));
                    } else {
                        setItemMargins(itemView, position == 0 ?
                                (pagePadding + pageMargin) : (pagePadding / 2), 0, position == getItemCount() - 1 ?
                                (pagePadding + pageMargin) : (pagePadding / 2), 0);
                    }
                }
            }
        }

        private void setItemMargins(View itemView, int left, int top, int right, int bottom) {
            final MarginLayoutParams item = (MarginLayoutParams) itemView.getLayoutParams();
            // Layout params are reassigned only when a margin differs.
            if (!(item.leftMargin == left && item.topMargin == top && item.rightMargin == right && item.bottomMargin == bottom)) {
                item.setMargins(left, top, right, bottom);
                itemView.setLayoutParams(item);
            }
        }

        @Override
        public int getItemCount() {
            return wrappedAdapter != null ? wrappedAdapter.getItemCount() : 0;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List payloads) {
            // super calls this wrapper's two-argument bind, which binds the wrapped adapter and
            // sets margins; the wrapped adapter's payload bind then runs as well.
            super.onBindViewHolder(holder, position, payloads);
            if (wrappedAdapter != null) {
                wrappedAdapter.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        public int getItemViewType(int position) {
            int viewType = super.getItemViewType(position);
            viewType = wrappedAdapter != null ? wrappedAdapter.getItemViewType(position) : viewType;
            return viewType;
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            super.setHasStableIds(hasStableIds);
            if (wrappedAdapter != null) {
                wrappedAdapter.setHasStableIds(hasStableIds);
            }
        }

        @Override
        public long getItemId(int position) {
            long itemId = super.getItemId(position);
            itemId = wrappedAdapter != null ? wrappedAdapter.getItemId(position) : itemId;
            return itemId;
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            super.onViewRecycled(holder);
            if (wrappedAdapter != null) {
                wrappedAdapter.onViewRecycled(holder);
            }
        }

        @Override
        public boolean onFailedToRecycleView(ViewHolder holder) {
            // Returns the base result; the wrapped adapter is told, but its answer is not used.
            boolean failedToRecycleView = super.onFailedToRecycleView(holder);
            if (wrappedAdapter != null) {
                wrappedAdapter.onFailedToRecycleView(holder);
            }
            return failedToRecycleView;
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            if (wrappedAdapter != null) {
                wrappedAdapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            if (wrappedAdapter != null) {
                wrappedAdapter.onViewDetachedFromWindow(holder);
            }

        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            if (wrappedAdapter != null) {
                wrappedAdapter.onAttachedToRecyclerView(recyclerView);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            if (wrappedAdapter != null) {
                wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
            }
        }

        @Override
        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // Registering the RecyclerView's observer on both adapters means notify calls made on
            // the wrapped adapter reach the RecyclerView.
            super.registerAdapterDataObserver(observer);
            if (wrappedAdapter != null) {
                wrappedAdapter.registerAdapterDataObserver(observer);
            }
        }

        @Override
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
            if (wrappedAdapter != null) {
                wrappedAdapter.unregisterAdapterDataObserver(observer);
            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
