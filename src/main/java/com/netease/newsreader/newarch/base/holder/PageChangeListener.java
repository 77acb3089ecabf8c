/*
 * Single-method callback that is handed an int index when it changes.
 */
package com.netease.newsreader.newarch.base.holder;

public interface PageChangeListener {

    void onIndexChanged(int index);
}
