/*
 * Slides a window while painting a given view as the revealed background. The view is held through
 * a SoftReference; once that reference is cleared or the view is detached, canDraw turns false and
 * the offset stays at 0.
 */
package com.netease.newsreader.common.base.view.slide;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;

import java.lang.ref.SoftReference;

public class ViewSlideController extends ActivitySlideController {

    private SoftReference<View> viewRef;

    public ViewSlideController(Activity activity,View view, SlideListener listener){
        super(activity,listener);
        if(view!=null){
            viewRef = new SoftReference(view);
        }
    }

    @Override
    public void release() {
        if(viewRef!=null){
            viewRef.clear();
        }
    }

    @Override
    public boolean canDraw() {
        boolean res = viewRef != null && viewRef.get() != null;
        if(res && Build.VERSION.SDK_INT >= 19){
            res = viewRef.get().isAttachedToWindow();
        }
        return res;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        View view = viewRef.get();
        if(view == null) {
            return;
        }
        // Aligns the view's bottom with the layout's bottom: a layout 1920 high with a view 1800
        // high shifts the view down by 120.
        int offset = getSlideLayout().getHeight() - view.getHeight();
        if(offset != 0) {
            canvas.translate(0, offset);
        }
        view.draw(canvas);
    }
}
