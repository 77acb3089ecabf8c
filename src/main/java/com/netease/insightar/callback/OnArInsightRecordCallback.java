package com.netease.insightar.callback;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

/**
 * Reports record start, finish or error. The finish thumbnail may be null.
 */
public interface OnArInsightRecordCallback {
    /**
     * start record
     */
    void onRecordStart();

    /**
     * stop record
     *
     * @param fileName       the filepath that was saved
     * @param videoThumbnail recorded video thumbnail
     */
    void onRecordFinish(String fileName, @Nullable Bitmap videoThumbnail);

    /**
     * @param errorMessage error description
     */
    void onRecordError(String errorMessage);
}
