// Stand-in for ExoPlayer 2.7 interface com.google.android.exoplayer2.video.VideoListener.
package com.google.android.exoplayer2.video;

public interface VideoListener {
    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void onRenderedFirstFrame();
}
