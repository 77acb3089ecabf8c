// Stand-in for the maker's Dashen (godlike) share SDK interface com.netease.godlike.GLHandler.
package com.netease.godlike;

import android.content.Intent;

public interface GLHandler {
    void handleIntent(Intent intent, GLCallback callback);
}
