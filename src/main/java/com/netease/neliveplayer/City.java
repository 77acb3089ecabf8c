/*
 * Wraps a MediaCodecInfo with the MIME type it was picked for and a rank chosen from the codec
 * name. setupCandidate builds the wrapper, and dumpProfileLevels logs the codec's supported
 * profile and level pairs for a type.
 */
package com.netease.neliveplayer;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

/**
 * A decoder that can play a MIME type, with a rank: hardware decoders rank 700, software ones
 * (OMX.google, c2.android, FFmpeg) 200. DefaultCodecSelector takes the highest rank of at least
 * 600.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public final class City {

    public static final int RANK_SOFTWARE = 200;
    public static final int RANK_ACCEPTABLE = 700;

    public MediaCodecInfo codecInfo;
    public int rank;
    public String mimeType;

    /**
     * Returns null when the info or its name is null; otherwise a candidate is always returned,
     * whatever its rank.
     */
    public static City setupCandidate(MediaCodecInfo codecInfo, String mimeType) {
        if (codecInfo == null) {
            return null;
        }
        String name = codecInfo.getName();
        if (name == null) {
            return null;
        }
        String lower = name.toLowerCase(Locale.US);
        City candidate = new City();
        candidate.codecInfo = codecInfo;
        candidate.mimeType = mimeType;
        // Names are compared lower-cased. Anything starting with omx.google., c2.android. or
        // omx.ffmpeg., and any name not starting with omx. or c2., gets 200. For example,
        // "OMX.Foo.Decoder" gets 700, while "foo.decoder" gets 200.
        if (lower.startsWith("omx.google.") || lower.startsWith("c2.android.") || lower.startsWith("omx.ffmpeg.")
                || !(lower.startsWith("omx.") || lower.startsWith("c2."))) {
            candidate.rank = RANK_SOFTWARE;
        } else {
            candidate.rank = RANK_ACCEPTABLE;
        }
        return candidate;
    }

    public void dumpProfileLevels(String mimeType) {
        try {
            MediaCodecInfo.CodecCapabilities caps = codecInfo.getCapabilitiesForType(mimeType);
            if (caps != null && caps.profileLevels != null) {
                for (MediaCodecInfo.CodecProfileLevel pl : caps.profileLevels) {
                    if (pl != null) {
                        Log.d("NEMediaPlayer", String.format(Locale.US, "      profile-level: %d-%d", pl.profile, pl.level));
                    }
                }
            }
        } catch (Throwable e) {
            Log.i("NEMediaPlayer", "profile-level: exception " + e);
        }
    }
}
