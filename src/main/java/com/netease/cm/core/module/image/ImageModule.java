/*
 * Module facade for image loading. Every operation reads the engine from the current config, then
 * either forwards to it or wraps it in a loader or request manager bound to a context. Methods
 * with no context argument bind to CoreContext.getContext() and build a new loader on each call.
 * The builders returned by the load methods keep that engine, so finishing them submits to it.
 */
package com.netease.cm.core.module.image;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.lifecycle.Lifecycle2;
import com.netease.cm.core.module.ContextualModule;
import com.netease.cm.core.module.image.internal.ImageContext;
import com.netease.cm.core.module.image.internal.ImageEngine;
import com.netease.cm.core.module.image.internal.ImageRequest;

import java.io.File;

public class ImageModule extends ContextualModule<ImageLoader, ImageConfig> implements ImageLoader {
    public ImageModule(String moduleName) {
        // Starts with a default config that has a fresh OkHttpClient and a null engine, so image
        // calls throw until getConfig returns a config that has an engine.
        super(moduleName, new ImageConfig.Builder().build());
    }

    protected ImageLoader createLoader(Lifecycle2 lifecycle) {
        return null;
    }

    protected ImageLoader createLoader(ImageConfig config) {
        return null;
    }

    @Override
    protected ImageLoader createWorkerFromLifecycle(Lifecycle2 lifecycle) {
        return createLoader(lifecycle);
    }

    @Override
    public ImageLoader createWorkerFromContext(Context context) {
        return withContext(context);
    }

    // The engine must be configured before any image operation
    private ImageEngine getEngine() {
        ImageEngine engine = getConfig().getEngine();
        // The check runs on every call, so a missing engine surfaces at the first image operation,
        // not when the module is created.
        if (engine == null) {
            throw new NullPointerException("在使用image组件前需要设置图片加载的engine");
        }
        return engine;
    }

    /**
     * Returns a new loader on each call; no loader is cached or shared between calls.
     */
    public ImageLoader withContext(Context context) {
        return new ImageLoaderImpl(getEngine(), context);
    }

    public ImageLoader withFragment(Fragment fragment) {
        return new ImageLoaderImpl(getEngine(), fragment);
    }

    /**
     * The requests of an activity or other context; a new manager on every call.
     */
    public RequestManager with(Context context) {
        return new RequestManager(getEngine(), new ImageContext(context));
    }

    public RequestManager with(Fragment fragment) {
        return new RequestManager(getEngine(), new ImageContext(fragment));
    }

    public void clearMemory() {
        getEngine().clearMemory();
    }

    public void trimMemory() {
        getEngine().trimMemory();
    }

    public void clearDiskCache() {
        getEngine().clearDiskCache();
    }

    public boolean isCached(String url) {
        return getEngine().isCached(url);
    }

    public File getCacheFile(String url) {
        return getEngine().getCacheFile(url);
    }

    /**
     * Same as loadUrl.
     */
    public ImageRequest.Builder<String> load(String url) {
        return loadUrl(url);
    }

    @Override
    public ImageRequest.Builder<String> loadUrl(String url) {
        // Binds to the context from CoreContext, so the request is not tied to any activity or
        // fragment.
        return withContext(CoreContext.getContext()).loadUrl(url);
    }

    @Override
    public ImageRequest.Builder<File> loadFile(File file) {
        return withContext(CoreContext.getContext()).loadFile(file);
    }

    @Override
    public <T> ImageRequest.Builder<T> loadModel(T url) {
        return withContext(CoreContext.getContext()).loadModel(url);
    }

    @Override
    public void pause() {
        // Builds a short-lived loader around a new ImageContext for the CoreContext context, and
        // passes that ImageContext to the engine's pause.
        withContext(CoreContext.getContext()).pause();
    }

    @Override
    public void resume() {
        withContext(CoreContext.getContext()).resume();
    }

    @Override
    protected ImageLoader createWorker(ImageConfig conig) {
        return createLoader(conig);
    }

    /**
     * Loader bound to one engine and one ImageContext, both fixed at construction; every request
     * builder it creates, and every pause or resume call, carries that same context.
     */
    private static class ImageLoaderImpl implements ImageLoader {
        private ImageEngine engine;
        private ImageContext context;

        public ImageLoaderImpl(ImageEngine engine, Context context) {
            this.engine = engine;
            this.context = new ImageContext(context);
        }

        public ImageLoaderImpl(ImageEngine engine, Fragment fragment) {
            this.engine = engine;
            this.context = new ImageContext(fragment);
        }

        @Override
        public ImageRequest.Builder<String> loadUrl(String url) {
            // The builder keeps this engine and context, so into, display or download on it goes
            // to this engine.
            return new ImageRequest.Builder<>(engine, context, url);
        }

        @Override
        public ImageRequest.Builder<File> loadFile(File file) {
            return new ImageRequest.Builder<>(engine, context, file);
        }

        @Override
        public <T> ImageRequest.Builder<T> loadModel(T model) {
            return new ImageRequest.Builder<>(engine, context, model);
        }

        @Override
        public void pause() {
            engine.pause(context);
        }

        @Override
        public void resume() {
            engine.resume(context);
        }
    }
}
