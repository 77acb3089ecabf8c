/*
 * Translates an ImageRequest into settings on a Glide DrawableTypeRequest and relays load events
 * to the request's ImageListeners. applyRequest runs a fixed sequence of apply steps, and each
 * step leaves Glide untouched when the request leaves its value unset. The exception is the disk
 * cache strategy, which falls back to SOURCE. The post methods queue listener calls on a Handler
 * bound to the main looper, so the engine and file call may report from any thread.
 * ListenerRequestListener bridges Glide's own success and failure callbacks to the same listeners.
 */
package com.netease.cm.core.extension.glide;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.failure.FailureFactory;
import com.netease.cm.core.module.image.internal.BitmapTransformation;
import com.netease.cm.core.module.image.internal.DecodeFormat;
import com.netease.cm.core.module.image.internal.DrawableTarget;
import com.netease.cm.core.module.image.internal.ImageListener;
import com.netease.cm.core.module.image.internal.ImageRequest;
import com.netease.cm.core.module.image.internal.strategy.DiskCacheStrategy;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.cm.core.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

class GlideRequestHelper {
    /**
     * Bound to the main looper at construction, so every posted dispatch runs on the UI thread,
     * whatever thread builds the helper or posts.
     */
    private Handler mainHandler;

    public GlideRequestHelper() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The engine and the file call both call this right after applyRequest. Listeners run on a
     * later main-loop pass, not inside this call.
     */
    public <T> void postLoadStarted(final ImageRequest<T> request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatchLoadStarted(request);
            }
        });
    }

    private <T> void dispatchLoadStarted(ImageRequest<T> request) {
        List<ImageListener<T>> listeners = request.getListeners();
        // A null or empty listener list means nothing is dispatched.
        if (CollectionUtils.isNotEmpty(listeners)) {
            for (ImageListener<T> listener : listeners) {
                listener.onLoadStarted();
            }
        }
    }

    /**
     * fromCache is passed on as given; GlideFileCall always reports false.
     */
    public <T> void postLoadSuccess(final ImageRequest<T> request, final boolean fromCache) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatchLoadSuccess(request, fromCache);
            }
        });
    }

    private <T> void dispatchLoadSuccess(ImageRequest<T> request, boolean fromCache) {
        List<ImageListener<T>> listeners = request.getListeners();
        if (CollectionUtils.isNotEmpty(listeners)) {
            for (ImageListener<T> listener : listeners) {
                // Unlike ListenerRequestListener, this calls every listener and ignores the
                // boolean each one returns.
                listener.onLoadSuccess(request.getSource(), request.getTarget(), fromCache);
            }
        }
    }

    public <T> void postLoadFailed(final ImageRequest<T> request, final Failure failure) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatchLoadFailed(request, failure);
            }
        });
    }

    private <T> void dispatchLoadFailed(ImageRequest<T> request, Failure failure) {
        List<ImageListener<T>> listeners = request.getListeners();
        if (CollectionUtils.isNotEmpty(listeners)) {
            for (ImageListener<T> listener : listeners) {
                listener.onLoadFailed(request.getSource(), request.getTarget(), failure);
            }
        }
    }

    /**
     * The engine and the file call both run this full sequence before postLoadStarted and before
     * starting the load, so every setting is on the builder when Glide begins.
     */
    public <T> void applyRequest(DrawableTypeRequest<T> requestBuilder, ImageRequest<T> request) {
        applyListeners(requestBuilder, request);
        applyPlaceholder(requestBuilder, request);
        applyErrorResource(requestBuilder, request);
        applySize(requestBuilder, request);
        applyTransformations(requestBuilder, request);
        applyPriority(requestBuilder, request);
        applyDecodeFormat(requestBuilder, request);
        applyLoaderStrategy(requestBuilder, request);
        applyDiskCacheStrategy(requestBuilder, request);
    }

    private <T> void applyListeners(DrawableTypeRequest<T> requestBuilder, ImageRequest<T> request) {
        List<ImageListener<T>> listeners = request.getListeners();
        if (CollectionUtils.isNotEmpty(listeners)) {
            // A single Glide listener wraps all module listeners together with the request's
            // target.
            requestBuilder.listener(new ListenerRequestListener<T>(listeners, request.getTarget()));
        }
    }

    private <T> void applyPlaceholder(DrawableTypeRequest<T> requestBuilder, ImageRequest<T> request) {
        // A positive value from getWidth is passed as the placeholder resource id. A non-null
        // placeholder Drawable is applied as well.
        int placholder = request.getWidth();
        if (placholder > 0) {
            requestBuilder.placeholder(placholder);
        }

        Drawable placholderDrawable = request.getPlaceholder();
        if (placholderDrawable != null) {
            requestBuilder.placeholder(placholderDrawable);
        }
    }

    private <T> void applyErrorResource(DrawableTypeRequest<T> requestBuilder, ImageRequest<T> request) {
        // Likewise, a positive getHeight value becomes the error resource, and zero or less sets
        // no error image.
        int errorHolder = request.getHeight();
        if (errorHolder > 0) {
            requestBuilder.error(errorHolder);
        }
    }

    private <T> void applySize(DrawableTypeRequest<T> requestBuilder, ImageRequest<T> request) {
        int[] size = request.getSize();
        if (size == null) {
            return;
        }

        // A -1 in either slot means no override, so Glide sizes from the target. Example: {200,
        // -1} applies nothing, while {200, 100} overrides to 200x100.
        if (size[0] == -1 || size[1] == -1) {
            return;
        }

        size[0] = size[0] == Integer.MIN_VALUE ? Integer.MIN_VALUE : size[0];
        size[1] = size[1] == Integer.MIN_VALUE ? Integer.MIN_VALUE : size[1];

        requestBuilder.override(size[0], size[1]);
    }

    private <T> void applyTransformations(DrawableTypeRequest<T> requestBuilder, ImageRequest<T> request) {
        // Holds the BitmapTransform wrappers in request order, followed by the decoder's
        // DecoderTransform. Glide applies the array in that order, so the decoder step runs last.
        List transforms = new ArrayList();
        BitmapTransformation t[] = request.getTransformations();
        if (t != null && t.length != 0) {
            for (int i = 0; i < t.length; i++) {
                // Each wrapper picks its bitmap pool from the Android Context behind the request's
                // ImageContext.
                transforms.add(new BitmapTransform(request.getContext().getContext(), t[i]));
            }
        }

        if (request.getDecoder() != null) {
            transforms.add(new DecoderTransform(request.getContext().getContext(), request.getDecoder()));
        }

        if (transforms.size() > 0) {
            requestBuilder.bitmapTransform(CollectionUtils.toArray(transforms, Transformation.class));
        }
    }

    private <T> void applyPriority(DrawableTypeRequest<T> requestBuilder, ImageRequest<T> request) {
        Priority priority = request.getPriority();
        if (priority == null) {
            return;
        }

        // Module priorities map onto Glide's values of the same name; any other value leaves
        // Glide's default.
        if (priority == Priority.IMMEDIATE) {
            requestBuilder.priority(com.bumptech.glide.Priority.IMMEDIATE);
        } else if (priority == Priority.HIGH) {
            requestBuilder.priority(com.bumptech.glide.Priority.HIGH);
        } else if (priority == Priority.NORMAL) {
            requestBuilder.priority(com.bumptech.glide.Priority.NORMAL);
        } else if (priority == Priority.LOW) {
            requestBuilder.priority(com.bumptech.glide.Priority.LOW);
        }
    }

    private <T> void applyDecodeFormat(DrawableTypeRequest<T> requestBuilder, ImageRequest<T> request) {
        DecodeFormat decodeFormat = request.getDecodeFormat();
        if (decodeFormat == null) {
            return;
        }

        // Only these two formats are mapped; any other value changes nothing.
        if (decodeFormat == DecodeFormat.PREFER_ARGB_8888) {
            requestBuilder.asBitmap().format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
        } else if (decodeFormat == DecodeFormat.PREFER_RGB_565) {
            requestBuilder.asBitmap().format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
        }
    }

    private <T> void applyLoaderStrategy(DrawableTypeRequest<T> requestBuilder, ImageRequest<T> request) {
        LoaderStrategy loaderStrategy = request.getLoaderStrategy();
        if (loaderStrategy == null) {
            return;
        }

        // MEMORY_DISK keeps the memory cache in use. DISK_NET bypasses it, so such a load starts
        // from disk or the network.
        if (loaderStrategy == LoaderStrategy.MEMORY_DISK) {
            requestBuilder.skipMemoryCache(false);
        } else if (loaderStrategy == LoaderStrategy.DISK_NET) {
            requestBuilder.skipMemoryCache(true);
        }
    }

    private <T> void applyDiskCacheStrategy(DrawableTypeRequest<T> requestBuilder, ImageRequest<T> request) {
        DiskCacheStrategy diskCacheStrategy = request.getDiskCacheStrategy();
        if (diskCacheStrategy == null) {
            // With no strategy, SOURCE is used, which caches the downloaded original data rather
            // than transformed results.
            requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
            return;
        }

        if (diskCacheStrategy == DiskCacheStrategy.ALL) {
            requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        } else if (diskCacheStrategy == DiskCacheStrategy.SOURCE) {
            requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
        } else if (diskCacheStrategy == DiskCacheStrategy.RESULT) {
            requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT);
        } else if (diskCacheStrategy == DiskCacheStrategy.NONE) {
            requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
        }
    }

    /**
     * Adapts Glide's RequestListener to the module's listeners and reports the request's own
     * DrawableTarget instead of Glide's Target. Listeners are asked in order. The first one that
     * returns true stops the loop and makes this return true, which tells Glide the event is
     * handled and that it should not set the resource or error on its target itself.
     */
    private static class ListenerRequestListener<Source> implements RequestListener<Source, GlideDrawable> {
        @NonNull
        private List<ImageListener<Source>> listeners;
        private DrawableTarget target;

        public ListenerRequestListener(@NonNull List<ImageListener<Source>> listeners, DrawableTarget target) {
            this.listeners = listeners;
            this.target = target;
        }

        @Override
        public boolean onException(Exception e, Source model, Target<GlideDrawable> target, boolean isFirstResource) {
            for (ImageListener<Source> l : listeners) {
                // Each listener gets its own Failure built from the same exception.
                if (l.onLoadFailed(model, this.target, FailureFactory.fromException(e))) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, Source model, Target<GlideDrawable> target,
                                       boolean isFromMemoryCache, boolean isFirstResource) {
            for (ImageListener<Source> l : listeners) {
                if (l.onLoadSuccess(model, this.target, isFromMemoryCache)) {
                    return true;
                }
            }
            return false;
        }
    }
}
