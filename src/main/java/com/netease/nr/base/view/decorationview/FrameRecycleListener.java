/*
 * Callback through which a frame that has run past its duration hands itself back for recycling.
 */
package com.netease.nr.base.view.decorationview;

public interface FrameRecycleListener {
    void onFrameRecycled(AnimationFrame frame);
}
