/*
 * Collects target views, each with a bubble layout and a position callback, and shows them as a
 * BubbleLayout overlay added to the activity's content view. addItem records each target's rect
 * and lets the callback fill the item's margins. show creates the overlay once, and the overlay
 * calls updatePositions before every mask draw so rects and margins follow the targets. dismiss
 * removes the overlay and clears bubbleView so show can build a new one. The items list is handed
 * to BubbleLayout by reference; items added after show are not inflated, but updatePositions still
 * visits them.
 */
package com.netease.newsreader.common.base.view.bubble;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class BubbleTipBuilder {
    private Context context;
    private View anchorView;
    private List<BubbleItem> items;
    /**
     * Read only when show builds the overlay, so it must be set before show.
     */
    private boolean clickToDismiss = true;
    private BubbleLayout bubbleView;
    /**
     * Width of the default display, captured once; getAbsLocationInWindow folds x offsets beyond
     * it back into range.
     */
    private int displayWidth = 0;
    private boolean shown;
    private int backgroundColor = 0x99000000;
    private BubbleLayout.InflateListener inflateListener;
    /**
     * Public and set directly; when present it decides in show whether the overlay is made
     * visible, and it hears clicks after dismiss.
     */
    public BubbleListener listener;

    public BubbleTipBuilder(Context context) {
        // The context must be an Activity, since the cast below throws otherwise; the default
        // anchor is the activity's content view.
        this.context = context;
        items = new ArrayList<>();
        anchorView = ((Activity) this.context).findViewById(android.R.id.content);
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        displayWidth = d.getWidth();
    }

    /**
     * @param anchorView 指定父容器
     */
    public BubbleTipBuilder setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }


    /**
     * @param dismissAble 背景点击消失,默认可以消失
     */
    public BubbleTipBuilder setClickToDismiss(boolean dismissAble) {
        this.clickToDismiss = dismissAble;
        return this;
    }


    /**
     * @param backgroundColor   背景颜色，准确的说应该是蒙板颜色
     */
    public BubbleTipBuilder setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * @param inflateListener 可查看每一个layout view
     */
    public BubbleTipBuilder setInflateListener(BubbleLayout.InflateListener inflateListener) {
        this.inflateListener = inflateListener;
        return this;
    }

    /**
     * 重新计算每一项的位置和边距
     */
    public void updatePositions() {
        // Items whose rect cannot be computed, e.g. a null target, keep their previous rect and
        // margins.
        ViewGroup contentGroup = (ViewGroup) anchorView;
        for (BubbleItem item : items) {
            Rect targetRectF = getAbsLocationInWindow(contentGroup, item.target);
            if (targetRectF == null) {
                continue;
            }
            item.rect = new RectF(targetRectF);
            if (item.positionCallback != null) {
                // The callback receives the space right of and below the target inside the anchor;
                // e.g. an anchor 1080 wide and a target whose right is 900 give a rightSpace of
                // 180.
                item.positionCallback.computePosition(contentGroup.getWidth() - item.rect.right, contentGroup.getHeight() - item.rect.bottom, item.rect, item.margins);
            }
        }
    }

    /**
     * 添加一个蒙板项
     */
    public BubbleTipBuilder addItem(View target, int resId, PositionCallback positionCallback) {
        ViewGroup contentGroup = (ViewGroup) anchorView;
        // A null target yields no rect, and the item is silently not added.
        Rect rect = getAbsLocationInWindow(contentGroup, target);
        if (rect == null) {
            return this;
        }

        RectF targetRect = new RectF(rect);

        BubbleItem bubbleItem = new BubbleItem();
        bubbleItem.position = resId;
        bubbleItem.rect = targetRect;
        bubbleItem.target = target;

        // A callback is required unless resId is -1; the throw happens before the item is added,
        // so a failed call leaves items unchanged.
        if (positionCallback == null && resId != -1) {
            throw new IllegalArgumentException("onPosCallback can not be null.");
        }
        Margins margins = new Margins();
        // When a callback is given, margins are computed up front so the bubble can be placed when
        // BubbleLayout inflates it. updatePositions recomputes them before each mask draw.
        if (positionCallback != null) {
            positionCallback.computePosition(contentGroup.getWidth() - targetRect.right, contentGroup.getHeight() - targetRect.bottom, targetRect, margins);
        }
        bubbleItem.margins = margins;
        bubbleItem.positionCallback = positionCallback;
        items.add(bubbleItem);
        return this;
    }


    /**
     * 刷新展示UI
     */
    public boolean show() {
        // While an overlay exists, another call changes nothing and returns false until dismiss
        // clears it.
        if (bubbleView != null) {
            return false;
        }
        // items is created in the constructor and never set to null, so only an empty list is
        // refused here.
        if (items != null && items.size() > 0) {
            BubbleLayout bubbleView = new BubbleLayout(context,
                    this,
                    backgroundColor,
                    inflateListener,
                    items);

            boolean canShow = true;
            // For a non-Activity context the overlay is created and stored but not added to any
            // parent.
            if (context instanceof Activity) {
                ViewGroup parent = findContentGroup();
                if (listener != null) {
                    // The overlay is attached hidden before shouldShow is asked; if the answer is
                    // no it stays attached but gone, bubbleView is still set, and later show calls
                    // return false until dismiss.
                    bubbleView.setVisibility(View.GONE);
                    parent.addView(bubbleView);
                    if (listener.shouldShow()) {
                        bubbleView.setVisibility(View.VISIBLE);
                    } else {
                        bubbleView.setVisibility(View.GONE);
                        canShow = false;
                    }
                } else {
                    parent.addView(bubbleView);
                }
            }
            if (clickToDismiss) {
                // Dismissal runs before onClicked, so the listener sees the overlay already
                // removed.
                bubbleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        if (listener != null) {
                            listener.onClicked();
                        }
                    }
                });
            }
            this.bubbleView = bubbleView;
            shown = canShow;
            return canShow;
        }
        return false;
    }


    /**
     * Walks up from the anchor to the first view whose id is the content id; if none is found it
     * returns the top-most view reached, cast to ViewGroup.
     */
    public ViewGroup findContentGroup() {
        if (anchorView == null) {
            return null;
        }
        View pView = anchorView;
        while (pView.getParent() instanceof ViewGroup) {
            if (pView.getId() == android.R.id.content) {
                return (ViewGroup) pView;
            }
            pView = (View) pView.getParent();
        }
        return (ViewGroup) pView;
    }


    public void dismiss() {
        // Repeated calls, or a call before show, return at once.
        if (bubbleView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) bubbleView.getParent();
        // For a parent other than RelativeLayout or FrameLayout, the overlay is removed, and the
        // parent is then replaced in its own parent by its first child, which takes over the
        // parent's layout params.
        if (parent instanceof RelativeLayout || parent instanceof FrameLayout) {
            parent.removeView(bubbleView);
        } else {
            parent.removeView(bubbleView);
            View anchorView = parent.getChildAt(0);
            ViewGroup grandParent = (ViewGroup) parent.getParent();
            grandParent.removeView(parent);
            grandParent.addView(anchorView, parent.getLayoutParams());
        }
        // Clearing bubbleView lets a later show build a fresh overlay.
        bubbleView = null;
        shown = false;
    }



    public interface BubbleListener {
        boolean shouldShow();

        void onClicked();
    }


    /**
     * UI 坐标计算和绘制回调
     */
    public interface PositionCallback {
        void computePosition(float rightSpace, float bottomSpace, RectF targetRect, Margins margins);
    }


    /**
     * Float distances that BubbleLayout truncates to int pixel margins.
     */
    public static class Margins {
        public float bottom;
        public float left;
        public float right;
        public float top;
    }


    /**
     * BubbleItem数据模型
     */
    public static class BubbleItem {
        /**
         * 蒙板位置的布局
         */
        public int position = -1;

        /**
         * 这个Item 可用的有效区域
         */
        public RectF rect;

        /**
         * 有效区域要绘制到的位置
         */
        public Margins margins;

        /**
         * 目标 view
         */
        public View target;

        /**
         * UI 坐标计算和绘制回调
         */
        public PositionCallback positionCallback;
    }


    /**
     * 计算 result 在窗口中的绝对位置
     *
     * @param anchor
     * @param result
     */
    public Rect getAbsLocationInWindow(View anchor, View result) {

        if (result == null || anchor == null) {
            return null;
        }


        result.getContext();
        Rect rect = new Rect();
        Rect parentRect = new Rect();

        if (result == anchor) {
            // For the anchor itself the hit rect is in its parent's coordinates and is returned as
            // is.
            result.getHitRect(rect);
            return rect;
        }

        View pView = result;
        while (pView.getParent() instanceof ViewGroup) {
            if (pView != null) {
                // Each hit rect's left and top add that view's offset within its parent,
                // translation included.
                pView.getHitRect(parentRect);
                rect.left += parentRect.left;
                rect.top += parentRect.top;
            } else {
                return null;
            }
            pView = (View) pView.getParent();
        }
        if (displayWidth != 0 && rect.left > displayWidth) {
            // An x offset past the display width is folded back with modulo; e.g. displayWidth
            // 1080 and left 2300 give 140.
            rect.left = rect.left % displayWidth;
        }
        Log.d("BubbleTip", "getAbsLocationInWindow: result.left = "+rect.left+", widthDisplay = "+displayWidth);

        rect.right = rect.left + result.getMeasuredWidth();
        rect.bottom = rect.top + result.getMeasuredHeight();
        return rect;
    }

}
