/*
 * Frame layout that clips each child's drawing to a rounded rectangle inside its padding. Radii
 * come from XML as one value for all corners, optionally overridden by a comma-separated list. The
 * clip path is rebuilt in onSizeChanged and applied around each child's draw.
 */
package com.netease.newsreader.newarch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.newsreader.activity.ActivityResources;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

/**
 * 将子View裁切为圆角
 */

public class RoundLayout extends FrameLayout {

    /**
     * Holds eight values, an x and a y radius for each corner, in the form Path.addRoundRect
     * expects: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] radii = new float[8];

    private Path clipPath;
    private RectF bounds;

    public RoundLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        clipPath = new Path();
        bounds = new RectF();

        TypedArray ta = context.obtainStyledAttributes(attrs, ActivityResources.MediaPublishStyleable.RoundLayout);

        float allRadius = ta.getFloat(0, 0);
        String radii = ta.getString(1);

        ta.recycle();

        allRadius = DisplayUtils.dpToPx(allRadius);

        for (int i = 0; i < this.radii.length; i++) {
            this.radii[i] = allRadius;
        }

        if (!DataUtils.isNotEmpty(radii)) {
            return;
        }

        // Listed values replace the shared radius pairwise in order, entries past the eighth are
        // ignored, and unlisted slots keep the shared radius; with no shared radius, "8,8,8,8"
        // rounds only the top two corners.
        String[] array = radii.split(",");
        for (int i = 0; i < array.length && i < 8; i++) {
            this.radii[i] = DisplayUtils.dpToPx(StringUtils.parseIntOrZero(array[i]));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.left = getPaddingLeft();
        bounds.top = getPaddingTop();
        bounds.right = w - getPaddingRight();
        bounds.bottom = h - getPaddingBottom();

        // reset() drops the previous shape so that a resize does not add a second rectangle.
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // save and restore keep the clip to this one child, so the next child is clipped freshly
        // and nothing else inherits it.
        canvas.save();
        canvas.clipPath(clipPath);
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return result;
    }
}
