/*
 * Hosts an activity's window content inside a SlideLayout so it can be dragged sideways, and pins
 * the offset at 0 whenever the subclass reports that it cannot draw.
 */
package com.netease.newsreader.common.base.view.slide;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.res.ResourceIds;

public abstract class ActivitySlideController extends SlideController {

    private Activity activity;

    public ActivitySlideController(Activity activity, SlideListener listener){
        super();
        this.activity = activity;
        setSlideListener(listener);
    }

    /**
     * 不可绘制时不允许偏移
     */
    @Override
    protected final int clampOffset(int offset) {
        if (!canDraw()) {
            return 0;
        }
        return super.clampOffset(offset);
    }

    /**
     * 将 DecorView 的子 View 移入侧滑布局
     */
    public void attach() {
        SlideLayout layout = (SlideLayout) LayoutInflater.from(activity).inflate(ResourceIds.LayoutRes2.base_slide_layout, null);
        attachLayout(layout);

        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        rootView.setBackgroundDrawable(null);
        // Always takes index 0 because each removal shifts the remaining children down; once the
        // loop ends, the SlideLayout is added as the decor view's only child.
        while (rootView.getChildCount() > 0) {
            View child = rootView.getChildAt(0);
            rootView.removeView(child);
            layout.addView(child);
        }
        rootView.addView(layout);
    }

    public void release(){

    }
}
