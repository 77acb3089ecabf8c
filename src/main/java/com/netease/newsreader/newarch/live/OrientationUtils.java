/*
 * Tells whether the screen is in landscape, either from a Context or directly from a
 * Configuration.
 */
package com.netease.newsreader.newarch.live;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen orientation checks of the players.
 */
public class OrientationUtils {

    public static boolean isLandscape(Context context) {
        // A null context or a null configuration returns false, so an unknown orientation counts
        // as not landscape.
        return context != null && isLandscape(context.getResources().getConfiguration());
    }

    public static boolean isLandscape(Configuration configuration) {
        return configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
