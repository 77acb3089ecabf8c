package com.netease.insightar.callback;

import android.support.annotation.Nullable;

public interface OnArInsightResourceDecompressCallback {
    /**
     * start unzip resource
     * @param resourcePath unzip resource path
     */

    void unZipStart(String resourcePath);

    /**
     * @param resourcePath unzip resource path
     */
    void unZipEnd(String resourcePath, @Nullable String targetParentDirPathIsNullIfError);
}
