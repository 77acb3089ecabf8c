// Stand-in for ExoPlayer 2.7 okhttp extension class com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory: HTTP(S) reads through an OkHttp Call.Factory.
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class OkHttpDataSourceFactory implements DataSource.Factory {
    private final Call.Factory callFactory;
    private final String userAgent;
    private final TransferListener listener;

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent, TransferListener listener) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        return new OkHttpDataSource();
    }

    private final class OkHttpDataSource implements DataSource {
        private Response response;
        private InputStream stream;
        private Uri uri;
        private long bytesRemaining;

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            uri = dataSpec.uri;
            Request.Builder builder = new Request.Builder().url(dataSpec.uri.toString());
            if (userAgent != null) {
                builder.header("User-Agent", userAgent);
            }
            if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
                String range = "bytes=" + dataSpec.position + "-";
                if (dataSpec.length != C.LENGTH_UNSET) {
                    range += (dataSpec.position + dataSpec.length - 1);
                }
                builder.header("Range", range);
            }
            if ((dataSpec.flags & DataSpec.FLAG_ALLOW_GZIP) == 0) {
                builder.header("Accept-Encoding", "identity");
            }
            if (dataSpec.postBody != null) {
                builder.post(RequestBody.create((MediaType) null, dataSpec.postBody));
            }
            response = callFactory.newCall(builder.build()).execute();
            if (!response.isSuccessful()) {
                int code = response.code();
                closeQuietly();
                // A failed status gives a plain IOException here, whereas the library throws
                // HttpDataSource.InvalidResponseCodeException carrying the code and headers.
                throw new IOException("Response code: " + code + " for " + uri);
            }
            stream = response.body().byteStream();
            long skip = response.code() == 200 && dataSpec.position != 0 ? dataSpec.position : 0;
            while (skip > 0) {
                long skipped = stream.skip(skip);
                if (skipped <= 0) {
                    throw new java.io.EOFException();
                }
                skip -= skipped;
            }
            if (dataSpec.length != C.LENGTH_UNSET) {
                bytesRemaining = dataSpec.length;
            } else {
                long contentLength = response.body().contentLength();
                bytesRemaining = contentLength != -1 ? contentLength - (response.code() == 200 ? dataSpec.position : 0)
                        : C.LENGTH_UNSET;
            }
            return bytesRemaining;
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            if (readLength == 0) {
                return 0;
            }
            if (bytesRemaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            int toRead = bytesRemaining == C.LENGTH_UNSET ? readLength : (int) Math.min(bytesRemaining, readLength);
            int read = stream.read(buffer, offset, toRead);
            if (read == -1) {
                return C.RESULT_END_OF_INPUT;
            }
            if (bytesRemaining != C.LENGTH_UNSET) {
                bytesRemaining -= read;
            }
            if (listener != null) {
                // Only byte counts reach the listener; the library also reports transfer start and
                // end.
                listener.onBytesTransferred(read);
            }
            return read;
        }

        @Override
        public Uri getUri() {
            // The requested URI is returned, not the final one after redirects as in the library.
            return uri;
        }

        @Override
        public void close() {
            closeQuietly();
        }

        private void closeQuietly() {
            if (response != null) {
                response.close();
                response = null;
            }
            stream = null;
        }
    }
}
