/*
 * Models a sprite launched from a point under constant downward acceleration, fading out near the
 * end of the frame. The constructor fixes its velocity from angle and speed; update computes the
 * position at the given time and writes it into the matrix and paint alpha.
 */
package com.netease.nr.base.view.decorationview;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * 掉落的粒子
 */

public class FallingParticle implements DecorationParticle {

    private float startX;
    private float startY;
    private double speed;
    private double angle;
    private double velocityX;
    private double velocityY;
    private int alpha;
    private float x;
    private float y;
    private boolean finished;

    private Matrix matrix;
    private Paint paint;
    private Bitmap bitmap;


    public FallingParticle(float startX, float startY, double angle, double speed, Bitmap bitmap) {
        this.startX = startX;
        this.startY = startY;
        this.angle = angle;
        this.speed = speed;
        this.bitmap = bitmap;
        matrix = new Matrix();
        paint = new Paint();
        alpha = 255;

        // Speed is in pixels per second; sine is negated because screen y grows downward, so
        // angles below 180 launch upward.
        velocityX = this.speed * Math.cos(this.angle * Math.PI / 180);
        velocityY = -this.speed * Math.sin(this.angle * Math.PI / 180);
    }

    @Override
    public Matrix getMatrix() {
        return matrix;
    }

    @Override
    public Paint getPaint() {
        return paint;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }


    @Override
    public void update(float dur, long total) {
        // Any time outside 0..total hides the particle and marks it finished, including a negative
        // time.
        if (dur < 0) {
            paint.setAlpha(0);
            finished = true;
            return;
        } else if (dur > total) {
            paint.setAlpha(0);
            finished = true;
            return;
        } else {
            float percent = dur / total;
            // Downward acceleration in px/s²: at t = 0.2 s gravity adds 8000 * 0.04 / 2 = 160 px
            // to y.
            float a = 8000f;
            float t = dur / 1000;

            matrix.reset();

            x = (float) (startX + velocityX * t);
            y = (float) (startY + velocityY * t + a * t * t / 2);

            // The last 20% fades linearly: at percent 0.9 alpha is 255 * 5 * 0.1, about 127,
            // reaching 0 at the end.
            if (percent > 0.8f) {
                paint.setAlpha((int) (alpha * 5 * (1 - percent)));
                matrix.postTranslate(x, y);
            } else {
                paint.setAlpha(alpha);
                matrix.postTranslate(x, y);
            }
        }
    }
}
