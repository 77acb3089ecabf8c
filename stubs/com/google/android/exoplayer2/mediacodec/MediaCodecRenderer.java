// Stand-in for ExoPlayer 2.7 class com.google.android.exoplayer2.mediacodec.MediaCodecRenderer (its decoder-init exception type).
package com.google.android.exoplayer2.mediacodec;

public abstract class MediaCodecRenderer {
    public static class DecoderInitializationException extends Exception {
        public final String mimeType;
        public final boolean secureDecoderRequired;
        public final String decoderName;

        /**
         * Public here; the library's constructors take a Format instead.
         */
        public DecoderInitializationException(String message, Throwable cause, String mimeType,
                                              boolean secureDecoderRequired, String decoderName) {
            super(message, cause);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }
}
