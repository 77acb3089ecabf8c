// Stand-in for ExoPlayer 2.7 class com.google.android.exoplayer2.source.TrackGroupArray.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public static final TrackGroupArray EMPTY = new TrackGroupArray();
    /**
     * Always zero here.
     */
    public final int length = 0;
}
