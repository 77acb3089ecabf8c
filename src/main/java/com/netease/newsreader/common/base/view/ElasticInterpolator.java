/*
 * Maps animation progress to an overshooting, decaying oscillation that settles at 1.
 */
package com.netease.newsreader.common.base.view;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {

    private double base = 2f;
    private float exponent = -10f;
    private float period;

    private final double defaultBase = 2f;
    private final float defaultExponent = -10f;

    public ElasticInterpolator(float period) {
        this.period = period;

        base = defaultBase;
        exponent = defaultExponent;
    }

    @Override
    public float getInterpolation(float input) {
        // Computes 1 + base^(exponent*t) * sin((t - period/4) * 2π / period); at t = 0 the sine is
        // -1, so the result is 0, and at t = 1 the default factor 2^-10 ≈ 0.001 brings it to about
        // 1; period must be nonzero.
        return (float) (1f + Math.pow(base, exponent * input) * Math.sin((input - period / 4) * 2 * Math.PI / period));
    }


    public void setBase(double base) {
        this.base = base;
    }

    public void setExponent(float exponent) {
        this.exponent = exponent;
    }

}
