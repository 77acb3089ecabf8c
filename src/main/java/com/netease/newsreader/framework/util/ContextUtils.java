/*
 * Walks the chain of wrapped contexts to find the owning Activity, returning null when there is
 * none.
 */
package com.netease.newsreader.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 从 View 等持有的 Context 找到所属的 Activity。
 */
public class ContextUtils {

    public static Activity getActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears; a non-wrapper or a null base
        // ends the loop and the method returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            // A wrapper whose base is itself would loop forever, so the walk stops there.
            if (base == context) {
                break;
            }
            context = base;
        }
        return null;
    }
}
