package com.netease.newsreader.newarch.video.router;

import android.content.Context;

/**
 * Router calls of the video detail page.
 */
public class ActivityPresenter {

    /**
     * Opens the partner app by schema, or its web page (see VideoCoRouter.open).
     */
    public static void openSchema(Context context, String schema, String h5Url) {
        VideoCoRouter.open(context, schema, h5Url);
    }
}
