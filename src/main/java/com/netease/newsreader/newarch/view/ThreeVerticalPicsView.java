/*
 * Stacks up to three images in a single column, each as wide as the view and width divided by
 * ratio high, with spacing between rows. ratio, spacing and the three image views are inherited
 * from ThreePicsView. Measuring sizes all three children, but the view's height and the layout use
 * only imageCount images, which is reset to 3 whenever countCustomized is false.
 */
package com.netease.newsreader.newarch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.cm.core.log.Logger;

/**
 * 包含三张图片的竖排列图片控件。
 */
public class ThreeVerticalPicsView extends ThreePicsView {

    /**
     * Number of rows the view is sized for and lays out, read in onMeasure and onLayout.
     */
    private int imageCount;
    private boolean countCustomized;		// 是否自定义了图片数量（默认是3张）

    public ThreeVerticalPicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getMode(widthMeasureSpec);
        // The mode is compared, not the size: any width mode other than EXACTLY keeps the size
        // from super.onMeasure and skips sizing the children.
        if (width != MeasureSpec.EXACTLY) {
            Logger.d("ThreeVerticalPicsView", "width should be exactly!");
            return;
        }
        int measuredWidth = getMeasuredWidth();
        // With a width of 300 and ratio 1.5, each child is measured at 300 by 200.
        int childHeight = (int) (measuredWidth / ratio);
        int measuredChildSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        leftImage.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), measuredChildSpec);
        centerImage.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), measuredChildSpec);
        rightImage.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), measuredChildSpec);

        if (!countCustomized) {
            imageCount = 3;
        }
        // Continuing the example with spacing 10 and three images: 200 * 3 + 10 * 2 = 620.
        setMeasuredDimension(measuredWidth, childHeight * imageCount + spacing * (imageCount - 1));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!countCustomized) {
            imageCount = 3;
        }
        // Only the first imageCount images get bounds here; the rest are not laid out by this
        // call.
        if (imageCount > 0) {
            layoutImage(leftImage);
        }
        if (imageCount > 1) {
            layoutImage(centerImage);
        }
        if (imageCount > 2) {
            layoutImage(rightImage);
        }
    }

    @Override
    protected void layoutImage(ImageView imageView) {
        int offset = 0;
        if (imageView != leftImage) {
            if (imageView == centerImage) {
                offset = 1;
            } else if (imageView == rightImage) {
                offset = 2;
            }
        }
        // Despite the names, these are the top and bottom edges: with child height 200 and spacing
        // 10, the center image (offset 1) spans 210 to 410.
        int left = computeTop(offset, imageView);
        int right = computeBottom(offset, imageView);
        imageView.layout(0, left, imageView.getMeasuredWidth(), right);
    }

    private int computeTop(int offset, ImageView image) {
        return (image.getMeasuredHeight() + spacing) * offset;
    }

    private int computeBottom(int offset, ImageView image) {
        return computeTop(offset, image) + image.getMeasuredHeight();
    }

}
