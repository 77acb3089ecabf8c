/*
 * Image view that keeps a float named mWHRatio, read from the BaseRatioImageView_whRatio attribute
 * at inflation, which callers can replace or read later, optionally forcing a redraw.
 */
package com.netease.newsreader.common.base.view.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.netease.resource.ResourceIds;

public class BaseRatioImageView extends NTESImageView2 {

    static final long serialVersionUID = -7137567460847054528L;

    private float mWHRatio;

    public BaseRatioImageView(Context context) {
        this(context, null);

    }

    public BaseRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.BaseRatioImageView);
        // Falls back to 0 when the attribute is absent; the TypedArray is recycled right after
        // this single read.
        mWHRatio = typedArray.getFloat(ResourceIds.StyleableIds.BaseRatioImageView_whRatio, 0f);
        typedArray.recycle();
    }


    /**
     * Passing false skips invalidate(), so the caller must trigger the redraw itself.
     */
    public void setWHRatio(float whRatio, boolean invalidated) {
        mWHRatio = whRatio;
        if (invalidated) {
            invalidate();
        }
    }

    public float getWHRatio(){
        return mWHRatio;
    }

    public void setWHRatio(float whRatio) {
        setWHRatio(whRatio, true);
    }
}
