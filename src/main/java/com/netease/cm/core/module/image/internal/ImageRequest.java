/*
 * Describes one image load: its source model, sizing, decoding, transformations, cache flags,
 * priority, listeners and the target that receives the drawable. Requests are made only through
 * the nested Builder. Builder collects options, then either submits the request to the engine for
 * display (into, display) or asks the engine for a download call (download, fetch, get). The
 * request hands itself to the engine it was built with, and the engine reads the options back
 * through the getters.
 */
package com.netease.cm.core.module.image.internal;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.module.image.internal.strategy.DiskCacheStrategy;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.cm.core.utils.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageRequest<Source> {
    private Source source;
    private Priority priority;
    private List<ImageListener<Source>> listeners;
    private Drawable placeholder;
    private ImageEngine engine;
    private ImageContext context;
    private int width;
    private int height;
    /**
     * A two-element array {width, height} when the builder's size was called, otherwise null; it
     * is separate from the width and height fields.
     */
    private int[] size;
    private BitmapResult decoder;
    private DecodeFormat decodeFormat;
    private BitmapTransformation[] transformations;
    private LoaderStrategy loaderStrategy;
    private DiskCacheStrategy diskCacheStrategy;
    private DrawableTarget target;
    private boolean cacheOnly;
    private boolean skipMemoryCache;

    /**
     * Fields are copied by reference, including the listener list and the arrays, so listeners
     * added to the builder after build also appear in this request's list.
     */
    private ImageRequest(Builder<Source> builder) {
        this.engine = builder.engine;
        this.context = builder.context;
        this.listeners = builder.listeners;
        this.target = builder.target;
        this.source = builder.source;
        this.placeholder = builder.placeholder;
        this.width = builder.width;
        this.height = builder.height;
        this.size = builder.size;
        this.transformations = builder.transformations;
        this.decoder = builder.decoder;
        this.skipMemoryCache = builder.skipMemoryCache;
        this.priority = builder.priority;
        this.decodeFormat = builder.decodeFormat;
        this.loaderStrategy = builder.loaderStrategy;
        this.diskCacheStrategy = builder.diskCacheStrategy;
        this.cacheOnly = builder.cacheOnly;
    }

    public ImageContext getContext() {
        return context;
    }

    public List<ImageListener<Source>> getListeners() {
        return listeners;
    }

    public int[] getSize() {
        return size;
    }

    public BitmapTransformation[] getTransformations() {
        return transformations;
    }

    public BitmapResult getDecoder() {
        return decoder;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public DrawableTarget getTarget() {
        return target;
    }

    public Source getSource() {
        return source;
    }

    public Priority getPriority() {
        return priority;
    }

    public DecodeFormat getDecodeFormat() {
        return decodeFormat;
    }

    public LoaderStrategy getLoaderStrategy() {
        return loaderStrategy;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public boolean isCacheOnly() {
        return cacheOnly;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    /**
     * Uses the engine the request was built with; with the no-argument Builder that engine is null
     * and this throws NullPointerException.
     */
    public void submit() {
        engine.submit(this);
    }

    public Call2<File> download() {
        return engine.downloadFile(this);
    }

    /**
     * Same as download: a call that fetches the image into the disk cache.
     */
    public Call2<File> fetch() {
        return download();
    }

    /**
     * Downloads synchronously and returns the cached file; throws a Failure when it fails.
     */
    public File get() {
        // Each call asks the engine for a new download call; nothing is kept between calls.
        return download().execute();
    }

    /**
     * Each terminal call (build, into, display, download) builds a new request from the current
     * values. One builder can therefore produce several requests, and all of them share its
     * listener list.
     */
    public static class Builder<Source> {
        private ImageEngine engine;
        private ImageContext context;
        private Source source;
        /**
         * Starts empty rather than null, so listener can append and every request gets a non-null
         * list.
         */
        private List<ImageListener<Source>> listeners = new ArrayList<>();
        private Drawable placeholder;
        private int width;
        private int height;
        private int[] size;
        private DrawableTarget target;
        private DecodeFormat decodeFormat;
        private BitmapResult decoder;
        private BitmapTransformation[] transformations;
        private Priority priority;
        private LoaderStrategy loaderStrategy;
        private DiskCacheStrategy diskCacheStrategy;
        private boolean cacheOnly;
        private boolean skipMemoryCache;

        public Builder(ImageEngine engine, ImageContext context, Source source) {
            this.engine = engine;
            this.context = context;
            this.source = source;
        }

        /**
         * Leaves engine, context and source null, and no setter assigns them afterwards.
         */
        public Builder() {
        }

        public Builder<Source> size(int width, int height) {
            // For example, size(200, 100) gives size[0] = 200 and size[1] = 100; the width field
            // is left untouched.
            this.size = new int[]{width, height};
            return this;
        }

        public Builder<Source> skipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        /**
         * Whether the memory cache may serve and keep this image.
         */
        public Builder<Source> enableCache(boolean enable) {
            // Inverts the flag: enableCache(false) sets skipMemoryCache to true.
            return skipMemoryCache(!enable);
        }

        public Builder<Source> transformations(BitmapTransformation... transformations) {
            // The varargs array is kept as passed. A call with no arguments stores an empty array,
            // not null, and copyFrom then treats it as set.
            this.transformations = transformations;
            return this;
        }

        public Builder<Source> decoder(BitmapResult decoder) {
            this.decoder = decoder;
            return this;
        }

        public Builder<Source> priority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder<Source> decodeFormat(DecodeFormat format) {
            this.decodeFormat = format;
            return this;
        }

        public Builder<Source> loaderStrategy(LoaderStrategy loaderStrategy) {
            this.loaderStrategy = loaderStrategy;
            return this;
        }

        public Builder<Source> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public Builder<Source> listener(ImageListener<Source> listener) {
            // Appends; repeated calls add more listeners, and duplicates are kept.
            listeners.add(listener);
            return this;
        }

        public Builder<Source> width(int width) {
            this.width = width;
            return this;
        }

        /**
         * Placeholder shown while loading, from a drawable or color resource.
         */
        public Builder<Source> placeholder(int placeholderRes) {
            // Resolves the drawable right away with the CoreContext context, not the request's
            // context; an unknown resource id makes ContextCompat throw here, while options are
            // still being set.
            this.placeholder = ContextCompat.getDrawable(CoreContext.getContext(), placeholderRes);
            return this;
        }

        public Builder<Source> transform(BitmapTransformation... transformations) {
            // Alias; it replaces, rather than appends to, any transformations set earlier.
            return transformations(transformations);
        }

        public Builder<Source> strategy(LoaderStrategy loaderStrategy) {
            return loaderStrategy(loaderStrategy);
        }

        public void display(ImageView imageView) {
            // Alias of into, so the request is built and submitted at once.
            into(imageView);
        }

        public void display(DrawableTarget target) {
            into(target);
        }

        public Builder<Source> cacheOnly(boolean cacheOnly) {
            this.cacheOnly = cacheOnly;
            return this;
        }

        /**
         * A live item's cover changes under the same URL, so it is not served from the memory
         * cache. false leaves the memory-cache setting as it is.
         */
        public Builder<Source> setLive(boolean live) {
            // For example, setLive(true) followed by setLive(false) leaves skipMemoryCache true;
            // only skipMemoryCache(false) clears it.
            if (live) {
                this.skipMemoryCache = true;
            }
            return this;
        }

        public ImageRequest<Source> build() {
            return new ImageRequest<>(this);
        }

        public void into(ImageView imageView) {
            // Overwrites any target set earlier, so the built request carries the wrapped view as
            // its target.
            target = new ImageViewTarget(imageView);
            ImageRequest<Source> request = build();
            request.submit();
        }

        public void into(DrawableTarget target) {
            this.target = target;
            ImageRequest<Source> request = build();
            request.submit();
        }

        public Call2<File> download() {
            ImageRequest<Source> request = build();
            return request.download();
        }

        // Copies the set options of another request; unset ones keep this builder's values
        public Builder<Source> copyFrom(ImageRequest<Source> request) {
            // Appends after the listeners already on this builder, so copying the same request
            // twice adds its listeners twice.
            if (CollectionUtils.isNotEmpty(request.getListeners())) {
                this.listeners.addAll(request.getListeners());
            }
            // For object options, null means unset, so a null in the other request keeps this
            // builder's value.
            this.target = request.getTarget() == null ? this.target : request.getTarget();
            this.size = request.getSize() == null ? this.size : request.getSize();
            this.transformations = request.getTransformations() == null ? this.transformations : request.getTransformations();
            this.decoder = request.getDecoder() == null ? this.decoder : request.getDecoder();
            // Copied unconditionally: a request with the flag false clears a true set here, for
            // example by setLive(true).
            this.skipMemoryCache = request.skipMemoryCache;
            // Width uses 0 as unset: a width of 0 there keeps this builder's width, and any other
            // value replaces it.
            this.width = request.getWidth() == 0 ? this.width : request.getWidth();
            this.priority = request.getPriority() == null ? this.priority : request.getPriority();
            this.decodeFormat = request.getDecodeFormat() == null ? this.decodeFormat : request.getDecodeFormat();
            this.loaderStrategy = request.getLoaderStrategy() == null ? this.loaderStrategy : request.getLoaderStrategy();
            this.diskCacheStrategy = request.getDiskCacheStrategy() == null ? this.diskCacheStrategy : request.getDiskCacheStrategy();
            // Placeholder, height, cacheOnly, source, engine and context are not read from the
            // other request.
            return this;
        }
    }
}
