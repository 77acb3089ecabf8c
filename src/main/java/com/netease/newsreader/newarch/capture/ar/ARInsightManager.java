/*
 * Wraps the AR SDK service in a process-wide singleton and looks the service up through SdkToggle
 * on every call instead of caching it. init passes the build-dependent key and secret and turns on
 * SDK logging. The other methods forward to the SDK with the caller's callbacks, except
 * isSupported and checkLibrary, which turn server config, device support and library presence into
 * booleans. downloadSo uses the isSoDownloading flag to keep one native library download running
 * at a time.
 */
package com.netease.newsreader.newarch.capture.ar;

import android.app.Activity;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.insightar.callback.AbsArInsightDataCallback;
import com.netease.insightar.callback.OnArInsightCheckLocalDataStatusCallback;
import com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback;
import com.netease.insightar.callback.OnArInsightSoDownloadCallback;
import com.netease.insightar.entity.ArInsightEventResult;
import com.netease.insightar.entity.ArInsightRecoResult;
import com.netease.insightar.exception.ArInsightLibraryNotFoundException;
import com.netease.newsreader.common.debug.DebugFlags;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.thirdsdk.api.ar.INEArApi;

/**
 * AR SDK API 入口
 * 参考 {@link #init(Activity)}
 *
 */

public class ARInsightManager {

    /**
     * Debug builds use the debug key and secret and other builds the release pair; the choice is
     * made once, when the class loads.
     */
    private static final String appKey = DebugFlags.isDebugBuild ? "AR_APP_KEY_DEBUG_PLACEHOLDER" : "AR_APP_KEY_RELEASE_PLACEHOLDER";
    private static final String appSecret = DebugFlags.isDebugBuild ? "AR_APP_SECRET_DEBUG_PLACEHOLDER" : "AR_APP_SECRET_RELEASE_PLACEHOLDER";

    /**
     * Set when a download starts and cleared by either the error or the complete callback, so a
     * failed download can be started again.
     */
    private boolean isSoDownloading = false;

    /**
     * The holder class is initialised on the first getInstance call, which the JVM does once, so
     * only one instance is ever created.
     */
    private static class InstanceHolder {
        static final ARInsightManager INSTANCE = new ARInsightManager();
    }

    public static ARInsightManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ARInsightManager() {

    }

    public void init(Activity mockActivity) {
        SdkToggle.getService(INEArApi.class).init(mockActivity, appKey, appSecret, true);
        SdkToggle.getService(INEArApi.class).setCloudDataRequestIntervalTime(5L);
        SdkToggle.getService(INEArApi.class).setLogEnabled(true);

    }

    public boolean isSupported() {
        // The && short-circuits, so the device check runs only when the server config enables the
        // feature; the warning logs the server flag so the two causes can be told apart.
        boolean support = ServerConfigManager2.getInstance().isInsightEnabled()
                && SdkToggle.getService(INEArApi.class).isArSupport(CoreContext.getContext());
        if (!support){
            Logger.warn("InsightAr", "AR 不支持 ，哈雷 ：" + ServerConfigManager2.getInstance().isInsightEnabled());
        }
        return support;
    }

    public boolean checkLibrary() {
        try {
            // Only ArInsightLibraryNotFoundException becomes false; any other exception from the
            // check propagates to the caller.
            SdkToggle.getService(INEArApi.class).checkArLibrary();
            return true;
        } catch (ArInsightLibraryNotFoundException e) {
            Logger.debug("InsightAr",e.toString());
        }
        return false;
    }

    public void downloadSo() {
            // A call made while a download is pending returns at once without starting another.
            if (isSoDownloading) {
                return;
            }
            Logger.debug("InsightAr", "开始下载 So");
            isSoDownloading = true;
            SdkToggle.getService(INEArApi.class).loadSoResource(new OnArInsightSoDownloadCallback() {
                @Override
                public void onLibDownloading(int i) {
                    Logger.debug("InsightAr", "onLibDownloading   下载so 中 :" + i);
                }

                @Override
                public void onLibDownloadError(int i, String s) {
                    Logger.debug("InsightAr", "onLibDownloadError   下载so  错误");
                    isSoDownloading = false;
                }

                @Override
                public void onLibDownloadComplete() {
                    Logger.debug("InsightAr", "onLibDownloadComplete   下载so  完成");
                    isSoDownloading = false;
                }
            });
    }

    public void requestEventData(String eventId, AbsArInsightDataCallback<ArInsightEventResult> l) {
        SdkToggle.getService(INEArApi.class).loadSingleNormalEventResource(eventId,l);
    }

    public void requestEventDataFromNetwork(String eventId, OnArInsightNetworkDataObtainCallback<ArInsightEventResult> l) {
        SdkToggle.getService(INEArApi.class).getSingleNormalEventResource(eventId,l);
    }

    public void requestRecoData(AbsArInsightDataCallback<ArInsightRecoResult> l) {
        SdkToggle.getService(INEArApi.class).loadCloudRecoResource( l);
    }

    public void requestRecoDataFromNetwork(OnArInsightNetworkDataObtainCallback<ArInsightRecoResult> l) {
        SdkToggle.getService(INEArApi.class).getCloudPackageResource(l);
    }

    /**
     * 检测AR资源是否已加载
     */
    public void checkLocalData(OnArInsightCheckLocalDataStatusCallback l) {
        SdkToggle.getService(INEArApi.class).checkLocalCloudRecoPackageExist(l);
    }

    /**
     * 检测指定事件的AR资源是否已加载
     */
    public void checkLocalDataFor(String pid, OnArInsightCheckLocalDataStatusCallback l) {
        SdkToggle.getService(INEArApi.class).checkLocalNormalEventDataExist(pid, l);
    }


}
