// Stand-in for ExoPlayer 2.7 class com.google.android.exoplayer2.trackselection.DefaultTrackSelector (the platform player picks tracks).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
    public DefaultTrackSelector() {
    }
}
