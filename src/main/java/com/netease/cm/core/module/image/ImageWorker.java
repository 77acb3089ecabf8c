package com.netease.cm.core.module.image;

import com.netease.cm.core.module.image.internal.ImageRequest;

import java.io.File;

/**
 * Starts image requests for a file, a resource or any model the engine can load.
 */
public interface ImageWorker {

    ImageRequest.Builder<File> loadFile(File file);

    <T> ImageRequest.Builder<T> loadModel(T model);

    default ImageRequest.Builder<Integer> loadResource(int resId) {
        return loadModel(resId);
    }
}
