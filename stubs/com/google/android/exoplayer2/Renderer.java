// Stand-in for ExoPlayer 2.7 interface com.google.android.exoplayer2.Renderer.
package com.google.android.exoplayer2;

public interface Renderer {
    int getTrackType();
}
