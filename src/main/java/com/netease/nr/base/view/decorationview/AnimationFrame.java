/*
 * Contract for a pooled animation: start places it at a touch point, advance moves it by a time
 * step and returns the particles to draw, and reset clears it.
 */
package com.netease.nr.base.view.decorationview;

import com.netease.nr.base.view.decorationview.DecorationBitmaps.BitmapProvider;

import java.util.List;

public interface AnimationFrame {
    boolean isReusable();

    boolean isRunning();


    List<DecorationParticle> advance(long millis);

    void setRecycleListener(FrameRecycleListener recycleListener);


    void start(float touchX, float touchY, int clickCount, int elementType, BitmapProvider provider);

    void reset();

    int getAnimType();
}
