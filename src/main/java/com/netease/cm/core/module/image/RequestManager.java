/*
 * Per-context front of the image engine. Each load method builds an internal
 * RequestManager.Builder bound to this manager's engine and context, and pause and resume hand
 * that context to the engine.
 */
package com.netease.cm.core.module.image;

import com.netease.cm.core.module.image.internal.ImageContext;
import com.netease.cm.core.module.image.internal.ImageEngine;

import java.io.File;

/**
 * Image requests of one context (activity, fragment or app): each load starts a request builder
 * on the image engine, and pause/resume hold and restart the context's requests.
 */
public class RequestManager implements ImageWorker {
    private final ImageEngine engine;
    private final ImageContext context;

    public RequestManager(ImageEngine engine, ImageContext context) {
        this.engine = engine;
        this.context = context;
    }

    /**
     * Returns the typed Builder so chained calls keep Builder<T>, and the interface methods below
     * narrow their return types to it.
     */
    public <T> com.netease.cm.core.module.image.internal.RequestManager.Builder<T> load(T model) {
        return new com.netease.cm.core.module.image.internal.RequestManager.Builder<>(engine, context, model);
    }

    @Override
    public com.netease.cm.core.module.image.internal.RequestManager.Builder<File> loadFile(File file) {
        return load(file);
    }

    @Override
    public <T> com.netease.cm.core.module.image.internal.RequestManager.Builder<T> loadModel(T model) {
        return load(model);
    }

    public com.netease.cm.core.module.image.internal.RequestManager.Builder<String> loadUrl(String url) {
        return load(url);
    }

    /**
     * Overrides the interface default, boxing the int resource id to Integer as the model.
     */
    @Override
    public com.netease.cm.core.module.image.internal.RequestManager.Builder<Integer> loadResource(int resId) {
        return load(resId);
    }

    /**
     * The engine is told only which context to pause; which requests that affects is up to the
     * engine.
     */
    public void pauseRequests() {
        engine.pause(context);
    }

    public void resumeRequests() {
        engine.resume(context);
    }
}
