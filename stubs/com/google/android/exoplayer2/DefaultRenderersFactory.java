// Stand-in for ExoPlayer 2.7 class com.google.android.exoplayer2.DefaultRenderersFactory (decoding is left to the platform player).
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {
    private final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
