/*
 * Small view lookup and dp-to-pixel helpers.
 */
package com.netease.epay.sdk.base.util;

import android.content.Context;
import android.view.View;

public class UiUtil {
    public static View findById(View parent, int id) {
        return parent.findViewById(id);
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 is 4.5 + 0.5 = 5
        // px, not 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
