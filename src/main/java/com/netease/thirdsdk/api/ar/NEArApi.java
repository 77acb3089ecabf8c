/*
 * Forwards each INEArApi call unchanged to the matching static method on NEArInsight, adding no
 * checks or state of its own. Two methods differ: setLogEnabled maps onto the SDK's debug switch,
 * and clearCache swallows any Exception. A failed cache clear therefore never reaches the caller,
 * and only a successful one is logged.
 */
package com.netease.thirdsdk.api.ar;

import android.content.Context;
import android.support.annotation.NonNull;

import com.netease.cm.core.log.Logger;
import com.netease.insightar.NEArInsight;
import com.netease.insightar.callback.AbsArInsightDataCallback;
import com.netease.insightar.callback.OnArInsightCheckLocalDataStatusCallback;
import com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback;
import com.netease.insightar.callback.OnArInsightSoDownloadCallback;
import com.netease.insightar.entity.ArInsightEventResult;
import com.netease.insightar.entity.ArInsightRecoResult;
import com.netease.insightar.exception.ArInsightLibraryNotFoundException;

class NEArApi implements INEArApi {

    @Override
    public void init(Context context, String appKey, String appSecret, boolean isDebug) {
        // Context, key, secret and debug flag pass straight through without validation.
        NEArInsight.init(context,appKey,appSecret,isDebug);
    }

    @Override
    public boolean isArSupport(Context context) {
        return NEArInsight.isArSupport(context);
    }

    @Override
    public void checkArLibrary() throws ArInsightLibraryNotFoundException {
        // Any ArInsightLibraryNotFoundException from the SDK propagates unchanged to the caller.
        NEArInsight.checkArLibrary();
    }

    @Override
    public void loadSoResource(OnArInsightSoDownloadCallback onArInsightSoDownloadCallback) {
        NEArInsight.loadSoResource(onArInsightSoDownloadCallback);
    }

    @Override
    public void setDownloadPauseOnDestroy(boolean pauseOnDestroy) {
        NEArInsight.setDownloadPauseOnDestroy(pauseOnDestroy);
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        // The interface's log switch maps to NEArInsight.setDebugEnable.
        NEArInsight.setDebugEnable(enabled);
    }

    @Override
    public void loadSingleNormalEventResource(@NonNull String eventId, @NonNull AbsArInsightDataCallback<ArInsightEventResult> absArInsightDataCallback) {
        NEArInsight.loadSingleNormalEventResource(eventId,absArInsightDataCallback);
    }

    @Override
    public void getSingleNormalEventResource(@NonNull String eventId, @NonNull OnArInsightNetworkDataObtainCallback<ArInsightEventResult> onArInsightNetworkDataObtainCallback) {
        NEArInsight.getSingleNormalEventResource(eventId,onArInsightNetworkDataObtainCallback);
    }

    @Override
    public void loadCloudRecoResource(AbsArInsightDataCallback<ArInsightRecoResult> absArInsightDataCallback) {
        NEArInsight.loadCloudRecoResource(absArInsightDataCallback);
    }

    @Override
    public void getCloudPackageResource(OnArInsightNetworkDataObtainCallback<ArInsightRecoResult> onArInsightNetworkDataObtainCallback) {
        NEArInsight.getCloudPackageResource(onArInsightNetworkDataObtainCallback);
    }

    @Override
    public void checkLocalCloudRecoPackageExist(OnArInsightCheckLocalDataStatusCallback onArInsightCheckLocalDataStatusCallback) {
        NEArInsight.checkLocalCloudRecoPackageExist(onArInsightCheckLocalDataStatusCallback);
    }

    @Override
    public void checkLocalNormalEventDataExist(@NonNull String eventId, OnArInsightCheckLocalDataStatusCallback onArInsightCheckLocalDataStatusCallback) {
        NEArInsight.checkLocalNormalEventDataExist(eventId,onArInsightCheckLocalDataStatusCallback);
    }

    @Override
    public void setCloudDataRequestIntervalTime(@NonNull long intervalTimeInHour) {
        // The value passes through as given; no range or unit conversion is applied here.
        NEArInsight.setCloudDataRequestIntervalTime(intervalTimeInHour);
    }

    @Override
    public void clearCache() {
        try{
            // A null callback is passed, so completion is not observed. The log line runs only if
            // this call returns without throwing.
            NEArInsight.clearAllLocalCache(null);
            Logger.info("InsightAr","clearCache");
        }catch (Exception e){
        }

    }
}
