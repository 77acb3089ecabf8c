/*
 * Draws a themed band behind the list's top: the left and right bitmaps at the screen edges, with
 * a solid rectangle in the paint color between them. The band is shifted up by scrollOffset, which
 * the scroll listener accumulates from each dy and dispatchDraw resets to 0 when the list reports
 * no vertical offset. refreshTheme reloads the bitmaps and paint color for the current theme and
 * rebuilds the middle rectangle.
 */
package com.netease.newsreader.newarch.news.list.zhifou;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.utils.app.SystemUtils;

/**
 * 在列表顶部绘制随列表滚动的背景图。
 */
public class ZhifouRecyclerView extends RecyclerView {

    /**
     * Sum of vertical scroll deltas since the last reset; the canvas is translated by its negative
     * so the band moves with the content.
     */
    private int scrollOffset;

    /**
     * Gap between the bitmaps: from the left bitmap's width to the screen width minus the right
     * bitmap's width, as tall as the left bitmap. It is built only when both bitmaps decoded.
     */
    private Rect middleRect;
    private Paint paint;
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;

    public ZhifouRecyclerView(Context context) {
        super(context);
        initView();
    }

    public ZhifouRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ZhifouRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollOffset += dy;
            }
        });
        loadBitmaps();
        paint = new Paint();
        paint.setColor(CommonManager.getInstance().getDeviceManager().getColorStateList3(getContext(), R.color.o1).getDefaultColor());
        paint.setAntiAlias(true);
        if (leftBitmap != null && rightBitmap != null) {
            middleRect = new Rect(leftBitmap.getWidth(), 0, SystemUtils.getScreenWidth() - rightBitmap.getWidth(), leftBitmap.getHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (leftBitmap != null && !leftBitmap.isRecycled() && rightBitmap != null && !rightBitmap.isRecycled()) {
            canvas.save();
            // At the top of the list the offset is forced to 0, whatever deltas were summed.
            if (computeVerticalScrollOffset() <= 0) {
                scrollOffset = 0;
            }
            canvas.translate(0, -scrollOffset);
            // Past the left bitmap's height the band is off screen, so drawing is skipped; with a
            // 300px bitmap and an offset of 320, nothing is drawn.
            if (scrollOffset < leftBitmap.getHeight()) {
                canvas.drawBitmap(leftBitmap, 0, 0, paint);
                canvas.drawRect(middleRect, paint);
                canvas.drawBitmap(rightBitmap, middleRect.right, 0, paint);
            }
            canvas.restore();
        }
        // The band is drawn before the children, so list items cover it.
        super.dispatchDraw(canvas);
    }

    public void refreshTheme() {
        if (paint != null) {
            paint.setColor(CommonManager.getInstance().getDeviceManager().getColorStateList3(getContext(), R.color.o1).getDefaultColor());
        }
        loadBitmaps();
        if (leftBitmap != null && rightBitmap != null) {
            middleRect = new Rect(leftBitmap.getWidth(), 0, SystemUtils.getScreenWidth() - rightBitmap.getWidth(), leftBitmap.getHeight());
        }
    }

    /**
     * Old bitmaps are recycled before the themed resources are decoded. dispatchDraw checks for
     * null and recycled bitmaps, so a failed decode just leaves the band undrawn.
     */
    private void loadBitmaps() {
        if (leftBitmap != null) {
            leftBitmap.recycle();
            leftBitmap = null;
        }
        if (rightBitmap != null) {
            rightBitmap.recycle();
            rightBitmap = null;
        }

        leftBitmap = BitmapFactory.decodeResource(getResources(), CommonManager.getInstance().getDeviceManager().getThemeDrawableRes(getContext(), R.drawable.ah3));
        rightBitmap = BitmapFactory.decodeResource(getResources(), CommonManager.getInstance().getDeviceManager().getThemeDrawableRes(getContext(), R.drawable.ah4));
    }
}
