// Stand-in for ExoPlayer 2.7 class com.google.android.exoplayer2.upstream.ParsingLoadable: loads a uri through a DataSource and parses it.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ParsingLoadable<T> {
    public interface Parser<T> {
        T parse(Uri uri, InputStream inputStream) throws IOException;
    }

    public final DataSpec dataSpec;
    public final int type;
    private final DataSource dataSource;
    private final Parser<? extends T> parser;
    private T result;

    public ParsingLoadable(DataSource dataSource, Uri uri, int type, Parser<? extends T> parser) {
        this.dataSource = dataSource;
        this.dataSpec = new DataSpec(uri, 0, C.LENGTH_UNSET, null, DataSpec.FLAG_ALLOW_GZIP);
        this.type = type;
        this.parser = parser;
    }

    public void load() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            dataSource.open(dataSpec);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = dataSource.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) {
                out.write(buffer, 0, read);
            }
        } finally {
            Util.closeQuietly(dataSource);
        }
        // The source is closed by now, so a null uri falls back to the request's; ExoPlayer parses
        // while streaming from the open source.
        Uri uri = dataSource.getUri() != null ? dataSource.getUri() : dataSpec.uri;
        result = parser.parse(uri, new ByteArrayInputStream(out.toByteArray()));
    }

    public T getResult() {
        return result;
    }
}
