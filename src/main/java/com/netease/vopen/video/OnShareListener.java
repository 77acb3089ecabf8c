package com.netease.vopen.video;

/**
 * Told when the user taps share on the video controller.
 */
public interface OnShareListener {

    void onShare();
}
