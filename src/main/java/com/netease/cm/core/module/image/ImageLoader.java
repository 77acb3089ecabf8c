/*
 * Entry points that start an image request from a URL, a file or any model, plus pause and resume
 * of loading.
 */
package com.netease.cm.core.module.image;

import com.netease.cm.core.module.image.internal.ImageRequest;

import java.io.File;

public interface ImageLoader extends ImageWorker {
    ImageRequest.Builder<String> loadUrl(String url);

    ImageRequest.Builder<File> loadFile(File file);

    <T> ImageRequest.Builder<T> loadModel(T model);

    void pause();

    void resume();
}
