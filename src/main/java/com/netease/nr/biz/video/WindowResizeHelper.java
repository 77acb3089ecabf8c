/*
 * Shrinks the activity's content view while the soft keyboard is up. A global layout listener
 * compares the visible window frame with the root view height. When more than a quarter is hidden
 * it sets the content height to the visible part, and otherwise back to match-parent. The
 * constructor takes the first child of the content frame, saves a copy of its layout params and
 * registers the listener; removeListener restores that copy.
 */
package com.netease.nr.biz.video;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.netease.util.system.SystemUtils;

/**
 * 软键盘弹出时根据可见区域调整内容布局的高度
 */

public class WindowResizeHelper {

    private View contentView;

    private FrameLayout.LayoutParams contentParams;

    private FrameLayout.LayoutParams originalParams;

    private int previousVisibleHeight;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;

    private boolean heightCaptured = false;

    private int fullHeight;

    public WindowResizeHelper(Activity delegatedContext) {
        // On API 19 and lower, or without an activity, nothing is set up and contentView stays
        // null.
        if (delegatedContext == null || Build.VERSION.SDK_INT <= 19) {
            return;
        }

        FrameLayout content = (FrameLayout) delegatedContext.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        if (contentView != null) {
            contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            originalParams = new FrameLayout.LayoutParams(contentParams);

            attachListener();
        }
    }

    /**
     * Any earlier listener is removed first, so at most one is registered. This needs the content
     * view found by the constructor.
     */
    public void attachListener() {
        if (Build.VERSION.SDK_INT <= 19) {
            return;
        }
        removeListener();

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!heightCaptured) {
                    fullHeight = contentView.getHeight();
                    heightCaptured = true;
                }

                adjustContentHeight();
            }
        };

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void removeListener() {
        if (Build.VERSION.SDK_INT <= 19) {
            return;
        }
        if (layoutListener != null && contentView != null) {
            contentParams = new FrameLayout.LayoutParams(originalParams);
            contentView.setLayoutParams(contentParams);
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
    }

    private void adjustContentHeight() {
        int frameHeight = getVisibleFrameHeight();

        // previousVisibleHeight starts at 0, so the first layout always goes through. Later
        // layouts with the same visible height are skipped, which keeps the requestLayout below
        // from reapplying the same height on every pass.
        if (frameHeight == previousVisibleHeight) {
            //可见高度未变化时不处理
            return;
        } else {
            //将可显示区域与完整显示区域起始值相减，如果超过四分之一则判定软键盘显示
            int rootViewHeight = contentView.getRootView().getHeight();
            int diffHeight = rootViewHeight - frameHeight;
            // Example: a root of 2000 px and a visible height of 1200 px differ by 800, above 500,
            // so the height becomes 1200 plus getForegroundActivityState(). A visible height of
            // 1950 px differs by 50 and gives match-parent.
            if (diffHeight > (rootViewHeight / 4)) {
                if (Build.VERSION.SDK_INT > 19) {
                    //沉浸式模式下高度要加上帘头的高度
                    contentParams.height = rootViewHeight - diffHeight
                            + SystemUtils.getForegroundActivityState();
                } else {
                    contentParams.height = rootViewHeight - diffHeight;
                }
            } else {
                contentParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            contentView.setLayoutParams(contentParams);
            contentView.requestLayout();
            previousVisibleHeight = frameHeight;
        }
    }

    /**
     * 获取界面可用的显示高度
     */
    private int getVisibleFrameHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;
        return visibleHeight;
    }
}
