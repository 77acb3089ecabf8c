/*
 * Wraps a PullListView created in code and turns a downward drag at the top of the list into a
 * pull that reveals the refresh view. The pull is shown by moving the list's top margin between
 * minus the refresh view's height and zero. applyOffset derives that margin from offset each time
 * setState runs. Touches are intercepted only when the list is at its top and the finger has moved
 * down past the touch slop. The listener then hears state changes, pull progress, whether a
 * refresh may start, and the end of a refresh.
 */
package com.netease.newsreader.common.base.view.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Pull-to-refresh frame around a PullListView. The refresh view sits in the list's first row and
 * is hidden by a negative top margin on the list; pulling down at the top of the list reveals it.
 * States: 0 idle, 1 pulling, 2 pulled past the refresh view (release to refresh), 3 refreshing.
 */
public class PullRefreshListView extends FrameLayout {

    /**
     * Callbacks from the pull; each receives the key given to setPullRefreshListener.
     */
    public interface PullRefreshListener {

        void onPullStateChanged(String refreshKey, View pullRefreshView, int oldState, int newState);

        void onPullRefreshDone();

        boolean canRefresh(String refreshKey);

        void onRefresh(String refreshKey);

        /**
         * Called once the refresh view has closed after completeRefresh.
         */
        void onLoadMore(String refreshKey);

        void onPullProgress(View refreshView, View pullView, int offsetY, int offsetRefreshing, int offsetLoading);
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_PULL = 1;
    public static final int STATE_RELEASE = 2;
    public static final int STATE_REFRESHING = 3;

    /**
     * While true the list takes every touch itself, so its rows get no clicks during a pull.
     */
    boolean forceIntercept;

    private final PullListView listView;
    private PullRefreshListener listener;
    private String refreshKey;
    private int state = STATE_IDLE;
    /**
     * Pulled distance in pixels: 0 when idle, the refresh view's height while refreshing, and half
     * the finger travel while pulling.
     */
    private int offset;
    /**
     * Y of the last down event, moved to the point where dragging began so that offset starts from
     * zero.
     */
    private float downY;
    /**
     * True from the move that intercepts the gesture until up or cancel; onTouchEvent handles only
     * such gestures.
     */
    private boolean dragging;
    private final int touchSlop;
    private final Paint bgPaint = new Paint();
    private boolean hasBgColor;

    public PullRefreshListView(Context context) {
        this(context, null);
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Moves shorter than this count as taps, not pulls.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        listView = new PullListView(context);
        // ListFragment finds its list by this id.
        listView.setId(android.R.id.list);
        listView.setPullRefreshListView(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getListView() {
        return listView;
    }

    public void setPullRefreshListener(String refreshKey, PullRefreshListener listener) {
        this.refreshKey = refreshKey;
        this.listener = listener;
    }

    /**
     * Inflates the layout as the refresh view; 0 removes the refresh view.
     */
    public void setRefreshView(int layoutId) {
        if (layoutId == 0) {
            listView.setRefreshView(null);
            applyOffset();
            return;
        }
        // Inflated against the container to get its layout params but not attached; attaching is
        // left to setRefreshView.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, listView.getRefreshViewContainer(), false);
        listView.setRefreshView(view);
        // The hidden height depends on the new view's height, so the top margin must be worked out
        // again.
        applyOffset();
    }

    public View getRefreshView() {
        return listView.getRefreshView();
    }

    public View getPullRefreshView() {
        return listView.getRefreshView();
    }

    public void setRefreshViewTopPadding(int top) {
        View view = getRefreshView();
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Height of the refresh view, 0 without one.
     */
    public int getRealRefreashHeight() {
        View view = getRefreshView();
        if (view == null) {
            return 0;
        }
        // Before layout the height is 0, so the view is measured at most as wide as this frame,
        // with unlimited height.
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        view.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public void setListBgColor(int color) {
        bgPaint.setColor(color);
        hasBgColor = true;
        invalidate();
    }

    /**
     * Called by the list before it draws its rows: fills the area above the first row with the
     * list background color.
     */
    void onListDraw(int top, int height, Canvas canvas) {
        if (hasBgColor && top > 0) {
            canvas.drawRect(0, 0, listView.getWidth(), Math.min(top, height), bgPaint);
        }
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    public void startRefresh() {
        if (state == STATE_REFRESHING) {
            return;
        }
        // Opening to the full height gives a top margin of 0, so the whole refresh view shows
        // while refreshing.
        offset = getRealRefreashHeight();
        setState(STATE_REFRESHING);
        if (listener != null) {
            listener.onRefresh(refreshKey);
        }
    }

    /**
     * Ends a refresh that brought data: closes the refresh view, then hands over to onLoadMore.
     */
    public void completeRefresh() {
        // Read before reset sets the state to idle; onLoadMore follows only a refresh that was
        // running.
        boolean wasRefreshing = state == STATE_REFRESHING;
        reset();
        if (wasRefreshing && listener != null) {
            listener.onLoadMore(refreshKey);
        }
    }

    /**
     * Ends a refresh without data: only closes the refresh view.
     */
    public void stopRefresh() {
        reset();
    }

    private void reset() {
        offset = 0;
        dragging = false;
        forceIntercept = false;
        setState(STATE_IDLE);
        if (listener != null) {
            // Called on every reset, including from stopRefresh when nothing was running.
            listener.onPullRefreshDone();
        }
    }

    private void setState(int newState) {
        int oldState = state;
        state = newState;
        applyOffset();
        // The margin is applied on every call, but listeners hear only real changes, and only when
        // a refresh view exists.
        if (oldState != newState && listener != null && getRefreshView() != null) {
            listener.onPullStateChanged(refreshKey, getRefreshView(), oldState, newState);
        }
    }

    private void applyOffset() {
        if (!(listView.getLayoutParams() instanceof LayoutParams)) {
            return;
        }
        LayoutParams params = (LayoutParams) listView.getLayoutParams();
        // With height 120, offset 0 gives margin -120 and hides the view, offset 60 gives -60 and
        // shows half, and offset 120 gives 0.
        int top = offset - getRealRefreashHeight();
        if (params.topMargin != top) {
            params.topMargin = top;
            listView.setLayoutParams(params);
        }
    }

    private boolean isListAtTop() {
        // An empty list counts as at top; otherwise the first row must be the adapter's first and
        // not scrolled above the list's top edge.
        if (listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // There is no pull without a listener or a refresh view, or while refreshing; the list
        // then gets its touches as usual.
        if (listener == null || state == STATE_REFRESHING || getRefreshView() == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward moves beyond the slop start a pull, and downY moves to this point
                // so the pull starts at zero.
                if (ev.getY() - downY > touchSlop && isListAtTop()) {
                    dragging = true;
                    downY = ev.getY();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        int height = getRealRefreashHeight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance, so the pull feels resisted.
                offset = Math.max(0, (int) ((ev.getY() - downY) / 2));
                forceIntercept = offset > 0;
                // With height 120, a finger 260 px below downY gives offset 130, which is at least
                // 120, so the state becomes release.
                setState(offset >= height ? STATE_RELEASE : STATE_PULL);
                if (listener != null) {
                    listener.onPullProgress(getRefreshView(), listView, offset, offset, height);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                forceIntercept = false;
                // A refresh starts only if the view was released past its full height and the
                // listener allows it; any other end closes the view.
                if (state == STATE_RELEASE && listener != null && listener.canRefresh(refreshKey)) {
                    startRefresh();
                } else {
                    reset();
                }
                return true;
        }
        // While dragging, every event is consumed, so the list sees none of the gesture.
        return true;
    }
}
