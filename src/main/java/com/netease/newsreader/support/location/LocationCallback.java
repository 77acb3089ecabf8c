/*
 * Callback that receives one location result, or null when locating fails.
 */
package com.netease.newsreader.support.location;

public interface LocationCallback {

    void onLocated(LocationInfo info);

}
