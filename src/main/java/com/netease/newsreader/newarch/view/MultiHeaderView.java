/*
 * Shows up to maxCount images as a row of equal squares, each as tall as the view and overlapping
 * its neighbour by overlap pixels. The image views are created once from attributes, measured to
 * the view's height in onMeasure, and positioned left to right in onLayout. They are redrawn on
 * theme changes while the view is attached to a window. Unless customCount is set, visibleCount
 * follows maxCount in both passes.
 */
package com.netease.newsreader.newarch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.support.NRSupport;

import java.util.ArrayList;
import java.util.List;

public class MultiHeaderView extends BasePicsView implements ThemeManager.ThemeListener {
    private int maxCount;

    private int placeholderDrawable;

    private int borderWidth;

    private int placeholderColor;

    private int overlap;

    private List<NTESImageView2> imageViews = new ArrayList<>();

    private int visibleCount;

    private boolean customCount;

    private ImageView.ScaleType scaleType;

    public MultiHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, com.netease.newsreader.activity.ActivityResources.MediaPublishStyleable.MultiHeaderView);
        // The indices read here are: 0 for border width (default 2 px, truncated to int), 1 for
        // maximum count (default 5), 2 for overlap, 3 for placeholder color, 4 for placeholder
        // drawable and 5 for the scale type code (default -1).
        overlap = ta.getDimensionPixelSize(2, 0);
        maxCount = ta.getInteger(1, 5);
        borderWidth = (int) ta.getDimension(0, 2f);
        placeholderColor = ta.getResourceId(3, R.color.aj);
        int scale = ta.getInt(5, -1);
        placeholderDrawable = ta.getResourceId(4, R.drawable.a3d);
        ta.recycle();
        scaleType = NRSupport.getInstance().getUtils().getImageUtils().toScaleType(scale);
        // One image view is created for each maximum slot up front, so measure and layout can
        // index the list by position up to maxCount.
        for(int i=0;i<maxCount;i++){
            NTESImageView2 imageView2 = createImageView(context,scaleType,placeholderDrawable,placeholderColor);
            imageViews.add(imageView2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (imageViews == null) {
            return;
        }
        int height = getMeasuredHeight();
        // Each image is measured as a square with sides equal to this view's height.
        int imgSpecs = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        if (!customCount) {
            visibleCount = maxCount;
        }
        for (int i = 0; i < visibleCount; i++) {
            ImageView view = imageViews.get(i);
            if (view != null)
                view.measure(imgSpecs, imgSpecs);
        }
        // The width for n images of side h is h plus (n-1)*(h - overlap); for example, h 40,
        // overlap 10 and 5 images give 160.
        setMeasuredDimension(height + (visibleCount - 1) * (height - overlap), height);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (imageViews == null) {
            return;
        }
        if (!customCount) {
            visibleCount = maxCount;
        }
        for (int i = 0; i < visibleCount; i++) {
            ImageView view = imageViews.get(i);
            if (view != null) {
                int left = computeLeft(i, view);
                int right = computeRight(i, view);
                view.layout(left, 0, right, view.getMeasuredHeight());
            }
        }
    }

    private int computeLeft(int pos, ImageView view) {
        // Each image starts (width - overlap) after the previous one; for example, width 40 and
        // overlap 10 place index 2 from 60 to 100.
        return pos * (view.getMeasuredWidth() - overlap);
    }

    private int computeRight(int pos, ImageView view) {
        return computeLeft(pos, view) + view.getMeasuredWidth();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added on attach and removed on detach, so theme callbacks arrive only
        // while the view is attached.
        CommonManager.getInstance().getDeviceManager().addThemeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        CommonManager.getInstance().getDeviceManager().removeThemeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void applyTheme(boolean isNightTheme) {
        if (CollectionUtils.isNotEmpty(imageViews)) {
            for (NTESImageView2 imageView : imageViews) {
                // Every image in the list, including any beyond visibleCount, is invalidated so it
                // redraws after the theme change.
                imageView.invalidate();
            }
        }
    }
}
