/*
 * Image-based indicator in which each page gets an empty ImageView, and applyToChildViews later
 * sets the same drawable resource on every child through the device manager.
 */
package com.netease.newsreader.newarch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.netease.newsreader.common.CommonManager;

public class ImgIconIndicator extends IconPageIndicator {
    private int resourceId;

    public ImgIconIndicator(Context context) {
        this(context, null);
    }

    public ImgIconIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void readAttributes(TypedArray ta) {
        // Index 1 holds the drawable resource, or -1 when it is absent; this runs from the
        // superclass constructor.
        resourceId = ta.getResourceId(1, -1);
    }

    @Override
    protected View createIndicatorView(int pos) {
        return new ImageView(getContext());
    }

    @Override
    protected void configureIndicatorView(View v) {
        CommonManager.getInstance().getDeviceManager().setImageDrawable((ImageView) v, resourceId);
    }
}
