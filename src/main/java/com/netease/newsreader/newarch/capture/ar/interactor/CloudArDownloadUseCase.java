/*
 * Downloads and unpacks the cloud recognition data through ARInsightManager.requestRecoData, which
 * takes no event id. Every stage is logged under the InsightAr tag, progress is stored on
 * eventInfo and passed to the category, and errors end in onComplete. The end of unzipping writes
 * the reported id and path into the request values and delivers them through onSuccess.
 */
package com.netease.newsreader.newarch.capture.ar.interactor;

import android.support.annotation.Nullable;

import com.netease.cm.core.log.Logger;
import com.netease.insightar.callback.AbsArInsightDataCallback;
import com.netease.insightar.entity.ArInsightRecoResult;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.newarch.capture.ar.ARInsightManager;
import com.netease.newsreader.newarch.capture.ar.data.ArEventInfo;

public class CloudArDownloadUseCase extends UseCase<ArEventInfo, ArEventInfo> {


    @Override
    protected void executeUseCase(ArEventInfo requestValues) {
        setCallback(requestValues);
    }

    /**
     * Both the stored request values and a callback must exist, since the callbacks below use them
     * without null checks.
     */
    protected void setCallback(final ArEventInfo eventInfo) {
        if (getRequestValues() == null || getCallback() == null) {
            return;
        }

        ARInsightManager.getInstance().requestRecoData(new AbsArInsightDataCallback<ArInsightRecoResult>() {

            @Override
            public void onDownloadStart(String id) {
                Logger.log("InsightAr", "Cloud onDownloadStart ");
            }

            @Override
            public void onDownloadProgress(String id, int progress) {
                Logger.log("InsightAr", "Cloud onDownloadProgress "
                        + " s:" + id
                        + "    i: " + progress);
                // Progress is written to the eventInfo parameter, while the final result is
                // written through getRequestValues(). The category is handed the object that
                // carries the progress.
                eventInfo.setProgress(progress);
                if (eventInfo.getCategory() != null) {
                    eventInfo.getCategory().showError(3, eventInfo);
                }
            }

            @Override
            public void onDownloadError(String id, int errorCode, String errorMsg) {
                Logger.log("InsightAr", "Cloud onDownloadError ");
                // A download failure ends the use case with no value.
                getCallback().onComplete();
            }

            @Override
            public void onDownloadPause(String id) {
                Logger.log("InsightAr", "Cloud onDownloadPause ");

            }

            @Override
            public void onDownloadResume(String id) {
                Logger.log("InsightAr", "Cloud onDownloadResume ");
            }

            @Override
            public void unZipStart(String id) {
                Logger.log("InsightAr", "Cloud unZipStart ");

            }

            @Override
            public void onDownloadSucc(String id) {
                // A finished download is not the end; the caller hears back only after unzipping.
                Logger.log("InsightAr", "Cloud onDownloadSucc ");

            }

            @Override
            public void unZipEnd(String id, @Nullable String path) {
                Logger.log("InsightAr", "Cloud unZipEnd ");
                // The title is set to the id from the manager, and the unpacked location, which
                // may be null by its annotation, goes into the video URL field.
                getRequestValues().setTitle(id);
                getRequestValues().setVideoUrl(path);
                getCallback().onSuccess(getRequestValues());
            }


            @Override
            public void onNetworkDataSucc(@Nullable ArInsightRecoResult eventResult) {
                handleResult(eventResult);
            }

            @Override
            public void onNetworkDataError(int errorCode, String errorMsg) {
                Logger.log("InsightAr", "Cloud onNetworkDataError ");
                getCallback().onComplete();
            }

            // Arriving network metadata is only logged; handleResult is a plain method on this
            // callback, not an override.
            public void handleResult(@Nullable ArInsightRecoResult result) {
                Logger.log("InsightAr", "Cloud onNetworkDataSucc ");

            }
        });

    }
}
