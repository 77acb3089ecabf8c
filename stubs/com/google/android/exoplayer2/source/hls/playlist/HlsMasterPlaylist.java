// Stand-in for ExoPlayer 2.7 class com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist: the variant, audio and subtitle playlists of an HLS master playlist.
package com.google.android.exoplayer2.source.hls.playlist;

import java.util.Collections;
import java.util.List;

public final class HlsMasterPlaylist extends HlsPlaylist {
    /**
     * Only the url is held here; ExoPlayer's HlsUrl also holds a name and a Format.
     */
    public static final class HlsUrl {
        public final String url;

        public HlsUrl(String url) {
            this.url = url;
        }
    }

    public final List<HlsUrl> variants;
    public final List<HlsUrl> audios;
    public final List<HlsUrl> subtitles;

    public HlsMasterPlaylist(String baseUri, List<String> tags, List<HlsUrl> variants, List<HlsUrl> audios,
                             List<HlsUrl> subtitles) {
        super(baseUri, tags);
        this.variants = Collections.unmodifiableList(variants);
        this.audios = Collections.unmodifiableList(audios);
        this.subtitles = Collections.unmodifiableList(subtitles);
    }

    public static HlsMasterPlaylist createSingleVariantMasterPlaylist(String variantUrl) {
        List<HlsUrl> none = Collections.emptyList();
        return new HlsMasterPlaylist(null, Collections.<String>emptyList(),
                Collections.singletonList(new HlsUrl(variantUrl)), none, none);
    }
}
