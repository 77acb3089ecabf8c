// Stand-in for ExoPlayer 2.7 class com.google.android.exoplayer2.upstream.DefaultDataSourceFactory: local files read directly, the rest through the base factory.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, TransferListener listener, DataSource.Factory baseDataSourceFactory) {
        // Context and listener are ignored here; ExoPlayer passes the listener to each source.
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private DataSource current;

            @Override
            public long open(DataSpec dataSpec) throws IOException {
                String scheme = dataSpec.uri.getScheme();
                // Asset and content uris go to the base factory here; ExoPlayer reads them itself.
                current = TextUtils.isEmpty(scheme) || "file".equals(scheme)
                        ? new FileDataSource() : baseDataSourceFactory.createDataSource();
                return current.open(dataSpec);
            }

            @Override
            public int read(byte[] buffer, int offset, int readLength) throws IOException {
                return current.read(buffer, offset, readLength);
            }

            @Override
            public Uri getUri() {
                return current == null ? null : current.getUri();
            }

            @Override
            public void close() throws IOException {
                if (current != null) {
                    try {
                        current.close();
                    } finally {
                        current = null;
                    }
                }
            }
        };
    }
}
