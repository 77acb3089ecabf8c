/*
 * Drops copies of one bitmap from the top of the layout. startRain decodes the file, clears
 * earlier drops, adds five FallingImageViews at random x positions and starts a TimeAnimator;
 * every tick moves each drop by its own random speeds. A drop past half the height adds another
 * while the rain is younger than duration milliseconds and fewer than 15 drops exist. Drops
 * leaving the bottom or right edge are removed, and the animator ends once none remain. Detaching
 * from the window clears the drops, frees the bitmap and cancels the animator.
 */
package com.netease.newsreader.newarch.live.studio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.animation.TimeAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.Random;

/**
 * 图片从顶部随机位置落下的动画布局
 */
public class SurpriseRainLayout extends FrameLayout{

    private long startTime;
    // 开始后持续补充新图片的时长(毫秒)
    private long duration = 5000;
    private final Random random = new Random();
    private Bitmap bitmap;
    private int itemWidth;
    private int itemHeight;
    private TimeAnimator animator;

    public SurpriseRainLayout(Context context) {
        this(context, null);
    }

    public SurpriseRainLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurpriseRainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        // The drop size comes from the screen, not the image: each side is the same fraction of
        // the screen width or height. For example, 1080 by 1920 pixels gives 93 by 166.
        itemWidth = (int) (0.086666666f * widthPixels);
        itemHeight = (int) (0.086666666f * heightPixels);
        bitmap = BitmapFactory.decodeFile(path);
    }

    public void startRain(String photo) {
        if(TextUtils.isEmpty(photo)){
            return;
        }

        loadBitmap(photo);

        removeAllViews();

        // The previous animator is cancelled so two listeners never move the same drops.
        if (animator != null) {
            animator.cancel();
        }
        animator = new TimeAnimator();
        animator.setTimeListener(new TimeAnimator.TimeListener() {
            @Override
            public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
                int currentChildCount = getChildCount();
                if (currentChildCount > 0) {
                    for (int i = 0; i < currentChildCount; i++) {
                        final View view = getChildAt(i);
                        // Speeds are per 200 ms. A 16 ms tick with a vertical speed of 100 moves a
                        // drop 0.08 × 100 = 8 pixels.
                        if (view instanceof FallingImageView) {
                            ((FallingImageView) view).advance(deltaTime / 200.0f);
                        }
                    }
                } else {
                    // Ending here stops the ticks once every drop has left the layout.
                    animator.end();
                }
            }
        });

        for (int i = 0; i < 5; i++) {
            addDrop();
        }
        // Marks the start of the refill window that advance checks against duration.
        startTime = System.currentTimeMillis();
        animator.start();
    }

    private void addDrop() {
        FallingImageView drop = new FallingImageView(getContext());
        drop.setImageBitmap(bitmap);
        addView(drop, new ViewGroup.LayoutParams(itemWidth, itemHeight));
        drop.reset();
    }

    /**
     * Returns a whole-number value between the two bounds inclusive, in either order. Example:
     * (-30, 30) calls nextInt(61), giving 0 to 60, plus -30, which gives -30 to 30. A reversed
     * pair such as (200, 100) still yields 100 to 200.
     */
    private float randomInRange(float min, float max) {
        if (min > max) {
            return random.nextInt((int)(min - max + 1)) + max;
        }
        return random.nextInt((int)(max - min + 1)) + min;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeAllViews();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if(animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    private class FallingImageView extends ImageView {

        /**
         * Set once per drop in the constructor: horizontal from -30 to 30 and vertical from 80 to
         * 150, both per unit of delta.
         */
        public float horizontalSpeed;
        public float verticalSpeed;

        private SurpriseRainLayout parentLayout;

        public FallingImageView(Context context) {
            this(context, null);
        }

        public FallingImageView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public FallingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            parentLayout = SurpriseRainLayout.this;
            horizontalSpeed = randomInRange(-30f, 30f);
            verticalSpeed = randomInRange(80f, 150f);
        }

        public void reset() {
            // Places the drop at a random x between the parent's left plus one drop width and its
            // right minus one drop width. If the parent is narrower than that, the bounds reverse
            // and randomInRange still handles them. y is set to the parent's top value.
            measure(0, 0);
            final int imageWidth = getMeasuredWidth();
            float minVisibleX = parentLayout.getTop();
            float xMin = parentLayout.getLeft() + imageWidth;
            float xMax = parentLayout.getRight() - imageWidth;
            ViewHelper.setX(this, (int) randomInRange(xMin, xMax));
            ViewHelper.setY(this, minVisibleX);
        }

        public void advance(float delta) {
            float x = ViewHelper.getX(this) + horizontalSpeed * delta;
            float y = ViewHelper.getY(this) + verticalSpeed * delta;

            // 落过一半高度时补充新图片，限定时长和数量
            if (y > parentLayout.getHeight() / 2 && System.currentTimeMillis() - startTime < duration && parentLayout.getChildCount() < 15) {
                // This check runs on every tick, so one drop below the midpoint keeps adding drops
                // each frame until there are 15 or the time runs out.
                addDrop();
            }

            // Only the bottom and right edges remove a drop. A drop drifting off the left side
            // keeps falling until it passes the bottom.
            if (y > parentLayout.getHeight() || x > parentLayout.getWidth()) {
                parentLayout.removeView(this);
            } else {
                ViewHelper.setX(this, x);
                ViewHelper.setY(this, y);
            }
        }
    }
}
