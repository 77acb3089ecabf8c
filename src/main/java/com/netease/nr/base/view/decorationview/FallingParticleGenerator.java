/*
 * Creates one batch of falling particles per tap, all launched at once from the tap point with
 * random angle and speed. The count comes from the provider; the emoji limit sets how many use
 * emoji bitmaps, and these are added after the background ones.
 */
package com.netease.nr.base.view.decorationview;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 掉落的粒子
 */

public class FallingParticleGenerator extends AbstractAnimationFrame {

    public FallingParticleGenerator(long duration) {
        super(duration);
    }

    @Override
    protected List<DecorationParticle> createElements(float x, float y, DecorationBitmaps.BitmapProvider provider) {
        int count = provider.getRandomCount();
        int emoji = provider.getLimit();
        List<DecorationParticle> particles = new ArrayList<>(count);
        // Count 5 with limit 2 gives 3 background and 2 emoji particles; if the limit exceeds the
        // count, only limit emoji particles are made.
        for (int i = 0; i < count - emoji; i++) {
            addParticle(x, y, particles, false, provider);
        }
        for (int j = 0; j < emoji; j++) {
            addParticle(x, y, particles, true, provider);
        }
        return particles;
    }

    private List<DecorationParticle> addParticle(float x, float y, List<DecorationParticle> particles, boolean emoji, DecorationBitmaps.BitmapProvider provider) {
        Random random = new Random();
        // Angle 70..209 degrees and speed 2500..2999 px/s, so most particles go up before gravity
        // pulls them down.
        double angle = 70 + random.nextInt(140);
        double speed = 2500 + random.nextInt(500);
        FallingParticle particle = new FallingParticle(x, y, angle, speed, emoji ? provider.getRandomEmoji() : provider.getRandomBackground());
        particles.add(particle);
        return particles;
    }

    @Override
    public int getAnimType() {
        return 2;
    }
}
