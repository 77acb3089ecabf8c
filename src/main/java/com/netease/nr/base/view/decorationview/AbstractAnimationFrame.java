/*
 * Base for time-limited particle animations. start resets the frame and builds its particles
 * through createElements. Each advance call adds the interval to an elapsed clock, drops finished
 * particles and updates the rest against elapsed time and duration. Once elapsed time passes
 * duration, the frame stops and notifies its recycle listener.
 */
package com.netease.nr.base.view.decorationview;

import com.netease.nr.base.view.decorationview.DecorationBitmaps.BitmapProvider;

import java.util.Iterator;
import java.util.List;

public abstract class AbstractAnimationFrame implements AnimationFrame {
    protected List<DecorationParticle> elements;

    protected long duration;


    /**
     * Milliseconds summed from advance calls since start; compared with duration to end the frame.
     */
    private float elapsedTime;

    protected int clickCount;
    protected int launchType;

    private FrameRecycleListener recycleListener;

    private boolean running;

    public AbstractAnimationFrame(long duration) {
        this.duration = duration;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean isReusable() {
        return false;
    }

    @Override
    public List<DecorationParticle> advance(long interval) {
        elapsedTime += interval;
        // The test is strictly greater. With duration 400 and 16 ms steps, the 25th call reaches
        // 400 and still updates, and the 26th (416) ends the frame.
        if (elapsedTime > duration) {
            running = false;
            if (recycleListener != null) {
                // The listener may reset this frame, which clears elements, so the list returned
                // below is then empty.
                recycleListener.onFrameRecycled(this);
            }
        } else {
            Iterator<DecorationParticle> iterator = elements.iterator();
            DecorationParticle particle;
            while (iterator.hasNext()) {
                particle = iterator.next();
                if (particle.isFinished()) {
                    iterator.remove();
                } else {
                    particle.update(elapsedTime, duration);
                }
            }
        }

        return elements;
    }

    @Override
    public void setRecycleListener(FrameRecycleListener recycleListener) {
        this.recycleListener = recycleListener;
    }

    @Override
    public void start(float touchX, float touchY, int clickCount, int elementType, BitmapProvider provider) {
        // Resetting first lets an idle pooled frame restart without particles or counts left from
        // its last run.
        reset();
        running = true;
        this.clickCount = clickCount;
        this.launchType = elementType;
        elements = createElements(touchX, touchY, provider);
    }

    protected abstract List<DecorationParticle> createElements(float touchX, float touchY, BitmapProvider provider);

    @Override
    public void reset() {
        elapsedTime = 0;
        if (elements != null) {
            elements.clear();
        }
        running = false;
        clickCount = 0;
        launchType = 0;
    }


}
