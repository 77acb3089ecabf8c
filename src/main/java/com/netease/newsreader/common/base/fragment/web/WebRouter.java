/*
 * Declares how a web page is opened, or turned into an intent, from a context, a URL and an
 * optional title and extra arguments; openUrl by default calls the two-argument open.
 */
package com.netease.newsreader.common.base.fragment.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public interface WebRouter {

    void open(Context context, String url);

    default void openUrl(Context context, String url) {
        open(context, url);
    }

    void open(Context context, String url, String title);

    void open(Context context, String url, String title, Bundle args);

    Intent buildIntent(Context context, String url);

    Intent buildIntent(Context context, String url, String title, Bundle args);
}
