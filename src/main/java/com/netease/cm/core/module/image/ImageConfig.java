/*
 * Holds the image module's collaborators: an OkHttp client, a disk cache config, a displayer and
 * an engine. Builder collects them through chained setters, and build copies them into a new
 * ImageConfig, which has only getters. If no client was set, build supplies a fresh OkHttpClient;
 * the other three stay null if unset.
 */
package com.netease.cm.core.module.image;

import com.netease.cm.core.module.image.internal.ImageEngine;
import com.netease.cm.core.module.image.internal.config.DiskCacheConfig;
import com.netease.cm.core.module.image.internal.config.ImageDisplayer;

import okhttp3.OkHttpClient;

public class ImageConfig {
    private OkHttpClient client;
    private DiskCacheConfig downloader;
    private ImageDisplayer displayer;
    private ImageEngine engine;

    /**
     * Copies the builder's fields as they are at this moment, so later setter calls on the same
     * builder do not change this config.
     */
    private ImageConfig(Builder builder) {
        client = builder.client;
        downloader = builder.downloader;
        displayer = builder.displayer;
        engine = builder.engine;
    }

    public DiskCacheConfig getDownloader() {
        return downloader;
    }

    public ImageDisplayer getDisplayer() {
        return displayer;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public ImageEngine getEngine() {
        return engine;
    }

    public static class Builder {
        private OkHttpClient client;
        private DiskCacheConfig downloader;
        private ImageDisplayer displayer;
        private ImageEngine engine;

        public Builder() {
        }

        public Builder setClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder setDownloader(DiskCacheConfig downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder setDisplayer(ImageDisplayer displayer) {
            this.displayer = displayer;
            return this;
        }

        public Builder setEngine(ImageEngine engine) {
            this.engine = engine;
            return this;
        }

        /**
         * Only the client gets a default; with a config built without setEngine, ImageModule's
         * getEngine throws on every image operation.
         */
        public ImageConfig build() {
            if (client == null) {
                client = new OkHttpClient();
            }
            return new ImageConfig(this);
        }
    }
}
