package com.netease.insightar.ar.callback;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

/**
 * Recording of the AR view, as the recorder reports it inside the SDK.
 */
public interface OnInsightArRecordInnerCallback {

    void onInnerRecordStart();

    void onInnerRecordFinish(String filePath, @Nullable Bitmap thumbnail);

    void onInnerRecordError(String reason);
}
