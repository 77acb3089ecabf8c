/*
 * Turns a media source into the URI a player should open. A ResolveTask runs the source's prepare,
 * definition and URL steps. When proxying is allowed, it then prefers a non-empty file in the
 * video cache directory; failing that, for video sources with the server cache switch on, it
 * rewrites http m3u8 or mp4 URLs into local proxy URLs. resolve runs this asynchronously and keeps
 * only the latest task, while resolveSync runs it on the calling thread without the cache and
 * proxy steps.
 */
package com.netease.newsreader.common.player.playback;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.CallCallback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.player.http.TraceHttpClient;
import com.netease.newsreader.common.player.patch.BaseSource;
import com.netease.newsreader.common.player.patch.VideoSource;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.videocache.CacheStorage;
import com.netease.videocache.ProxyUrlBuilder;
import com.netease.videocache.VideoCacheConfig;
import com.netease.videocache.file.DefaultFileNameGenerator;
import com.netease.videocache.file.FileNameGenerator;

import java.io.File;
import java.util.concurrent.Callable;

public class SourceResolver {

    /**
     * The latest asynchronous task. resolve cancels it before starting a new one, so this
     * singleton tracks only one async resolution at a time.
     */
    private Call2<Uri> resolveTask;
    /**
     * Maps an origin URL to the file name looked up under the cache directory.
     */
    private FileNameGenerator proxyCache;

    public interface ResolveCallback {
        void onResolved(Uri uri);
    }

    private class ResolveTask implements Callable<Uri> {

        @NonNull
        private BaseSource media;
        private boolean allowProxy;

        public ResolveTask(@NonNull BaseSource media) {
            this(media, true);
        }

        public ResolveTask(@NonNull BaseSource media, boolean allowProxy) {
            this.media = media;
            this.allowProxy = allowProxy;
        }

        @Override
        public Uri call() throws Exception {
            return resolveUri();
        }

        public Uri resolveUri() throws Exception {
            // The three steps run in this order before getUrl is read, so the URL reflects their
            // results; an exception from any of them fails the call.
            media.prepare();
            media.initDefinition();
            media.resolveUrl();

            Uri uri = Uri.parse(media.getUrl());
            if (allowProxy) {
                // A cached local file wins over proxying, and its absolute path is returned as the
                // URI.
                Uri cached = findLocalCache(uri);
                if (cached != null) {
                    return cached;
                }

                if (shouldProxy(media)) {
                    return resolveProxyUrl(uri);
                }
            }
            return uri;
        }
    }

    public static SourceResolver getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final SourceResolver INSTANCE = new SourceResolver();
    }

    private SourceResolver() {
        // The traced HTTP client is handed to the video cache only if the switch is on when the
        // singleton is first created.
        if (isProxyEnabled()) {
            VideoCacheConfig.getInstance().setHttpClient(TraceHttpClient.getInstance().getClient());
        }
        proxyCache = new DefaultFileNameGenerator();
    }

    public void resolve(BaseSource media, ResolveCallback callback) {
        Logger.log("PlayerLog-SourceResolver", "start resolve");

        cancelResolve();
        resolveTask = CoreContext.getCallFactory().newCall(new ResolveTask(media));
        resolveTask.enqueue(new CallCallback() {
            @Override
            public void onFailure(Failure failure) {
                boolean cancelled = failure.isCancelled();
                // A non-cancelled failure still delivers the source's raw URL, so playback can go
                // on without cache or proxy. A cancelled failure produces no callback.
                if (!cancelled) {
                    callback.onResolved(Uri.parse(media.getUrl()));
                }
                Logger.log("PlayerLog-SourceResolver", "resolve failed - " + failure.toString());
            }

            @Override
            public void onSuccess(Object data) {
                handleSuccess((Uri) data);
            }

            public void handleSuccess(Uri uri) {
                callback.onResolved(uri);
                Logger.log("PlayerLog-SourceResolver", "resolve success - " + uriToString(uri));
            }
        });
    }

    @WorkerThread
    public Uri resolveSync(BaseSource media) {
        Uri result = null;
        try {
            // Cache lookup and proxying are turned off here. A failure is printed and null
            // returned, so callers must handle null.
            result = CoreContext.getCallFactory().newCall(new ResolveTask(media, false)).execute();
        } catch (Failure failure) {
            failure.printStackTrace();
        }
        return result;
    }

    public void cancelResolve() {
        if (resolveTask != null) {
            resolveTask.cancel();
            resolveTask = null;
        }
    }

    public boolean hasExtension(Uri uri, String extension) {
        if (uri == null) {
            return false;
        }

        String lastSegment = uri.getLastPathSegment();
        // The last path segment is lowercased before comparing, so "VIDEO.MP4" matches "mp4"; the
        // query string is not part of that segment.
        return CollectionUtils.notEmpty(lastSegment) && lastSegment.toLowerCase().endsWith(extension);
    }

    private Uri resolveProxyUrl(Uri uri) {
        Logger.log("PlayerLog-SourceResolver", "start resolve proxy url - " + uriToString(uri));
        // Non-http schemes, such as local files, come back unchanged.
        if (!isHttpScheme(uri)) {
            return uri;
        }

        // HLS proxying also requires API 16 or higher, checked through PlayerSelector. URLs with
        // other extensions pass through untouched.
        if (hasExtension(uri, "m3u8") && PlayerSelector.getInstance().isApiLevelSupported()) {
            return buildHlsProxyUrl(uri);
        }

        if (hasExtension(uri, "mp4")) {
            return buildMp4ProxyUrl(uri);
        }

        return uri;
    }

    private Uri findLocalCache(Uri uri) {
        if (uri == null) {
            return null;
        }
        String origin = uri.toString();
        if (TextUtils.isEmpty(origin)) {
            return null;
        }

        Context context = CoreContext.getContext();
        File cacheRoot = CacheStorage.getCacheDir(context);
        if (!cacheRoot.exists()) {
            return null;
        }

        String fileName = proxyCache.generate(origin);
        File file = new File(cacheRoot, fileName);
        if (!file.exists()) {
            return null;
        }
        // A zero-length file counts as a miss.
        if (file.length() <= 0) {
            return null;
        }
        return Uri.parse(file.getAbsolutePath());
    }

    private Uri buildHlsProxyUrl(Uri uri) {
        String result = ProxyUrlBuilder.buildHlsUrl(CoreContext.getContext(), uri.toString());
        return Uri.parse(result);
    }

    private Uri buildMp4ProxyUrl(Uri uri) {
        String result = ProxyUrlBuilder.buildMp4Url(CoreContext.getContext(), uri.toString());
        return Uri.parse(result);
    }

    private boolean shouldProxy(@NonNull BaseSource media) {
        return media.isTypeOf(VideoSource.class) && isProxyEnabled();
    }

    private boolean isProxyEnabled() {
        return ServerConfigManager2.getInstance().isVideoCacheEnabled();
    }

    private boolean isHttpScheme(Uri uri) {
        if (uri == null) {
            return false;
        }

        String scheme = uri.getScheme();
        // The prefix check accepts both http and https.
        return CollectionUtils.notEmpty(scheme) && scheme.toLowerCase().startsWith("http");
    }

    private String uriToString(Uri uri) {
        return uri == null ? "null" : uri.toString();
    }
}
