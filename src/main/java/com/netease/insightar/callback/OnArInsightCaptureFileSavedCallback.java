package com.netease.insightar.callback;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

/**
 * Reports the outcome of saving a capture. The thumbnail may be null.
 */
public interface OnArInsightCaptureFileSavedCallback {
    /**
     * when capture success
     *
     * @param fileName the file path that was saved
     * @param videoThumbnail captured video thumbnail
     */
    void onCaptureFinish(String fileName, @Nullable Bitmap videoThumbnail);

    /**
     * capture error
     *
     * @param errorMessage error description
     */
    void onCaptureError(String errorMessage);
}
