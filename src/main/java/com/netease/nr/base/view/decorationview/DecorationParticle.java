/*
 * One sprite of a decoration animation, exposing the bitmap, matrix and paint that update prepares
 * for an elapsed time.
 */
package com.netease.nr.base.view.decorationview;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * 动画的粒子
 */

public interface DecorationParticle {

    Matrix getMatrix();

    Paint getPaint();

    Bitmap getBitmap();

    boolean isFinished();

    void update(float dur, long total);

}
