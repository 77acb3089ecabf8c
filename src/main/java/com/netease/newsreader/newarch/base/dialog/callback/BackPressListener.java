/*
 * Callback for a back press; it takes no arguments and returns nothing.
 */
package com.netease.newsreader.newarch.base.dialog.callback;

public interface BackPressListener {
    void onBackPressed();
}
