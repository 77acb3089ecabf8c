// Stand-in for ExoPlayer 2.7 class com.google.android.exoplayer2.mediacodec.MediaCodecUtil (its exception type).
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecUtil {
    public static class DecoderQueryException extends Exception {
        public DecoderQueryException(Throwable cause) {
            super("Failed to query underlying media codecs", cause);
        }
    }

    private MediaCodecUtil() {
    }
}
