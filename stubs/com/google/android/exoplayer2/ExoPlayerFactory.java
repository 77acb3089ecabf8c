// Stand-in for ExoPlayer 2.7 class com.google.android.exoplayer2.ExoPlayerFactory.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(RenderersFactory renderersFactory, TrackSelector trackSelector,
                                                    LoadControl loadControl) {
        // Ignores trackSelector; any other RenderersFactory fails the cast.
        return new SimpleExoPlayer(((DefaultRenderersFactory) renderersFactory).getContext(), loadControl);
    }
}
