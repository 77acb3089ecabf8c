/*
 * Shared HTTP client for player requests. It turns off net logging, supplies an empty Sentry DSN
 * and uses the HTTP_PLAYER category as its app key.
 */
package com.netease.newsreader.common.player.http;

import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.net.BaseHttpClient;

public class PlainHttpClient extends BaseHttpClient {

    /**
     * The instance is built when getInstance first runs, and JVM class initialization makes that
     * thread-safe.
     */
    private static class Holder {
        private static final PlainHttpClient instance = new PlainHttpClient();
    }

    public static PlainHttpClient getInstance() {
        return Holder.instance;
    }

    @Override
    protected boolean isNetLogEnabled() {
        return false;
    }

    @Override
    protected String getSentryDsn() {
        return "";
    }

    @Override
    protected String getAppKey() {
        return NTTagCategory.HTTP_PLAYER.toString();
    }

}
