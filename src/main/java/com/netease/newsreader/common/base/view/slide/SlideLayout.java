/*
 * A FrameLayout that draws its children shifted right by contentLeft, with a shadow along their
 * left edge and, through its DrawListener, a background in the strip they uncover. The controller
 * writes the offset through setContentLeft, which redraws only when the value really changes.
 * While the offset is nonzero, touch events are intercepted and kept from the children.
 */
package com.netease.newsreader.common.base.view.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.netease.res.ResourceIds;

public class SlideLayout extends FrameLayout {

    private int contentLeft;

    private int contentLayoutLeft;

    private Drawable shadowDrawable;

    private DrawListener drawListener;

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowDrawable = getResources().getDrawable(ResourceIds.ActionBarIconIds.shadow_left);
    }

    public SlideLayout(Context context) {
        this(context, null);
    }

    /**
     * 绘制监听
     *
     * @param listener
     */
    public void setDrawListener(DrawListener listener) {
        drawListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 正在有其他手势,则拦截
        if (contentLeft != 0) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setContentLeft(int left) {
        if (contentLeft == left) {
            return;
        }
        contentLeft = left;
        invalidate();
    }

    public int getContentLeft() {
        return contentLeft;
    }

    public void setContentLayoutLeft(int left) {
        if (contentLayoutLeft == left) {
            return;
        }
        contentLayoutLeft = left;
        requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // A listener that cannot draw resets the offset to 0 here, so the content is drawn
        // unshifted in this frame.
        if(drawListener!=null && !drawListener.canDraw()){
            contentLeft = 0;
        }

        if (contentLeft == 0) {
            // 没有偏移则直接正常绘制
            super.dispatchDraw(canvas);
            return;
        }

        if(drawListener!=null){
            drawListener.drawSlideBackground(canvas, contentLeft);
        }

        // 开始绘制侧滑布局及阴影
        if (contentLeft > getWidth()) {
            return;
        }

        canvas.save();
        canvas.translate(contentLeft, 0);
        drawShadow(canvas);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    private void drawShadow(Canvas canvas) {
        // The bounds end at x = 0 in the translated canvas, which places the shadow just left of
        // the shifted content's edge.
        shadowDrawable.setBounds(-shadowDrawable.getIntrinsicWidth(), 0,
                0, getHeight());
        shadowDrawable.draw(canvas);
    }


    /**
     * 绘制监听接口
     */
    public interface DrawListener{
        /**
         * 当前是否可以绘制
         * @return
         */
        boolean canDraw();

        /**
         * 当前内容滚动中，绘制滑动布局背景
         */
        void drawSlideBackground(Canvas canvas, int left);
    }
}
