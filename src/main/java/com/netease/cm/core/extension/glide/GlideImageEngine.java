/*
 * Implements the image engine on Glide. submit builds a Glide request on the RequestManager that
 * matches the request's fragment, activity or context, and applies the shared GlideRequestHelper
 * settings. It then loads into the ImageView directly, into a view target that also notifies the
 * module's target, or into a plain callback target. downloadFile hands the same helper to a
 * GlideFileCall. The remaining methods forward cache, memory and pause/resume operations to Glide
 * or GlideCacheFiles.
 */
package com.netease.cm.core.extension.glide;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.Call2;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.module.image.internal.DrawableTarget;
import com.netease.cm.core.module.image.internal.ImageContext;
import com.netease.cm.core.module.image.internal.ImageEngine;
import com.netease.cm.core.module.image.internal.ImageRequest;
import com.netease.cm.core.module.image.internal.ImageViewTarget;

import java.io.File;

public class GlideImageEngine implements ImageEngine {
    private GlideRequestHelper requestHelper;

    public GlideImageEngine() {
        requestHelper = new GlideRequestHelper();
    }

    @Override
    public <Source> void submit(ImageRequest<Source> request) {
        RequestManager requestManager = RequestManagerProvider.getRequestManager(request.getContext());
        // A dead fragment or activity yields a null manager. The request is then dropped with only
        // a log line, and no listener is called.
        if (requestManager == null) {
            Logger.warn("GlideEngine", "requestManager == null");
            return;
        }
        DrawableTypeRequest<Source> requestBuilder = requestManager.load(request.getSource());
        if (requestBuilder == null) {
            Logger.warn("GlideEngine", "request == null");
            return;
        }

        if (!request.isSkipMemoryCache()) {
            requestBuilder.dontAnimate();
        }

        requestHelper.applyRequest(requestBuilder, request);
        // onLoadStarted reaches listeners through a main-thread post, so it runs after submit
        // returns, even when submit is called on the main thread.
        requestHelper.postLoadStarted(request);
        DrawableTarget target = request.getTarget();
        if (target instanceof ImageViewTarget) {
            // Cache-only requests load straight into the ImageView and never call onDrawableReady.
            // Other requests wrap the target so it is told after Glide has set the drawable.
            if (request.isCacheOnly()) {
                requestBuilder.into(((ImageViewTarget) target).getImageView());
            } else {
                requestBuilder.into(new CallbackImageViewTarget((ImageViewTarget) target));
            }
        } else {
            requestBuilder.into(new CallbackTarget(target));
        }
    }

    @Override
    public <Source> Call2<File> downloadFile(ImageRequest<Source> request) {
        return new GlideFileCall<Source>(request, requestHelper);
    }

    @Override
    public void clearMemory() {
        Glide.get(CoreContext.getContext()).clearMemory();
    }

    @Override
    public void trimMemory() {
        Glide.get(CoreContext.getContext()).trimMemory(40);
    }

    @Override
    public void clearDiskCache() {
        Glide.get(CoreContext.getContext()).clearDiskCache();
    }


    @Override
    public boolean isCached(String key) {
        // Both cache lookups go through GlideCacheFiles with the application context. A key counts
        // as cached only when a file is found.
        return GlideCacheFiles.find(CoreContext.getContext(), key) != null;
    }

    @Override
    public File getCacheFile(String key) {
        return GlideCacheFiles.find(CoreContext.getContext(), key);
    }

    @Override
    public void resume(ImageContext imgContext) {
        RequestManager requestManager = RequestManagerProvider.getRequestManager(imgContext);
        // Pause and resume act on the manager of the given fragment or activity, and do nothing
        // once it is no longer alive.
        if (requestManager != null) {
            requestManager.resumeRequests();
        }
    }

    @Override
    public void pause(ImageContext imgContext) {
        RequestManager requestManager = RequestManagerProvider.getRequestManager(imgContext);
        if (requestManager != null) {
            requestManager.pauseRequests();
        }
    }

    /**
     * Lets Glide's ImageView target show the drawable first, then forwards it to the module's
     * target. onDestroy nulls the callback, so results after the lifecycle ends are not forwarded
     * and the reference is dropped.
     */
    private static class CallbackImageViewTarget extends GlideDrawableImageViewTarget {
        private ImageViewTarget callback;

        public CallbackImageViewTarget(ImageViewTarget callback) {
            super(callback.getImageView());
            this.callback = callback;
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
            super.onResourceReady(resource, animation);
            if (callback != null) {
                callback.onDrawableReady(resource);
            }
        }

        @Override
        public void onDestroy() {
            callback = null;
            super.onDestroy();
        }
    }

    /**
     * Receives the drawable without drawing it anywhere, leaving display to the module's target in
     * onDrawableReady. After onDestroy, ready results are ignored because the callback is null.
     */
    private static class CallbackTarget extends SimpleTarget<GlideDrawable> {
        private DrawableTarget callback;

        public CallbackTarget(DrawableTarget callback) {
            this.callback = callback;
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
            if (callback != null) {
                callback.onDrawableReady(resource);
            }
        }

        @Override
        public void onDestroy() {
            callback = null;
            super.onDestroy();
        }
    }
}
