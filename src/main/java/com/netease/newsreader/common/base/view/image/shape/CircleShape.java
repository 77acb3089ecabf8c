/*
 * Circle variant of ImageShape: fills and borders are circles centred in the view with a radius of
 * half the view width, and loaded bitmaps are cut by CircleTransformation. The drawing hooks are
 * called from the base class's drawBackground and drawBorder.
 */
package com.netease.newsreader.common.base.view.image.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.netease.cm.core.module.image.internal.BitmapTransformation;
import com.netease.cm.core.module.image.transformation.CircleTransformation;

public class CircleShape extends ImageShape {

    public CircleShape(ImageView imageView) {
        super(imageView);
    }

    @Override
    protected void drawShape(@NonNull Canvas canvas, Paint paint) {
        // Only the width sets the radius, so in a view that is not square the circle can overflow
        // the height or leave gaps at the sides.
        canvas.drawCircle(getImageView().getWidth() / 2.0f, getImageView().getHeight() / 2.0f, getImageView().getWidth() / 2.0f, paint);
    }

    @Override
    protected void drawBorderShape(@NonNull Canvas canvas, Paint paint, int borderWidth) {
        // A stroke straddles its path, so the radius is cut by half the border width to keep the
        // ring inside the view. For width 100 and border 4 the radius is 48, and the ring spans 46
        // to 50.
        canvas.drawCircle(getImageView().getWidth() / 2.0f, getImageView().getHeight() / 2.0f,
                (getImageView().getWidth() - borderWidth) / 2.0f, paint);
    }

    @Override
    public BitmapTransformation[] getTransformations(Context context) {
        return new BitmapTransformation[]{new CircleTransformation()};
    }
}
