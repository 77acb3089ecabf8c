/*
 * Toggleable service contract over the AR insight SDK. It covers SDK setup, device support and
 * library checks, native library download, event and cloud-recognition resource loading, local
 * data checks, the cloud request interval, and cache clearing. Each event-level call is keyed by a
 * non-null event id, while the cloud-recognition calls take no key.
 */
package com.netease.thirdsdk.api.ar;

import android.content.Context;
import android.support.annotation.NonNull;

import com.netease.insightar.callback.AbsArInsightDataCallback;
import com.netease.insightar.callback.OnArInsightCheckLocalDataStatusCallback;
import com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback;
import com.netease.insightar.callback.OnArInsightSoDownloadCallback;
import com.netease.insightar.entity.ArInsightEventResult;
import com.netease.insightar.entity.ArInsightRecoResult;
import com.netease.insightar.exception.ArInsightLibraryNotFoundException;
import com.netease.newsreader.support.service.Toggleable;

public interface INEArApi extends Toggleable {
    void init(Context context, String appKey, String appSecret, boolean isDebug);

    boolean isArSupport(Context context);

    void checkArLibrary() throws ArInsightLibraryNotFoundException;

    void loadSoResource(OnArInsightSoDownloadCallback onArInsightSoDownloadCallback);

    void setDownloadPauseOnDestroy(boolean pauseOnDestroy);

    void setLogEnabled(boolean enabled);

    /**
     * The two single-event calls differ by callback type. load takes an AbsArInsightDataCallback,
     * while get takes an OnArInsightNetworkDataObtainCallback.
     */
    void loadSingleNormalEventResource(@NonNull String eventId,
                                             @NonNull AbsArInsightDataCallback<ArInsightEventResult> absArInsightDataCallback);

    void getSingleNormalEventResource(@NonNull String eventId,
                                            @NonNull OnArInsightNetworkDataObtainCallback<ArInsightEventResult> onArInsightNetworkDataObtainCallback);

    /**
     * The same load/get split as the event calls, but applied to the cloud-recognition package.
     */
    void loadCloudRecoResource(AbsArInsightDataCallback<ArInsightRecoResult> absArInsightDataCallback);

    void getCloudPackageResource(OnArInsightNetworkDataObtainCallback<ArInsightRecoResult> onArInsightNetworkDataObtainCallback);

    /**
     * Reports through the callback whether the cloud-recognition package is present locally.
     */
    void checkLocalCloudRecoPackageExist(OnArInsightCheckLocalDataStatusCallback onArInsightCheckLocalDataStatusCallback);

    /**
     * Event-level counterpart of checkLocalCloudRecoPackageExist, keyed by event id.
     */
    void checkLocalNormalEventDataExist(@NonNull String eventId,
                                              OnArInsightCheckLocalDataStatusCallback onArInsightCheckLocalDataStatusCallback);

    void setCloudDataRequestIntervalTime(@NonNull long intervalTimeInHour);

    /**
     * 清理缓存
     */
    void clearCache();
}
