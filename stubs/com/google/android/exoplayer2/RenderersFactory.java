// Stand-in for ExoPlayer 2.7 interface com.google.android.exoplayer2.RenderersFactory.
package com.google.android.exoplayer2;

public interface RenderersFactory {
}
