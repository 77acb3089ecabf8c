/*
 * Holds animation frames in an active list (being drawn) and an idle list (reset, waiting for
 * reuse). acquire tries a reusable active frame of the requested type, then an idle one, and only
 * then builds a new one. Callers start the frame and pass it to add, and recycle moves it back to
 * idle. Neither list is synchronized.
 */
package com.netease.nr.base.view.decorationview;

import com.netease.cm.core.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class AnimationFramePool {
    private static final String TAG = "AnimationFramePool";

    private List<AnimationFrame> activeFrames;
    private List<AnimationFrame> idleFrames;
    /**
     * Limit that add checks against the combined size of both lists.
     */
    private int capacity;

    AnimationFramePool(int maxPoolSize) {
        this.capacity = maxPoolSize;
        activeFrames = new ArrayList<>(maxPoolSize);
        idleFrames = new ArrayList<>(maxPoolSize);
    }

    public boolean hasActiveFrames() {
        return !activeFrames.isEmpty();
    }

    public List<AnimationFrame> getActiveFrames() {
        return activeFrames;
    }

    /**
     * Returns null when there is no reusable active frame, no idle frame and no createFrame case
     * for the type.
     */
    public AnimationFrame acquire(int animType) {

        AnimationFrame frame = findActive(animType);
        if (frame != null) {
            return frame;
        }

        frame = takeIdle(animType);

        if (frame != null) {
            return frame;
        }

        frame = createFrame(animType);

        return frame;
    }

    private int size() {
        return activeFrames.size() + idleFrames.size();
    }

    public void add(AnimationFrame frame) {
        Logger.info(TAG, "add in thread named " + Thread.currentThread().getName());
        if (frame == null) {
            return;
        }
        // A frame that is not running, or that arrives when the pool already holds more than
        // capacity frames, is not tracked. The contains check stops a reused active frame from
        // being listed twice.
        if (frame.isRunning() && size() <= capacity) {
            if (!activeFrames.contains(frame)) {
                activeFrames.add(frame);
            }
        }

    }

    public void recycleAll() {
        Logger.info(TAG, "recycle in thread named " + Thread.currentThread().getName());
        // Walks backwards because recycle removes each frame from activeFrames.
        for (int i = activeFrames.size() - 1; i >= 0; i--) {
            recycle(activeFrames.get(i));
        }
    }

    public void recycle(AnimationFrame frame) {
        Logger.info(TAG, "recycle in thread named " + Thread.currentThread().getName());

        // Reset clears the frame's particles and flags before it is parked in the idle list.
        frame.reset();
        activeFrames.remove(frame);
        idleFrames.add(frame);
    }


    private AnimationFrame createFrame(int animType) {
        // Each type is a single bit (1, 2 or 4), matching the bits LaunchType builds. Any other
        // value, including a combination of bits or 0, yields null.
        switch (animType) {
            case 1: {
                return new LikeCountDecoration(400L);
            }
            case 2: {
                return new FallingParticleGenerator(300L);
            }
            case 4: {
                return new BurstParticleGenerator(1100L);
            }
            default: {
                return null;
            }
        }
    }


    private AnimationFrame takeIdle(int animType) {
        for (int i = idleFrames.size() - 1; i >= 0; i--) {
            if (idleFrames.get(i).getAnimType() == animType) {
                return idleFrames.remove(i);
            }
        }
        return null;
    }

    private AnimationFrame findActive(int animType) {
        for (int i = activeFrames.size() - 1; i >= 0; i--) {
            AnimationFrame frame = activeFrames.get(i);
            if (frame.getAnimType() == animType && frame.isReusable()) {
                return frame;
            }
        }

        return null;
    }
}
