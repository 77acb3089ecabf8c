package com.netease.newsreader.common.image.old;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Image handling shared by the picture viewers: an animated image (gif) runs only while it is
 * the shown drawable of an attached view.
 */
public class NTESImageView {

    public static void handleSetImageDrawable(ImageView view, Drawable drawable, ImageDisplay display) {
        stopAnimation(view.getDrawable(), drawable);
        display.showDrawable(drawable);
        startAnimation(drawable);
    }

    /**
     * The view has already run its own detach; the running animation is stopped.
     */
    public static void handleDetachedFromWindow(ImageView view, ImageDisplay display) {
        stopAnimation(view.getDrawable(), null);
    }

    public static void applyImageDrawable(ImageView view, Drawable drawable, ImageDisplayable display) {
        stopAnimation(view.getDrawable(), drawable);
        display.applyDrawable(drawable);
        startAnimation(drawable);
    }

    /**
     * Stops the running animation, then lets the view run its own detach.
     */
    public static void detachImage(ImageView view, ImageDisplayable display) {
        stopAnimation(view.getDrawable(), null);
        display.detachView();
    }

    private static void stopAnimation(Drawable old, Drawable next) {
        if (old != next && old instanceof Animatable && ((Animatable) old).isRunning()) {
            ((Animatable) old).stop();
        }
    }

    private static void startAnimation(Drawable drawable) {
        if (drawable instanceof Animatable && !((Animatable) drawable).isRunning()) {
            ((Animatable) drawable).start();
        }
    }
}
