/*
 * Singleton adapter over RouterCenter. The first init builds the router setup from the config,
 * installs the default handler and a logger that sends router messages to the app log, and then
 * starts RouterCenter. open builds a URI from the stored scheme and authority plus the given path
 * and starts a request with the extras. Service lookups are passed straight to RouterCenter.
 */
package com.netease.newsreader.support.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.LogTag;
import com.netease.cm.core.log.Logger;
import com.netease.router.RouterCenter;
import com.netease.router.common.Defaults;
import com.netease.router.common.RouterLogger;
import com.netease.router.core.UriRequest;

import java.util.concurrent.atomic.AtomicBoolean;

public class RouterImpl implements Router {

    /**
     * Shared tag for every message the router logger below forwards.
     */
    private static final LogTag log = Logger.tag("NTESRouter");

    /**
     * The JVM creates INSTANCE on first access to Holder, which gives lazy, thread-safe creation
     * without locking.
     */
    private static class Holder {
        private static final RouterImpl INSTANCE = new RouterImpl();
    }

    /**
     * Only the first init call flips this, so a later config is ignored.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Null until init runs; open checks this field to detect that init has not been called.
     */
    private RouterConfig config;

    private RouterImpl() {
    }

    public static final Router getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void init(RouterConfig config) {
        if (initialized.compareAndSet(false, true)) {
            com.netease.router.core.RouterSetup setup = new com.netease.router.core.RouterSetup(
                    CoreContext.getContext(),
                    config.getAppId(),
                    config.getAppKey(),
                    config.getScheme(),
                    config.getAuthority());
            this.config = config;
            setup.setDefaultHandler(Defaults.HANDLER);
            com.netease.router.debug.RouterDebugger.setLogger(new RouterLogger() {
                @Override
                public void error(Throwable throwable) {
                    try {
                        // Router errors go to the app log as full stack traces.
                        Logger.error(log, Log.getStackTraceString(throwable));
                    } catch (Throwable tr) {
                        tr.printStackTrace();
                    }
                }

                @Override
                public void log(String msg, Object... args) {
                    try {
                        // Plain router messages are also logged at error level. The try covers
                        // String.format, which throws when the pattern and the arguments do not
                        // match.
                        Logger.error(log, String.format(msg, args));
                    } catch (Throwable tr) {
                        tr.printStackTrace();
                    }
                }
            });
            RouterCenter.init(setup);
        }
    }

    @Override
    public void open(Context context, String path, Bundle args) {
        if (null == this.config) {
            // Fails fast, because without a config there is no scheme or authority for the URI.
            throw new IllegalStateException("please call method init(RouterConfig config) in advance.");
        }
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme(this.config.getScheme())
                .authority(this.config.getAuthority())
                .appendEncodedPath(path);
        UriRequest uriRequest = new UriRequest(context, uriBuilder.build());
        // The Bundle extras go onto the request before it starts.
        uriRequest.putExtras(args).start();
    }

    @Override
    public <I, T extends I> T getService(Class<I> interfaceClazz, String serializedTypeName) {
        return RouterCenter.getService(interfaceClazz, serializedTypeName);
    }

}
