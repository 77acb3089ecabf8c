/*
 * Subclass of ImageRequest.Builder whose setters each call the parent setter and return this,
 * typed as Builder<T>, so a chain started from the image RequestManager keeps that type to its
 * end. All request state stays in the parent, and no override adds behaviour.
 */
package com.netease.cm.core.module.image.internal;

import android.graphics.drawable.Drawable;

import com.netease.cm.core.call.Priority;
import com.netease.cm.core.module.image.internal.strategy.DiskCacheStrategy;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;

/**
 * Holder of the request builder that cm.core.module.image.RequestManager hands out.
 */
public class RequestManager {

    /**
     * An ImageRequest.Builder whose chained calls keep this type.
     */
    public static class Builder<T> extends ImageRequest.Builder<T> {

        /**
         * The source is the model to load, such as a File, a URL String or an Integer resource id.
         */
        public Builder(ImageEngine engine, ImageContext context, T source) {
            super(engine, context, source);
        }

        /**
         * Returns this rather than the parent's return value, so the subclass type is kept.
         */
        @Override
        public Builder<T> size(int width, int height) {
            super.size(width, height);
            return this;
        }

        @Override
        public Builder<T> skipMemoryCache(boolean skipMemoryCache) {
            super.skipMemoryCache(skipMemoryCache);
            return this;
        }

        @Override
        public Builder<T> transformations(BitmapTransformation... transformations) {
            super.transformations(transformations);
            return this;
        }

        /**
         * Alias that stores the transformations through the same parent setter as transformations.
         */
        @Override
        public Builder<T> transform(BitmapTransformation... transformations) {
            super.transformations(transformations);
            return this;
        }

        @Override
        public Builder<T> decoder(BitmapResult decoder) {
            super.decoder(decoder);
            return this;
        }

        @Override
        public Builder<T> priority(Priority priority) {
            super.priority(priority);
            return this;
        }

        @Override
        public Builder<T> decodeFormat(DecodeFormat format) {
            super.decodeFormat(format);
            return this;
        }

        @Override
        public Builder<T> loaderStrategy(LoaderStrategy loaderStrategy) {
            super.loaderStrategy(loaderStrategy);
            return this;
        }

        /**
         * Alias of loaderStrategy that calls the parent's loaderStrategy, not a parent strategy
         * method.
         */
        @Override
        public Builder<T> strategy(LoaderStrategy loaderStrategy) {
            super.loaderStrategy(loaderStrategy);
            return this;
        }

        @Override
        public Builder<T> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            super.diskCacheStrategy(diskCacheStrategy);
            return this;
        }

        /**
         * The listener is typed on T, so its callbacks get the request's own source type.
         */
        @Override
        public Builder<T> listener(ImageListener<T> listener) {
            super.listener(listener);
            return this;
        }

        @Override
        public Builder<T> width(int width) {
            super.width(width);
            return this;
        }

        @Override
        public Builder<T> cacheOnly(boolean cacheOnly) {
            super.cacheOnly(cacheOnly);
            return this;
        }

        /**
         * Returns this after the parent's copyFrom, so further settings can still be chained after
         * the copy.
         */
        @Override
        public Builder<T> copyFrom(ImageRequest<T> request) {
            super.copyFrom(request);
            return this;
        }
    }
}
