/*
 * A Glide stream loader for ImageUrlProvider models. For each request it asks the model for the
 * URL that fits the target width and height, attaches the model's headers, and hands the GlideUrl
 * to the loader registered for GlideUrl to InputStream. The factory takes that delegate from
 * Glide's loader registry when it builds this loader.
 */
package com.netease.cm.core.extension.glide.loader;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.netease.cm.core.module.image.internal.ImageUrlProvider;

import java.io.InputStream;
import java.util.Map;

/**
 * Loads an {@link ImageUrlProvider}: asks it for the URL of the size being loaded and fetches
 * that URL, with its headers, through the loader registered for GlideUrl.
 */
public class FileSourceLoader implements StreamModelLoader<ImageUrlProvider> {
    /**
     * The loader that does the actual fetching. Whatever stack is registered for GlideUrl serves
     * these requests.
     */
    private final ModelLoader<GlideUrl, InputStream> urlLoader;

    public FileSourceLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(ImageUrlProvider model, int width, int height) {
        // The model's headers travel with the GlideUrl, so the delegate sends them with the
        // request. A null header map just means no extra headers.
        LazyHeaders.Builder headers = new LazyHeaders.Builder();
        Map<String, String> extra = model.getHeaders();
        if (extra != null) {
            for (Map.Entry<String, String> e : extra.entrySet()) {
                headers.addHeader(e.getKey(), e.getValue());
            }
        }
        // The URL may differ for each requested size, so the width and height are passed through.
        String url = model.getImageUrl(width, height);
        if (TextUtils.isEmpty(url)) {
            // like Glide's own loaders: no fetcher, and the request reports a failed load
            return null;
        }
        // The same width and height are forwarded, so the delegate sees the request exactly as
        // this loader did.
        return urlLoader.getResourceFetcher(new GlideUrl(url, headers.build()), width, height);
    }

    /**
     * Looks up the GlideUrl loader each time it builds a loader, so it uses whatever is registered
     * for GlideUrl at that moment. teardown has nothing to release.
     */
    public static class FileSourceLoaderFactory implements ModelLoaderFactory<ImageUrlProvider, InputStream> {
        @Override
        public ModelLoader<ImageUrlProvider, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new FileSourceLoader(factories.buildModelLoader(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }
}
