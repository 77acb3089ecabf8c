// Stand-in for ExoPlayer 2.7 class com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist: the segments of an HLS media playlist.
package com.google.android.exoplayer2.source.hls.playlist;

import java.util.Collections;
import java.util.List;

public final class HlsMediaPlaylist extends HlsPlaylist {
    /**
     * Segments here carry no discontinuity sequence or encryption IV, unlike ExoPlayer's.
     */
    public static final class Segment {
        public final String url;
        public final long durationUs;
        public final long relativeStartTimeUs;
        public final String fullSegmentEncryptionKeyUri;
        public final long byterangeOffset;
        public final long byterangeLength;

        public Segment(String url, long durationUs, long relativeStartTimeUs, String fullSegmentEncryptionKeyUri,
                       long byterangeOffset, long byterangeLength) {
            this.url = url;
            this.durationUs = durationUs;
            this.relativeStartTimeUs = relativeStartTimeUs;
            this.fullSegmentEncryptionKeyUri = fullSegmentEncryptionKeyUri;
            this.byterangeOffset = byterangeOffset;
            this.byterangeLength = byterangeLength;
        }
    }

    /**
     * The playlist keeps no media sequence, target duration or end-of-list flag here, unlike
     * ExoPlayer's.
     */
    public final long startTimeUs;
    public final Segment initializationSegment;
    public final List<Segment> segments;
    public final long durationUs;

    public HlsMediaPlaylist(String baseUri, List<String> tags, long startTimeUs, Segment initializationSegment,
                            List<Segment> segments) {
        super(baseUri, tags);
        this.startTimeUs = startTimeUs;
        this.initializationSegment = initializationSegment;
        this.segments = Collections.unmodifiableList(segments);
        if (segments.isEmpty()) {
            durationUs = 0;
        } else {
            Segment last = segments.get(segments.size() - 1);
            durationUs = last.relativeStartTimeUs + last.durationUs;
        }
    }
}
