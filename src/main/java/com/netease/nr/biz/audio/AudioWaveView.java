/*
 * Draws an animated bar display on an ImageView while running is set. With a drawable set, onDraw
 * tiles it in columns across the width, each column a random stack of 1 to 8 copies rising from
 * the bottom. With no drawable, it shows one image from imageIds, picking a different one each
 * frame. While running, each draw posts another redraw 450 ms later, so setRunning(true) starts
 * the loop and false lets it end. Measuring sizes the view to fit eight tiles or the image's
 * aspect ratio.
 */
package com.netease.nr.biz.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.news.lite.R;

/**
 * 音频播放时展示的波动条
 *
 */
public class AudioWaveView extends ImageView {

    private boolean running;

    /**
     * Keeps the drawable's own bounds so they can be restored after it is drawn repeatedly at tile
     * positions.
     */
    private final Rect savedBounds = new Rect();

    /**
     * Gap between tiles and columns: 5 dp, set in init.
     */
    private int spacing;

    private int[] imageIds = {
            R.drawable.vm,
            R.drawable.vn,
            R.drawable.vo,
            R.drawable.vp,
            R.drawable.vq,
            R.drawable.vr,
            R.drawable.vs,
    };
    /**
     * -1 means nothing has been picked yet; when not running it is clamped to 0.
     */
    private int currentIndex = -1;

    public AudioWaveView(Context context) {
        super(context);
        init();
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        spacing = (int) (5 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int intrinsicHeight = drawable.getIntrinsicHeight();
            // The height fits eight tiles and their gaps, e.g. a tile 10 px high with 15 px
            // spacing gives (10+15)*8 = 200 px; the width stays as measured by super.
            int height = (intrinsicHeight + spacing) * 8;
            this.setMeasuredDimension(getMeasuredWidth(), height);
        } else {
            // This call also advances the picked image when running, so measuring can change which
            // image is drawn next.
            drawable = getRandomDrawable();
            if (drawable != null) {
                int width = getMeasuredWidth();
                if (width == 0) {
                    width = drawable.getIntrinsicWidth();
                }
                int intrinsicHeight = drawable.getIntrinsicHeight();
                int intrinsicWidth = drawable.getIntrinsicWidth();
                // The height follows the image's aspect ratio: a 100x50 image at width 300 gives
                // 150, and a zero width falls back to the intrinsic width.
                int height = (int) ((float) (intrinsicHeight * width) / intrinsicWidth);
                this.setMeasuredDimension(width, height);
            }
        }
    }

    private Drawable getRandomDrawable() {
        int count = imageIds == null ? 0 : imageIds.length;
        if (count == 0) {
            return null;
        }
        int index = this.currentIndex;
        if (running) {
            // On a random hit equal to the current index it steps one ahead, wrapping to 0, so
            // consecutive frames differ: with 7 images and current 6, a roll of 6 becomes 7 and
            // then 0.
            index = Math.max(0, Math.min(count - 1, (int) (count * Math.random())));
            if (currentIndex == index) {
                currentIndex++;
            } else {
                currentIndex = index;
            }
            if (currentIndex >= count) {
                currentIndex = 0;
            }
        } else {
            // When stopped, the current image is kept, with -1 becoming 0.
            index = Math.max(0, Math.min(count - 1, index));
            currentIndex = index;
        }
        return getResources().getDrawable(imageIds[currentIndex]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // When stopped with a drawable set, nothing is drawn at all.
            if (!running) {
                return;
            }
            savedBounds.set(drawable.getBounds());

            int measuredWidth = getWidth();
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            // Column i starts at spacing*i + (i-1)*width, and the loop keeps a gap on the right:
            // with a 10 px tile, 5 px spacing and a 60 px view, columns sit at x=5, 20 and 35, and
            // i=4 stops because 40+25 is not below 60.
            for (int i = 1; i * intrinsicWidth + spacing * (i + 1) < measuredWidth; i++) {
                int x = spacing * i + (i - 1) * intrinsicWidth;
                int total = 8;
                int count = (int) (Math.random() * total + 1);
                count = Math.max(1, Math.min(total, count));
                for (int j = 1; j <= count; j++) {
                    // j=1 sits at the bottom row, (total-1)*(spacing+height), and higher j stack
                    // upward to y=0, within the height reserved by onMeasure.
                    int y = (total - j) * (spacing + intrinsicHeight);
                    drawable.setBounds(x, y, x + intrinsicWidth, y + intrinsicHeight);
                    drawable.draw(canvas);
                }
            }
            drawable.setBounds(savedBounds);
        } else {
            drawable = getRandomDrawable();
            if (drawable != null) {
                savedBounds.set(drawable.getBounds());
                drawable.setBounds(0, 0, getWidth(), getHeight());
                drawable.draw(canvas);
                drawable.setBounds(savedBounds);
            }
        }
        if (running) {
            // The next frame is scheduled only from a running draw, so clearing running ends the
            // loop after one more frame.
            postInvalidateDelayed(450);
        }
    }

    /**
     * A layout pass is requested because the fallback size depends on the image's aspect ratio; a
     * null or empty array leaves the fallback drawing nothing.
     */
    public void setRandomImgArray(int[] imgIds) {
        this.imageIds = imgIds;
        requestLayout();
        invalidate();
    }

    /**
     * Starts the wave while audio plays and stops it after; the view is redrawn so onDraw takes
     * the new state.
     */
    public void setRunning(boolean running) {
        this.running = running;
        invalidate();
    }
}
