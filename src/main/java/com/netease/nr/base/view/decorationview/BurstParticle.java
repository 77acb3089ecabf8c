/*
 * Models one sprite thrown out by a burst, with its flight fixed at construction and its pose
 * recomputed per frame. The constructor draws a random launch angle, tilt, alpha and scale, and
 * picks a lifetime and speed from the click count. update turns elapsed time into a straight-line
 * position and a grow-then-shrink scale in the shared matrix, and hides the sprite before its
 * start time and once its lifetime has passed.
 */
package com.netease.nr.base.view.decorationview;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

import java.util.Random;

/**
 * 烟花爆炸时放出去的粒子
 */

public class BurstParticle implements DecorationParticle {

    /**
     * Pixel sizes from dp, used as offsets that move the launch point left and up from the tap
     * position.
     */
    public static final float SIZE_LARGE = DisplayUtils.dpToPx(7f);
    public static final float SIZE_SMALL = DisplayUtils.dpToPx(2f);
    private Matrix matrix;
    private Paint paint;
    private Bitmap bitmap;
    private float rotation;
    private float scale;
    private long duration;
    private long startTime;
    private double speed;
    private double velocityX;
    private double velocityY;
    private float x;
    private float y;
    private float pivotY;
    private float pivotX;
    private float startX;
    private float startY;
    private float startAngle;
    private int alpha;
    private boolean finished;

    public BurstParticle(float x, float y, long initialTime, Bitmap bitmap, int clickCount) {
        Random random = new Random();
        // Angle 75..104 degrees, so the launch direction is close to straight up.
        startAngle = 75 + random.nextInt(30);
        rotation = random.nextInt(90) - 45;
        alpha = 50 + random.nextInt(130);
        // Scale factor 1.0..1.6 in steps of 0.1.
        scale = (float) (10 + random.nextInt(7)) / 10f;
        startX = x - SIZE_LARGE;
        startY = y - SIZE_SMALL;
        // A count other than 1, 2 or 3 leaves duration and speed at 0; update then treats the
        // particle as lasting the whole frame duration.
        switch (clickCount) {
            case 1:
                duration = 800;
                speed = 50 + random.nextInt(50);
                break;
            case 2:
                duration = 1400;
                speed = 300 + random.nextInt(50);
                break;
            case 3:
                duration = 1400;
                speed = 400 + random.nextInt(50);
                break;
        }
        this.bitmap = bitmap;
        this.startTime = initialTime;
        matrix = new Matrix();
        paint = new Paint();

        // Speed is in pixels per second; sine is negated because screen y grows downward, so 90
        // degrees moves the sprite straight up.
        velocityX = speed * Math.cos(startAngle * Math.PI / 180);
        velocityY = -speed * Math.sin(startAngle * Math.PI / 180);
        if (this.bitmap != null) {
            // Integer halves of the bitmap size put the pivot at its centre; with no bitmap the
            // pivot stays at 0,0.
            pivotY = this.bitmap.getHeight() / 2;
            pivotX = this.bitmap.getWidth() / 2;
        }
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
        if (duration == 0) {
            startTime = 0;
            duration = total;
        }
        dur -= startTime;
        if (dur < 0) {
            paint.setAlpha(0);
            return;
        } else if (dur > duration) {
            finished = true;
            paint.setAlpha(0);
            return;
        } else {
            paint.setAlpha(alpha);
            float percent = dur / duration;

            matrix.reset();

            // Age in seconds times velocity: with speed 100 at 90 degrees, an age of 500 ms puts
            // the sprite 50 px above startY.
            x = (float) (startX + velocityX * (dur / 1000));
            y = (float) (startY + velocityY * (dur / 1000));

            // Scale rises linearly to its peak at mid-life and falls back to zero: with scale 1.2,
            // percent 0.25 and 0.75 both give 0.3.
            if (percent < 0.5) {
                matrix.preScale(scale * percent, scale * percent, pivotX, pivotY);
            } else {
                matrix.preScale(scale * (1 - percent), scale * (1 - percent), pivotX, pivotY);
            }
            // Rotation is applied to the bitmap before scaling, both about its centre; the
            // translation comes last so it is not scaled.
            matrix.preRotate(rotation, pivotX, pivotY);
            matrix.postTranslate(x, y);
        }
    }
}
