/*
 * Draws a looping pull-down hint: a start icon centered near the top, a dashed vertical line from
 * its center, and a second icon that moves down and up with the line's end. Each onDraw advances
 * the animation one step and schedules the next frame 16 ms later. After cycleMax down-and-up
 * cycles, it stops scheduling and hides itself after 100 ms. Detaching stops all callbacks and
 * recycles both bitmaps.
 */
package com.netease.newsreader.newarch.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.util.crypto.SystemUtils;

public class PullRefreshGuideView extends View {
    private int startX, startY, topY;
    private int lineMaxY = 0;
    private int startWidth, startHeight;
    private int endWidth, endHeight;
    private int lineEndY = 0;
    /**
     * These offsets, in pixels, place the second icon's top-left corner to the left of and above
     * the start icon's center.
     */
    private int iconOffsetX = 135;
    private int iconOffsetY = 23;
    private int screenWidth;
    private boolean movingUp = false;
    private boolean detached = false;
    private int cycleCount;
    private RectF startRect, endRect;
    private Bitmap startBitmap, endBitmap;
    private Path dashPath = new Path();
    private Paint paint = new Paint();
    private PathEffect dashEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };
    private Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    public PullRefreshGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = SystemUtils.getScreenWidth();
        startBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.aun);
        endBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.auo);
        startWidth = startBitmap.getWidth();
        startHeight = startBitmap.getHeight();
        endWidth = endBitmap.getWidth();
        endHeight = endBitmap.getHeight();
        // The sum of the two dimensions gives the start icon's vertical center, and half the icon
        // height is subtracted to get its top edge.
        topY = getResources().getDimensionPixelSize(R.dimen.v8) + getResources().getDimensionPixelSize(R.dimen.gf);
        topY -= startHeight / 2;
        // On API 19 the top inset from SystemUtils is added, and the context must then be an
        // Activity for the cast to succeed.
        if (Build.VERSION.SDK_INT == 19) {
            topY += SystemUtils.getTopInset((Activity) getContext());
        }
        startX = 0 + screenWidth / 2;
        startY = topY + startHeight / 2;
        // The line travels at most 200 px below the start icon's center.
        lineMaxY = startY + 200;
        lineEndY = startY;
        // The start icon is centered on the screen width; for example, a width of 1080 and an icon
        // of 100 give 490 to 590.
        startRect = new RectF(0 + (screenWidth - startWidth) / 2, topY, 0 + (screenWidth - startWidth) / 2 + startWidth, topY + startHeight);
        endRect = new RectF(0 + screenWidth / 2 - iconOffsetX, topY + startHeight / 2 - iconOffsetY,
                0 + screenWidth / 2 - iconOffsetX + endWidth, topY + startHeight / 2 - iconOffsetY + endHeight);
    }

    private int cycleMax = 3;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFFFFFF);
        // The path is rebuilt and then reset each frame so that segments do not accumulate across
        // draws.
        dashPath.moveTo(startX, startY);
        dashPath.lineTo(startX, lineEndY);
        paint.setPathEffect(dashEffect);
        canvas.drawPath(dashPath, paint);
        dashPath.reset();
        canvas.drawBitmap(startBitmap, null, startRect, paint);
        canvas.drawBitmap(endBitmap, null, endRect, paint);
        // Direction flips at the ends: the line moves down 8 px per frame until it reaches
        // lineMaxY, which takes 25 frames for 200 px, then moves up 16 px per frame back to
        // startY.
        if (lineEndY >= lineMaxY) {
            movingUp = true;
        } else if (lineEndY <= startY) {
            movingUp = false;
        }
        if (movingUp) {
            lineEndY -= 16;
            endRect.set(endRect.left, endRect.top - 16, endRect.right, endRect.bottom - 16);
        } else if (lineEndY < lineMaxY) {
            lineEndY += 8;
            endRect.set(endRect.left, endRect.top + 8, endRect.right, endRect.bottom + 8);
        }
        if (!detached) {
            if (cycleCount < cycleMax) {
                postDelayed(invalidateRunnable, 16);
            } else {
                // Once the cycle limit is reached, no further frame is posted, so drawing stops
                // unless something else invalidates the view.
                removeCallbacks(invalidateRunnable);
                postDelayed(hideRunnable, 100);
            }
        } else {
            removeCallbacks(hideRunnable);
            removeCallbacks(invalidateRunnable);
        }
        // A cycle is counted when the upward leg reaches the start point.
        if (movingUp && lineEndY <= startY) {
            cycleCount++;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Setting detached makes a later onDraw cancel its callbacks instead of rescheduling them.
        detached = true;
        removeCallbacks(hideRunnable);
        removeCallbacks(invalidateRunnable);
        if (startBitmap != null && !startBitmap.isRecycled()) {
            startBitmap.recycle();
        }
        if (endBitmap != null && !endBitmap.isRecycled()) {
            endBitmap.recycle();
        }
        super.onDetachedFromWindow();
    }
}
