/*
 * Converts dp to pixels, rounding: 10.5 dp at density 3 gives 31.5 + 0.5, so 32.
 */
package com.netease.vopen.utils;

import android.content.Context;

public class DipUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
