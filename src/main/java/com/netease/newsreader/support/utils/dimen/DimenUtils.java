package com.netease.newsreader.support.utils.dimen;

import android.support.annotation.DimenRes;

import com.netease.cm.core.CoreContext;

/**
 * Dimension utilities.
 *
 */
public class DimenUtils {

    /**
     * Converts a dimen resource id to a pixel offset.
     */
    public static int toPixelOffset(@DimenRes int id){
        // The offset truncates the scaled value toward zero, so 10.7 px becomes 10.
        return CoreContext.getContext().getResources().getDimensionPixelOffset(id);
    }
}
