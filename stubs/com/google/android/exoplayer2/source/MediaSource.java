// Stand-in for ExoPlayer 2.7 interface com.google.android.exoplayer2.source.MediaSource: here it names the uri to play.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    Uri getUri();
}
