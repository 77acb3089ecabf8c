// Stand-in for the maker's Dashen (godlike) share SDK interface com.netease.godlike.GLCallback.
package com.netease.godlike;

public interface GLCallback {
    void onShareResult(GLResult result);
}
