// Stand-in for ExoPlayer 2.7 class com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser: parses HLS (m3u8) master and media playlists.
package com.google.android.exoplayer2.source.hls.playlist;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HlsPlaylistParser implements ParsingLoadable.Parser<HlsPlaylist> {
    private static final Pattern URI_ATTR = Pattern.compile("URI=\"(.+?)\"");
    private static final Pattern TYPE_ATTR = Pattern.compile("TYPE=(AUDIO|VIDEO|SUBTITLES|CLOSED-CAPTIONS)");
    private static final Pattern METHOD_ATTR = Pattern.compile("METHOD=(NONE|AES-128|SAMPLE-AES)");
    private static final Pattern BYTERANGE = Pattern.compile("(\\d+)(?:@(\\d+))?");

    @Override
    public HlsPlaylist parse(Uri uri, InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        List<String> lines = new ArrayList<>();
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        // A missing header gives a plain IOException here; ExoPlayer throws its ParserException
        // subclass.
        if (lines.isEmpty() || !lines.get(0).startsWith("#EXTM3U")) {
            throw new IOException("Input does not start with the #EXTM3U header: " + uri);
        }
        String baseUri = uri.toString();
        for (String l : lines) {
            if (l.startsWith("#EXT-X-STREAM-INF")) {
                return parseMaster(baseUri, lines);
            }
        }
        return parseMedia(baseUri, lines);
    }

    private static HlsMasterPlaylist parseMaster(String baseUri, List<String> lines) {
        List<String> tags = new ArrayList<>();
        List<HlsMasterPlaylist.HlsUrl> variants = new ArrayList<>();
        List<HlsMasterPlaylist.HlsUrl> audios = new ArrayList<>();
        List<HlsMasterPlaylist.HlsUrl> subtitles = new ArrayList<>();
        boolean nextIsVariant = false;
        for (String line : lines) {
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                nextIsVariant = true;
            } else if (line.startsWith("#EXT-X-MEDIA")) {
                String type = find(TYPE_ATTR, line);
                String url = find(URI_ATTR, line);
                if (url != null && "AUDIO".equals(type)) {
                    audios.add(new HlsMasterPlaylist.HlsUrl(url));
                } else if (url != null && "SUBTITLES".equals(type)) {
                    subtitles.add(new HlsMasterPlaylist.HlsUrl(url));
                }
            } else if (line.startsWith("#")) {
                tags.add(line);
            } else if (nextIsVariant) {
                // Only the url is kept; ExoPlayer also reads BANDWIDTH, CODECS and RESOLUTION into
                // a Format.
                variants.add(new HlsMasterPlaylist.HlsUrl(line));
                nextIsVariant = false;
            }
        }
        return new HlsMasterPlaylist(baseUri, tags, variants, audios, subtitles);
    }

    private static HlsMediaPlaylist parseMedia(String baseUri, List<String> lines) {
        List<String> tags = new ArrayList<>();
        List<HlsMediaPlaylist.Segment> segments = new ArrayList<>();
        HlsMediaPlaylist.Segment initSegment = null;
        long segmentDurationUs = 0;
        long segmentStartTimeUs = 0;
        String keyUri = null;
        long byterangeOffset = 0;
        long byterangeLength = C.LENGTH_UNSET;
        long nextOffset = 0;
        for (String line : lines) {
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring("#EXTINF:".length());
                int comma = value.indexOf(',');
                String seconds = comma >= 0 ? value.substring(0, comma) : value;
                segmentDurationUs = (long) (Double.parseDouble(seconds) * 1_000_000);
            } else if (line.startsWith("#EXT-X-KEY")) {
                String method = find(METHOD_ATTR, line);
                // The IV attribute is ignored here, unlike ExoPlayer.
                keyUri = "AES-128".equals(method) ? find(URI_ATTR, line) : null;
            } else if (line.startsWith("#EXT-X-BYTERANGE:")) {
                Matcher m = BYTERANGE.matcher(line.substring("#EXT-X-BYTERANGE:".length()));
                if (m.find()) {
                    byterangeLength = Long.parseLong(m.group(1));
                    byterangeOffset = m.group(2) != null ? Long.parseLong(m.group(2)) : nextOffset;
                }
            } else if (line.startsWith("#EXT-X-MAP")) {
                String url = find(URI_ATTR, line);
                if (url != null) {
                    // A BYTERANGE attribute on the map is ignored here, unlike ExoPlayer.
                    initSegment = new HlsMediaPlaylist.Segment(url, 0, 0, null, 0, C.LENGTH_UNSET);
                }
            } else if (line.startsWith("#")) {
                tags.add(line);
            } else {
                long offset = byterangeLength == C.LENGTH_UNSET ? 0 : byterangeOffset;
                segments.add(new HlsMediaPlaylist.Segment(line, segmentDurationUs, segmentStartTimeUs, keyUri,
                        offset, byterangeLength));
                if (byterangeLength != C.LENGTH_UNSET) {
                    nextOffset = byterangeOffset + byterangeLength;
                }
                segmentStartTimeUs += segmentDurationUs;
                segmentDurationUs = 0;
                byterangeLength = C.LENGTH_UNSET;
            }
        }
        // Start time is always 0 here; ExoPlayer takes it from EXT-X-PROGRAM-DATE-TIME.
        return new HlsMediaPlaylist(baseUri, tags, 0, initSegment, segments);
    }

    private static String find(Pattern pattern, String line) {
        Matcher m = pattern.matcher(line);
        return m.find() ? m.group(1) : null;
    }
}
