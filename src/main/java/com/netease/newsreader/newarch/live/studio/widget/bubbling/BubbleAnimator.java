/*
 * Base class for the bubble animations. It holds a BubbleConfig of pixel sizes, counts and a
 * duration, and it owns one Random. createPath builds a two-segment wavy upward Path from the
 * bottom of the parent view, and randomOffset gives a random rotation. A subclass implements
 * animate to add the bubble view to the parent and move it along such a path.
 */
package com.netease.newsreader.newarch.live.studio.widget.bubbling;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BubbleAnimator {

    public static class BubbleConfig {
        public int startX;
        public int bottomMargin;
        public int horizontalRange; // 水平随机区间
        public int stepHeight;
        public int randomRange;
        public int waveDivisor;
        public int offsetX;
        public int width;
        public int height;
        public int duration; // ms

        /**
         * Reads ten entries, at indexes 0 to 9, from the styled attribute array. Each entry falls
         * back to a dimension or integer resource. Dimensions are truncated to whole pixels.
         */
        static BubbleConfig fromTypedArray(TypedArray attrs) {
            BubbleConfig config = new BubbleConfig();
            Resources res = attrs.getResources();
            config.startX = (int) attrs.getDimension(6,
                    res.getDimensionPixelOffset(R.dimen.kv));
            config.bottomMargin = (int) attrs.getDimension(7,
                    res.getDimensionPixelOffset(R.dimen.kw));
            config.horizontalRange = (int) attrs.getDimension(9,
                    res.getDimensionPixelOffset(R.dimen.ku));
            config.stepHeight = (int) attrs.getDimension(0,
                    res.getDimensionPixelOffset(R.dimen.kx));
            config.randomRange = (int) attrs.getDimension(1,
                    res.getDimensionPixelOffset(R.dimen.ky));
            config.waveDivisor = attrs.getInteger(3,
                    res.getInteger(R.integer.f));
            config.offsetX = (int) attrs.getDimension(8,
                    res.getDimensionPixelOffset(R.dimen.kz));
            config.width = (int) attrs.getDimension(5,
                    res.getDimensionPixelOffset(R.dimen.l1));
            config.height = (int) attrs.getDimension(4,
                    res.getDimensionPixelOffset(R.dimen.l0));
            config.duration = attrs.getInteger(2,
                    res.getInteger(R.integer.c));
            return config;
        }
    }

    final BubbleConfig config;
    private final Random random;

    BubbleAnimator(BubbleConfig config) {
        this.config = config;
        random = new Random();
    }

    abstract public void animate(View bubble, final ViewGroup parent);

    /**
     * Returns a value spread evenly over [-14.3, 14.3). PathBubbleAnimator uses it as the final
     * rotation in degrees.
     */
    float randomOffset() {
        return random.nextFloat() * 14.3f * 2 - 14.3f;
    }

    /**
     * With runningCount 1, metric 2, stepHeight 50 and a random value of 10, the rise is
     * 50*2+15+10=125. With waveDivisor 5 the control offset is 25. For a parent 800 px tall with
     * bottomMargin 40, the path starts at (startX,760), bends to (x1,698) and ends at (x2,635).
     */
    Path createPath(AtomicInteger runningCount, View parent, int metric) {
        Random r = this.random;
        // nextInt needs horizontalRange and randomRange to be greater than zero, or it throws
        // IllegalArgumentException.
        int x1 = r.nextInt(config.horizontalRange);
        int x2 = r.nextInt(config.horizontalRange);
        int y1 = parent.getHeight() - config.bottomMargin;
        // Each bubble still running adds 15 px to the rise, so bubbles launched while others are
        // in flight climb higher.
        int y2 = config.stepHeight * metric + runningCount.intValue() * 15 + r.nextInt(config.randomRange);
        // waveDivisor must not be zero. The control offset sets how far the Bezier control points
        // move vertically, which sets how strongly each segment bends.
        int controlOffset = y2 / config.waveDivisor;
        x1 = config.offsetX + x1;
        x2 = config.offsetX + x2;
        // The midpoint height must be computed while y2 still holds the rise. The next line turns
        // y2 into the absolute end height.
        int y3 = y1 - y2 / 2;
        y2 = y1 - y2;
        Path path = new Path();
        path.moveTo(config.startX, y1);
        path.cubicTo(config.startX, y1 - controlOffset, x1, y3 + controlOffset, x1, y3);
        path.lineTo(x1, y3);
        path.cubicTo(x1, y3 - controlOffset, x2, y2 + controlOffset, x2, y2);
        return path;
    }
}
