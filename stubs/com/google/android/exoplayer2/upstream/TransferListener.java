// Stand-in for ExoPlayer 2.7 interface com.google.android.exoplayer2.upstream.TransferListener: told of bytes moved.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
    void onBytesTransferred(int bytes);
}
