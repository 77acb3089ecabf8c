/*
 * Lets Glide fetch GlideUrl models over OkHttp. The factory, registered by GlideHttpModule, holds
 * one client and builds loaders that share it, and each loader creates a new OkHttpStreamFetcher
 * per request. The client may be null, in which case each fetcher creates its own.
 */
package com.netease.cm.core.extension.glide;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * A model loader for fetching data from a URL using {@link OkHttpClient}.
 */
public class OkHttpModelLoader implements ModelLoader<GlideUrl, InputStream> {
    private final OkHttpClient client;

    public OkHttpModelLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl url, int width, int height) {
        // width and height are unused; the whole response is fetched and any sizing happens later
        // in decoding.
        return new OkHttpStreamFetcher(client, url);
    }

    /**
     * The factory for {@link OkHttpModelLoader}s.
     */
    public static class OkHttpModelLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private OkHttpClient client;

        public OkHttpModelLoaderFactory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            return new OkHttpModelLoader(client);
        }

        @Override
        public void teardown() {
            // Do nothing, this instance doesn't own the client.
        }
    }
}
