// Stand-in for ExoPlayer 2.7 class com.google.android.exoplayer2.util.Util: the helpers the app calls.
package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public final class Util {
    private Util() {
    }

    /** Content type from a file name or path: .mpd DASH, .ism(l)/.ism/manifest SmoothStreaming, .m3u8 HLS, else other. */
    public static int inferContentType(String fileName) {
        // A null name gives TYPE_OTHER here, where ExoPlayer throws; lowercasing uses the default
        // locale rather than ExoPlayer's Locale.US.
        if (fileName == null) {
            return C.TYPE_OTHER;
        }
        String name = fileName.toLowerCase();
        if (name.endsWith(".mpd")) {
            return C.TYPE_DASH;
        } else if (name.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        } else if (name.matches(".*\\.ism(l)?(/manifest(\\(.+\\))?)?")) {
            return C.TYPE_SS;
        }
        return C.TYPE_OTHER;
    }

    public static long getPlayoutDurationForMediaDuration(long mediaDuration, float speed) {
        if (speed == 1f) {
            return mediaDuration;
        }
        return Math.round((double) mediaDuration / speed);
    }

    public static int getDefaultBufferSize(int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_DEFAULT:
                return C.DEFAULT_AUDIO_BUFFER_SIZE + C.DEFAULT_VIDEO_BUFFER_SIZE;
            case C.TRACK_TYPE_AUDIO:
                return C.DEFAULT_AUDIO_BUFFER_SIZE;
            case C.TRACK_TYPE_VIDEO:
                return C.DEFAULT_VIDEO_BUFFER_SIZE;
            case C.TRACK_TYPE_TEXT:
                return C.DEFAULT_TEXT_BUFFER_SIZE;
            // Metadata tracks, which ExoPlayer gives its metadata buffer size, land here and
            // throw.
            default:
                throw new IllegalStateException();
        }
    }

    public static void closeQuietly(DataSource dataSource) {
        try {
            if (dataSource != null) {
                dataSource.close();
            }
        } catch (IOException e) {
            // Ignore.
        }
    }
}
