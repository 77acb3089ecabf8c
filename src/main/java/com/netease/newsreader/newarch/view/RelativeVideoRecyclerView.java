/*
 * Horizontal list that scrolls a chosen item to its middle, either animated or at once, and keeps
 * touches from being taken by surrounding containers. Animated centering of an off-screen item
 * takes two steps: centerItem brings it into view and sets needsCentering, and
 * CenterScrollListener finishes the move once scrolling goes idle. onTouchEvent clears the flag,
 * so a user touch cancels that second step. During interception the list finds and caches a tagged
 * ancestor pager and the nearest ancestor RecyclerView, and asks both not to intercept.
 */
package com.netease.newsreader.newarch.view;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;

public class RelativeVideoRecyclerView extends RecyclerView {

    private LinearLayoutManager layoutManager;
    /**
     * Set by centerItem when an idle-time centering step is pending; cleared by the listener or by
     * any touch.
     */
    private boolean needsCentering;
    /**
     * True when the target lay left of the first visible item; the listener then computes its
     * final offset differently.
     */
    private boolean scrollBackward;
    private int targetPosition;

    private float downX;
    private float downY;
    /**
     * Paging touch slop in pixels; vertical travel beyond it lets the outer list intercept again.
     */
    private int touchSlop;

    private ViewPager mainVideoPager;
    private RecyclerView outerRecyclerView;
    /**
     * Tag text identifying which ancestor pager to block, read from resources once.
     */
    private String pagerTag;

    public RelativeVideoRecyclerView(Context context) {
        super(context);
        initLayout(context);
    }

    public RelativeVideoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public RelativeVideoRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        addOnScrollListener(new CenterScrollListener());
        pagerTag = context.getResources().getString(R.string.j_);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
    }

    /**
     * 有动画版居中方法
     *
     * @param position 目标
     */
    public void centerItem(int position) {
        // Stored because the scroll listener needs it after the first scroll has ended.
        targetPosition = position;
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (position < first) {// targetPosition在屏幕左边
            scrollBackward = true;
            smoothScrollToPosition(position);// 将targetPosition滚动到屏幕内
            needsCentering = true;// 再进行居中滚动
        } else if (position <= last) {// targetPosition在屏幕内
            // Already laid out, so a single smooth scroll by offsetToCenter is enough and no
            // second step is scheduled.
            smoothScrollBy(offsetToCenter(targetPosition), 0);
        } else {// targetPosition在屏幕右边
            scrollBackward = false;
            smoothScrollToPosition(position);
            needsCentering = true;
        }

    }

    /**
     * 无动画版居中方法
     *
     * @param position 目标
     */
    public void scrollToCenterInstant(int position) {
        // The offset is the item's left edge once centered; if the position is not laid out, it is 0.
        int index = position - layoutManager.findFirstVisibleItemPosition();
        // For a 1080px list and a 300px item the offset is 540 - 150 = 390.
        layoutManager.scrollToPositionWithOffset(position, index >= 0 && index < getChildCount() ? getMeasuredWidth() / 2 - getChildAt(index).getMeasuredWidth() / 2 : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Both ancestors are told not to intercept on every event, DOWN included, so this list
        // gets the first claim on the gesture.
        if (getMainVideoTabFragmentPager() != null) {
            getMainVideoTabFragmentPager().requestDisallowInterceptTouchEvent(true);
        }

        if (getOuterRv() != null) {
            getOuterRv().requestDisallowInterceptTouchEvent(true);
        }

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                final float xDiff = ev.getX() - downX;
                final float yDiff = ev.getY() - downY;
                Math.abs(xDiff);
                // Measured from the DOWN point; only the outer list is released here, not the
                // pager.
                if (Math.abs(yDiff) > touchSlop && getOuterRv() != null) {
                    getOuterRv().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Any touch cancels a pending centering step so it does not fight the user's own scroll.
        needsCentering = false;
        return super.onTouchEvent(e);
    }

    /**
     * 将position居中需要滚动的偏移量
     * 正数是向左滚动 负数是向右滚动
     *
     * @param position:目标
     */
    public int offsetToCenter(int position) {
        // Works only for laid-out items; index is the target's place among the visible children,
        // and off-screen targets give 0. For example, a 300px item at left 600 in a 1080px list
        // gives 600 - 390 = 210, so the content scrolls 210px to the left.
        int first = layoutManager.findFirstVisibleItemPosition();
        int index = position - first;

        if (index >= 0 && index < getChildCount()) {
            int left = getChildAt(index).getLeft();
            int leftMargin = getMeasuredWidth() / 2 - getChildAt(index).getMeasuredWidth() / 2;
            return left - leftMargin;
        }

        return 0;
    }

    /**
     * Walks up through the parents to the first ViewPagerForSlider whose tag text equals pagerTag
     * and caches it. When none matches, it returns null and searches again on the next call.
     */
    private ViewPager getMainVideoTabFragmentPager() {
        if (null != mainVideoPager) {
            return mainVideoPager;
        } else {
            ViewParent parent = getParent();

            while (null != parent) {
                if (parent instanceof ViewPagerForSlider) {
                    ViewPagerForSlider tempViewPager = (ViewPagerForSlider) parent;
                    Object obj = tempViewPager.getTag();
                    if (!TextUtils.isEmpty(pagerTag) && null != obj && pagerTag.equals(obj.toString())) {
                        mainVideoPager = tempViewPager;
                        return mainVideoPager;
                    }
                }
                parent = parent.getParent();
            }
            return null;
        }
    }

    /**
     * Caches the nearest RecyclerView ancestor; a null result leaves the field null, so later
     * calls search again.
     */
    private RecyclerView getOuterRv() {
        if (null != outerRecyclerView) {
            return outerRecyclerView;
        } else {
            RecyclerView recyclerView = null;
            ViewParent parent = getParent();
            while (null != parent) {

                if (parent instanceof RecyclerView) {
                    recyclerView = (RecyclerView) parent;
                    break;
                }

                parent = parent.getParent();
            }
            outerRecyclerView = recyclerView;
            return outerRecyclerView;
        }
    }

    class CenterScrollListener extends OnScrollListener {

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            super.onScrollStateChanged(rv, newState);
            // Acts only once scrolling stops with a step pending; the flag is cleared first, so
            // the idle state that follows this extra scroll does not repeat it.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && needsCentering) {
                needsCentering = false;
                int index = targetPosition - layoutManager.findFirstVisibleItemPosition();
                if (index >= 0 && index < getChildCount()) {
                    int left = getChildAt(index).getLeft();
                    int leftMargin = getMeasuredWidth() / 2 - getChildAt(index).getMeasuredWidth() / 2;
                    int delta = 0;
                    // Forward case scrolls by left - leftMargin, the same offset offsetToCenter
                    // gives. Backward case ignores left and moves content right by leftMargin,
                    // which centers an item sitting at the left edge; a leftMargin of 390 gives
                    // smoothScrollBy(-390).
                    if (!scrollBackward) {
                        delta = leftMargin - left;
                    } else {
                        delta = leftMargin;
                    }
                    smoothScrollBy(-delta, 0);
                }
            }
        }
    }
}
