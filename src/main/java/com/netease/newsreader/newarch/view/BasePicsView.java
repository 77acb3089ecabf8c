/*
 * Abstract ViewGroup base for image layouts that builds preconfigured NTESImageView2 children.
 */
package com.netease.newsreader.newarch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class BasePicsView extends ViewGroup {
    public BasePicsView(Context context) {
        this(context, null);
    }

    public BasePicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected NTESImageView2 createImageView(Context context, ImageView.ScaleType scaleType, int placeholderDrawable, int placeholderColor) {
        NTESImageView2 ntesImageView2 = new NTESImageView2(context);
        ntesImageView2.setScaleType(scaleType);
        ntesImageView2.setPlaceholderSrc(placeholderDrawable);
        ntesImageView2.setPlaceholderBgColor(placeholderColor);
        // The child is added before it is returned, so children appear in the order this method is
        // called and callers need not add them.
        addView(ntesImageView2);
        return ntesImageView2;
    }
}
