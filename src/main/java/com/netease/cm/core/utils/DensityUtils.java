/*
 * Converts dp and sp to whole pixels through TypedValue, using the display metrics of the context
 * that CoreContext returns; the aliases forward to dpToPx.
 */
package com.netease.cm.core.utils;

import android.util.TypedValue;

import com.netease.cm.core.CoreContext;

/**
 * dp / sp to pixels with the display metrics of the app context.
 */
public class DensityUtils {

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 1 dp at
        // density 1.5 gives 1.5, which becomes 2.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                CoreContext.getContext().getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int toPixel(float dp) {
        return dpToPx(dp);
    }

    public static int sp2px(float sp) {
        return spToPx(sp);
    }

    public static int spToPx(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                CoreContext.getContext().getResources().getDisplayMetrics()) + 0.5f);
    }
}
