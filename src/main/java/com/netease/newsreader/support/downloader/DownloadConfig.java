/*
 * Holds the downloader settings: database manager, cache directory, connection interceptor, HTTP
 * client and debug flag. Callers fill a DownloadConfigBuilder through chained setters and call
 * build, which copies the builder's fields into a new instance. The constructor is private, so
 * build is the only way to create one, and the class offers no setters afterwards.
 */
package com.netease.newsreader.support.downloader;

import com.netease.newsreader.support.downloader.callback.ConnectionInterceptor;

import okhttp3.OkHttpClient;

public class DownloadConfig {
    private DownloadDbManager dbManager;
    private String cacheDir;
    private ConnectionInterceptor callback;
    private OkHttpClient httpClient;
    private boolean debug;

    private DownloadConfig(DownloadConfigBuilder builder) {
        dbManager = builder.dbManager;
        cacheDir = builder.cacheDir;
        callback = builder.callback;
        httpClient = builder.httpClient;
        debug = builder.debug;
    }

    public DownloadDbManager getDbManager() {
        return dbManager;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public ConnectionInterceptor getCallback() {
        return callback;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Fields left unset stay null, or false for debug; build does not check them, so code that
     * reads the config must handle missing values.
     */
    public static class DownloadConfigBuilder {
        private DownloadDbManager dbManager;
        private String cacheDir;
        private ConnectionInterceptor callback;
        private OkHttpClient httpClient;
        private boolean debug;

        public DownloadConfigBuilder() {
        }

        public DownloadConfigBuilder setDbManager(DownloadDbManager dbManager) {
            this.dbManager = dbManager;
            return this;
        }

        public DownloadConfigBuilder setCacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public DownloadConfigBuilder setCallback(ConnectionInterceptor callback) {
            this.callback = callback;
            return this;
        }

        public DownloadConfigBuilder setHttpClient(OkHttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        /**
         * Each call makes a new config, and later setter calls on this builder do not change
         * configs already built.
         */
        public DownloadConfig build() {
            return new DownloadConfig(this);
        }

        public DownloadConfigBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }
    }
}
