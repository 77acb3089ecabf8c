package com.netease.nr.biz.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.view.image.NTESImageView2;

/**
 * Ad image taller than its view that moves as the list scrolls (视差广告): at the top of the list
 * it shows the image's top, at the bottom its bottom. The image is centre-cropped to the view
 * width and shifted from the centre by the view's place in the list.
 */
public class AdParallelImageView extends NTESImageView2 {

    /**
     * Place of the view in its list, 0 at the top to 1 at the bottom.
     */
    private float fraction = 0.5f;

    public AdParallelImageView(Context context) {
        super(context);
    }

    public AdParallelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdParallelImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Moves every parallax ad image now shown in the list to its place.
     */
    public static void compute(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            update(recyclerView, recyclerView.getChildAt(i));
        }
    }

    private static void update(RecyclerView recyclerView, View view) {
        if (view instanceof AdParallelImageView) {
            ((AdParallelImageView) view).updateFraction(recyclerView);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                update(recyclerView, group.getChildAt(i));
            }
        }
    }

    private void updateFraction(RecyclerView recyclerView) {
        int[] listPos = new int[2];
        int[] viewPos = new int[2];
        recyclerView.getLocationInWindow(listPos);
        getLocationInWindow(viewPos);
        int range = recyclerView.getHeight() - getHeight();
        float value = range <= 0 ? 0.5f : (float) (viewPos[1] - listPos[1]) / range;
        value = Math.max(0f, Math.min(1f, value));
        if (value != fraction) {
            fraction = value;
            invalidate();
        }
    }

    @Override
    protected void onDrawDrawable(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        if (drawable == null || width <= 0 || drawable.getIntrinsicWidth() <= 0) {
            super.onDrawDrawable(canvas);
            return;
        }
        float scaledHeight = (float) drawable.getIntrinsicHeight() * width / drawable.getIntrinsicWidth();
        float extra = Math.max(0f, scaledHeight - height);
        canvas.save();
        // centre-cropped images start centred; move them from the top (0) to the bottom (1)
        canvas.translate(0, extra * (0.5f - fraction));
        super.onDrawDrawable(canvas);
        canvas.restore();
    }
}
