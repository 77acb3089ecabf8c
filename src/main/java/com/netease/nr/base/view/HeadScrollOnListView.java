/*
 * Keeps a header view scrolled in step with a ListView. While the view is attached, a pre-draw
 * listener estimates how far the list has scrolled and scrolls the header by that amount, which a
 * callback may adjust first. Both the header and the list must be set through the setters, or
 * updates do nothing. The offset is built from row heights cached as rows reach the top of the
 * list.
 */
package com.netease.nr.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.Dictionary;
import java.util.Hashtable;

public class HeadScrollOnListView extends FrameLayout {
    private View headView;
    private ListView listView;
    /**
     * Height of each adapter position recorded when it was the first visible row; positions never
     * seen at the top add nothing to the estimate.
     */
    private Dictionary<Integer, Integer> positionHeights = new Hashtable<Integer, Integer>();

    public HeadScrollOnListView(Context context) {
        super(context);
    }

    public HeadScrollOnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadScrollOnListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    public ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        public boolean onPreDraw() {
            updateHeadScroll();
            // Returning true lets the frame draw; false would cancel it.
            return true;
        }
    };

    public HeadScrollCallBack getHeadScrollCallBack() {
        return headScrollCallBack;
    }

    public void setHeadScrollCallBack(HeadScrollCallBack headScrollCallBack) {
        this.headScrollCallBack = headScrollCallBack;
    }

    private HeadScrollCallBack headScrollCallBack;

    public void updateHeadScroll() {
        if (headView == null || listView == null)
            return;
        int scrollY = getScroll();
        int measuredHeight = headView.getMeasuredHeight();
        if (getHeadScrollCallBack() != null) {
            // The callback can rewrite the offset, for example limiting it to headHeight.
            scrollY = getHeadScrollCallBack().adjustScroll(headView, scrollY, measuredHeight);
        }
        headView.scrollTo(0, scrollY);
    }

    private int getScroll() {
        if (listView == null) {
            return 0;
        }

        int scrollPos = 0;
        View c = listView.getChildAt(0);
        if (c != null) {
            // Worked example: first visible position 2, cached heights 100 and 120 for positions 0
            // and 1, and a child top of -30 give 30 + 100 + 120 = 250.
            scrollPos -= c.getTop();
            // The current top row's height is cached so it counts once the list scrolls past it.
            positionHeights.put(listView.getFirstVisiblePosition(), c.getHeight());

            for (int i = 0; i < listView.getFirstVisiblePosition(); i++) {
                if (positionHeights.get(i) != null) // (this is a sanity
                // check)
                    scrollPos += positionHeights.get(i); // add all heights of
                // the views that are gone
            }
        }
        return scrollPos;
    }

    public interface HeadScrollCallBack {
        /**
         * Returns the scroll value to apply to the header, given the estimated list offset and the
         * header's measured height.
         */
        int adjustScroll(View headView, int scroll, int headHeight);
    }
}
