// Stand-in for ExoPlayer 2.7 class com.google.android.exoplayer2.Timeline (passed to listeners only).
package com.google.android.exoplayer2;

public class Timeline {
    public static final Timeline EMPTY = new Timeline();
}
