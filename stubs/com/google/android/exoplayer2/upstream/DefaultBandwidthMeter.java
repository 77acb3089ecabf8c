// Stand-in for ExoPlayer 2.7 class com.google.android.exoplayer2.upstream.DefaultBandwidthMeter: counts the bytes moved.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements TransferListener {
    private long totalBytes;

    public DefaultBandwidthMeter() {
    }

    @Override
    public synchronized void onBytesTransferred(int bytes) {
        totalBytes += bytes;
    }

    public synchronized long getTotalBytes() {
        return totalBytes;
    }
}
