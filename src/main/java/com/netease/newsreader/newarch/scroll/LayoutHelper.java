/*
 * Keeps a floating target view positioned over an anchor view inside a scrolling container. init
 * wraps the target in a FrameLayout added to the decor view. start records the anchor and
 * registers a pre-draw listener on the container. On each pre-draw, layoutTarget lays the wrapper
 * over the container's visible rect and the target at the anchor's offset inside it, reporting
 * clipped position changes as onTargetMoved and leaving the bounds as onTargetHidden. stop removes
 * the listener and clears the rects, destroy also detaches the wrapper, and updateFullScreen
 * switches the target between match-parent and the saved anchor size.
 */
package com.netease.newsreader.newarch.scroll;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public class LayoutHelper implements IPatchBean {

    static final long serialVersionUID = 2189749336409718487L;

    private ViewGroup mDecorView;
    private View mContainerView;
    private FrameLayout mTargetContainerLayout;
    private View mTargetView;
    private View mAnchorView;

    // 是否全屏
    private boolean mIsFullScreen;
    // 用来设置视频view的宽高
    private int mAnchorViewWith;
    private int mAnchorViewHeight;
    private int[] mAnchorViewLoc = new int[2];
    private Rect mContainerViewRect = new Rect();
    // 保存目标view当前和上一次状态的rect
    private Rect mTargetRect = new Rect();
    /**
     * Previous clipped rect, compared with mTargetRect to decide whether onTargetMoved fires.
     */
    private Rect mOldTargetRect = new Rect();

    /**
     * True until the first pre-draw pass after start or stop; it suppresses onTargetMoved because
     * the old rect still holds zeros then.
     */
    private boolean mFirstLayout = true;
    private TargetListener mCallback;


    /**
     * 初始化
     */
    public void init(Context context, ViewGroup decorView, View containerView, View targetView) {
        // Any null argument leaves the helper uninitialised; updateFullScreen, start's listener
        // registration, layoutTarget and destroy's removeView then do nothing, because the fields
        // they check stay null.
        if (context == null || decorView == null || containerView == null || targetView == null) {
            return;
        }

        mTargetContainerLayout = new FrameLayout(context);
        mDecorView = decorView;
        mContainerView = containerView;
        mTargetView = targetView;
        mTargetContainerLayout.addView(targetView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mDecorView.addView(mTargetContainerLayout);
    }

    public void start(View anchorView) {
        if (anchorView == null) {
            return;
        }

        mAnchorView = anchorView;
        // While full screen the earlier anchor size is kept, so leaving full screen restores the
        // size from before it.
        if (!mIsFullScreen) {
            mAnchorViewWith = mAnchorView.getWidth();
            mAnchorViewHeight = mAnchorView.getHeight();
        }
        mFirstLayout = true;

        if (mContainerView != null) {
            // Removing before adding keeps a single registration when start is called repeatedly
            // without stop.
            mContainerView.getViewTreeObserver().removeOnPreDrawListener(mOnPreDrawListener);
            mContainerView.getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
        }
    }

    /**
     * 关闭的时候
     */
    public void stop() {
        mAnchorView = null;
        resetTargetRect();

        if (mContainerView != null) {
            mContainerView.getViewTreeObserver().removeOnPreDrawListener(mOnPreDrawListener);
        }
        mFirstLayout = true;
    }

    /**
     * 销毁
     */
    public void destroy() {
        stop();
        mCallback = null;
        if (mDecorView != null) {
            mDecorView.removeView(mTargetContainerLayout);
        }
    }

    /**
     * 全屏切换
     */
    public void updateFullScreen(boolean isFullScreen) {
        if (mTargetContainerLayout == null || mTargetView == null) {
            return;
        }

        this.mIsFullScreen = isFullScreen;
        if (mIsFullScreen) {
            mTargetContainerLayout.setClickable(true);
            ViewGroup.LayoutParams p = mTargetView.getLayoutParams();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mTargetView.setLayoutParams(p);
        } else {
            mTargetContainerLayout.setClickable(false);
            ViewGroup.LayoutParams p = mTargetView.getLayoutParams();
            p.width = mAnchorViewWith;
            p.height = mAnchorViewHeight;
            mTargetView.setLayoutParams(p);
        }
    }

    /**
     * 布局目标
     */
    private void layoutTarget() {
        if (mContainerView == null || mAnchorView == null || mTargetView == null) {
            return;
        }

        // Nothing is laid out while the target is hidden or full screen; in full screen the target
        // keeps its match-parent params.
        if (!mTargetView.isShown()) {
            return;
        }

        if (mIsFullScreen) {
            return;
        }

        // The anchor is measured in window coordinates and the container by its global visible
        // rect; the wrapper is laid exactly over that rect, so the difference gives the anchor's
        // offset inside the wrapper.
        mAnchorView.getLocationInWindow(mAnchorViewLoc);
        mContainerView.getGlobalVisibleRect(mContainerViewRect);

        mTargetContainerLayout.layout(mContainerViewRect.left, mContainerViewRect.top, mContainerViewRect.right, mContainerViewRect.bottom);

        updateAnchorWH();

        // Example: anchor at window y 500 and container rect top 200 give targetT 300; with anchor
        // height 400, targetB is 700.
        int targetL = mAnchorViewLoc[0] - mContainerViewRect.left;
        int targetT = mAnchorViewLoc[1] - mContainerViewRect.top;
        int targetR = targetL + mAnchorView.getWidth();
        int targetB = targetT + mAnchorView.getHeight();

        // 减去内容视图距离屏幕左上角坐标，获取内容视图宽高
        int containerWidth = mContainerViewRect.right - mContainerViewRect.left;
        int containerHeight = mContainerViewRect.bottom - mContainerViewRect.top;

        // The target counts as inside when at least one vertical edge lies in [0, containerHeight]
        // and one horizontal edge in [0, containerWidth]. With height 1000, targetT -300 and
        // targetB 100 pass through the bottom edge; targetT -500 and targetB -100 fail and hide
        // it.
        if (((targetB >= 0 && targetB <= containerHeight) || (targetT >= 0 && targetT <= containerHeight))
                && ((targetR >= 0 && targetR <= containerWidth) || (targetL >= 0 && targetL <= containerWidth))) {
            mTargetView.layout(targetL, targetT, targetR, targetB);
            // The current rect is copied to the old one before being overwritten, so the callback
            // receives both.
            saveTargetRect();
            // The reported rect is clipped to the container: with targetT -300, top becomes 0,
            // while the laid-out target keeps -300.
            mTargetRect.top = (targetT <= 0 ? 0 : targetT);
            mTargetRect.left = (targetL <= 0 ? 0 : targetL);
            mTargetRect.right = (targetR >= containerWidth ? containerWidth : targetR);
            mTargetRect.bottom = (targetB >= containerHeight ? containerHeight : targetB);

            // 第一次布局的时候，上一次的rect数据是0，不用通知。
            if (!mFirstLayout && !mTargetRect.equals(mOldTargetRect) && mCallback != null) {
                mCallback.onTargetMoved(mTargetView, mTargetRect, mOldTargetRect);
            }
        } else {
            // Collapses the target to zero size and calls onTargetHidden on every pre-draw pass
            // while it stays outside, not only once.
            mTargetView.layout(0, 0, 0, 0);
            saveTargetRect();
            resetRect(mTargetRect);

            if (mCallback != null) {
                mCallback.onTargetHidden();
            }
        }

        if (mFirstLayout) {
            mFirstLayout = false;
        }
    }

    private void updateAnchorWH() {
        if (mContainerView == null || mAnchorView == null || mTargetView == null) {
            return;
        }

        // anchor view宽高变化时同步到目标view
        if (mAnchorViewWith != mAnchorView.getWidth() || mAnchorViewHeight != mAnchorView.getHeight()) {
            mAnchorViewWith = mAnchorView.getWidth();
            mAnchorViewHeight = mAnchorView.getHeight();
            ViewGroup.LayoutParams p = mTargetView.getLayoutParams();
            p.width = mAnchorViewWith;
            p.height = mAnchorViewHeight;
            mTargetView.setLayoutParams(p);
        }
    }

    private void saveTargetRect() {
        mOldTargetRect.top = mTargetRect.top;
        mOldTargetRect.left = mTargetRect.left;
        mOldTargetRect.right = mTargetRect.right;
        mOldTargetRect.bottom = mTargetRect.bottom;
    }

    private void resetTargetRect() {
        resetRect(mTargetRect);
        resetRect(mOldTargetRect);
    }

    private void resetRect(Rect rect) {
        rect.left = 0;
        rect.top = 0;
        rect.right = 0;
        rect.bottom = 0;
    }

    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            layoutTarget();
            // Returning true lets the draw proceed; the listener only repositions views.
            return true;
        }
    };

    public void setCallback(TargetListener callback) {
        mCallback = callback;
    }

    public interface TargetListener {
        /**
         * 目标view的位置变化时
         */
        void onTargetMoved(View target, Rect newRect, Rect oldRect);

        /**
         * 当移出屏幕不可见
         */
        void onTargetHidden();
    }

}
