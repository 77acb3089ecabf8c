/*
 * Builds the download plan for an HLS stream for SegmentDownloader. The manifest is always handled
 * as a master playlist; a lone media playlist is wrapped as a one-variant master. Its variant,
 * audio and subtitle playlist URLs become the representation keys. For each key, the media
 * playlist is loaded and turned into Segment entries: the playlist file itself, its initialization
 * segment, each new encryption key and its media segments, optionally capped per playlist by
 * segmentLimit.
 */
package com.netease.newsreader.common.player.download;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.offline.DownloaderConstructorHelper;
import com.google.android.exoplayer2.offline.SegmentDownloader;
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.UriUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Downloads HLS streams.
 */
@SuppressWarnings({"WeakerAccess", "rawtypes", "unchecked"})
public class HlsDownloader extends SegmentDownloader {

    // A positive value caps the number of media segments taken from each media playlist; zero or
    // below takes them all.
    private int segmentLimit;

    @Override
    public Object[] getAllRepresentationKeys() throws IOException {
        return getRepresentationUrls();
    }

    @Override
    protected Object getManifest(DataSource dataSource, Uri uri) throws IOException {
        return loadMasterPlaylist(dataSource, uri);
    }

    @Override
    protected List getSegments(DataSource dataSource, Object playlist,
                               Object[] keys, boolean allowIncompleteList) throws InterruptedException, IOException {
        // The keys must be the URL strings produced by getRepresentationUrls, because they are
        // cast to String[].
        return collectSegments(dataSource, (HlsMasterPlaylist) playlist,
                (String[]) keys, allowIncompleteList);
    }

    public HlsDownloader(Uri uri, DownloaderConstructorHelper constructorHelper, int limit) {
        super(uri, constructorHelper);
        segmentLimit = limit;
    }

    public String[] getRepresentationUrls() throws IOException {
        ArrayList<String> mediaPlaylistUrls = new ArrayList<>();
        HlsMasterPlaylist playlist = (HlsMasterPlaylist) getManifest();
        // Key order is all variants, then all audio renditions, then all subtitle renditions.
        addUrls(playlist.variants, mediaPlaylistUrls);
        addUrls(playlist.audios, mediaPlaylistUrls);
        addUrls(playlist.subtitles, mediaPlaylistUrls);
        return mediaPlaylistUrls.toArray(new String[mediaPlaylistUrls.size()]);
    }

    // Internal stuff.

    protected HlsMasterPlaylist loadMasterPlaylist(DataSource dataSource, Uri uri)
            throws IOException {
        HlsPlaylist playlist = loadPlaylist(dataSource, uri);
        if (playlist instanceof HlsMasterPlaylist) {
            return (HlsMasterPlaylist) playlist;
        } else {
            // A media playlist becomes a master with one variant at its own base URI, so that
            // variant's key resolves back to the same playlist.
            return HlsMasterPlaylist.createSingleVariantMasterPlaylist(playlist.baseUri);
        }
    }

    protected List<Segment> collectSegments(DataSource dataSource, HlsMasterPlaylist masterPlaylist,
                                            String[] keys, boolean allowIncompleteList) throws InterruptedException, IOException {
        HashSet<Uri> seenEncryptionKeyUris = new HashSet<>();
        ArrayList<Segment> segments = new ArrayList<>();
        for (String key : keys) {
            // Resolved against the master's base URI, so relative variant paths work.
            Uri uri = UriUtil.resolveToUri(masterPlaylist.baseUri, key);
            HlsMediaPlaylist mediaPlaylist = null;
            try {
                mediaPlaylist = (HlsMediaPlaylist) loadPlaylist(dataSource, uri);
            } catch (IOException e) {
                // With allowIncompleteList set, a playlist that fails to load is kept as a null
                // playlist and its segments are skipped, instead of failing the whole list.
                if (!allowIncompleteList) {
                    throw e;
                }
            }
            // The playlist file is always added as a segment. When it failed to load, its start
            // time is Long.MIN_VALUE.
            segments.add(new Segment(mediaPlaylist != null ? mediaPlaylist.startTimeUs : Long.MIN_VALUE,
                    new DataSpec(uri)));
            if (mediaPlaylist == null) {
                continue;
            }
            if (mediaPlaylist.initializationSegment != null) {
                HlsMediaPlaylist.Segment initSegment = mediaPlaylist.initializationSegment;
                if (initSegment != null) {
                    addSegment(segments, mediaPlaylist, initSegment, seenEncryptionKeyUris);
                }
            }
            List<HlsMediaPlaylist.Segment> hlsSegments = mediaPlaylist.segments;

            // For example, a limit of 3 with 10 segments takes the first 3, a limit of 0 takes all
            // 10, and a limit of 5 with 2 segments takes 2.
            int segmentCount = segmentLimit > 0 ? Math.min(segmentLimit, hlsSegments.size()) : hlsSegments.size();
            for (int j = 0; j < segmentCount; j++) {
                addSegment(segments, mediaPlaylist, hlsSegments.get(j), seenEncryptionKeyUris);
            }
        }
        return segments;
    }

    private static HlsPlaylist loadPlaylist(DataSource dataSource, Uri uri)
            throws IOException {
        // load() fetches and parses synchronously on the calling thread, so getResult is ready on
        // the next line.
        ParsingLoadable<HlsPlaylist> masterPlaylistLoadable = new ParsingLoadable<>(dataSource, uri,
                C.DATA_TYPE_MANIFEST, new HlsPlaylistParser());
        masterPlaylistLoadable.load();
        return masterPlaylistLoadable.getResult();
    }

    private static void addSegment(ArrayList<Segment> segments, HlsMediaPlaylist playlist,
                                   HlsMediaPlaylist.Segment segment, HashSet<Uri> seenEncryptionKeyUris) {
        // Absolute start time is the playlist start plus the segment's offset within it.
        long startTimeUs = playlist.startTimeUs + segment.relativeStartTimeUs;
        String fullSegmentEncryptionKeyUri = segment.fullSegmentEncryptionKeyUri;
        if (fullSegmentEncryptionKeyUri != null) {
            Uri keyUri = UriUtil.resolveToUri(playlist.baseUri, fullSegmentEncryptionKeyUri);
            // HashSet.add returns false for a repeated URI, so each key is added once across all
            // playlists, timed at the first segment that uses it.
            if (seenEncryptionKeyUris.add(keyUri)) {
                segments.add(new Segment(startTimeUs, new DataSpec(keyUri)));
            }
        }
        Uri uri = UriUtil.resolveToUri(playlist.baseUri, segment.url);
        // Carries the segment's byte range within the resolved URL.
        segments.add(new Segment(startTimeUs, new DataSpec(uri, segment.byterangeOffset,
                segment.byterangeLength, /* key= */ null)));
    }

    private static void addUrls(List<HlsMasterPlaylist.HlsUrl> variants, ArrayList<String> urls) {
        for (int i = 0; i < variants.size(); i++) {
            urls.add(variants.get(i).url);
        }
    }

}
