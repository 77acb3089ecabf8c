/*
 * Builds the burst particles for one tap, staggering their start times so the whole burst fills
 * the frame duration. The click count chooses how many particles there are, how long each one
 * flies and how long the frame lasts. Each particle's start offset is its emission index times a
 * fixed interval, so the last one ends exactly when the frame does. The emission index carries
 * over between calls until reset clears it.
 */
package com.netease.nr.base.view.decorationview;

import java.util.ArrayList;
import java.util.List;

/**
 * 放出去的烟花粒子
 */

public class BurstParticleGenerator extends AbstractAnimationFrame {

    public BurstParticleGenerator(long duration) {
        super(duration);
    }

    @Override
    protected List<DecorationParticle> createElements(float x, float y, DecorationBitmaps.BitmapProvider provider) {
        int extra;
        int emojiCount;
        switch (clickCount) {
            case 1:
                // For a count of 1 the frame lasts 1200 ms and each particle 800 ms, so with 3
                // particles the interval is 200 ms and the starts are 0, 200 and 400.
                emojiCount = provider.getLimit();
                duration = 1200;
                secondaryDuration = 800;
                extra = 3;
                break;
            case 2:
            case 3:
                extra = 7;
                emojiCount = provider.getLimit();
                duration = 2000;
                secondaryDuration = 1400;
                break;
            default:
                // For any other count every particle lives the whole frame, which makes the
                // interval 0 so all start together.
                extra = provider.getRandomCount();
                emojiCount = provider.getLimit();
                secondaryDuration = duration;
                break;
        }
        // a third of the particles use emoji bitmaps when any are allowed
        if (emojiCount != 0) {
            // Integer division: 3 particles give 1 emoji, 7 give 2.
            emojiCount = extra / 3;
        }

        List<DecorationParticle> particles = new ArrayList<>(extra);
        if (extra == 1) {
            interval = 0;
        } else {
            // Spreads the start times over the time not used by one particle's lifetime: (2000 -
            // 1400) / 6 = 100 ms for 7 particles.
            interval = (duration - secondaryDuration) / (extra - 1);
        }
        for (int i = 0; i < extra - emojiCount; i++) {
            addParticle(x, y, particles, false, provider);
        }
        // Emoji particles are emitted after the background ones, so they take the latest start
        // times.
        for (int j = 0; j < emojiCount; j++) {
            addParticle(x, y, particles, true, provider);
        }

        return particles;
    }

    private int emittedCount;
    private long interval;
    private long secondaryDuration;

    private List<DecorationParticle> addParticle(float x, float y, List<DecorationParticle> particles, boolean emoji, DecorationBitmaps.BitmapProvider provider) {
        // Start time is emittedCount * interval; incrementing afterward makes the first particle
        // start at 0.
        BurstParticle particle = new BurstParticle(x, y, emittedCount * interval, emoji ? provider.getRandomEmoji() : provider.getRandomBackground(), clickCount);
        particles.add(particle);
        emittedCount++;
        return particles;
    }

    @Override
    public void reset() {
        // Clears the emission index so the next burst starts again at offset 0.
        super.reset();
        emittedCount = 0;
        interval = 0;
        secondaryDuration = 0;
    }

    @Override
    public int getAnimType() {
        return 4;
    }
}
