/*
 * Downloads and unpacks the data for one AR event through ARInsightManager.requestEventData, using
 * the title in the stored request values. The data callback reports each stage, and most stages
 * only log under the InsightAr tag. Progress values are copied into eventInfo and passed to its
 * category, and download or network errors end in onComplete. The end of unzipping finishes the
 * use case with onSuccess, handing back the request values updated with the reported id and
 * unpacked path.
 */
package com.netease.newsreader.newarch.capture.ar.interactor;

import android.support.annotation.Nullable;

import com.netease.cm.core.log.Logger;
import com.netease.insightar.callback.AbsArInsightDataCallback;
import com.netease.insightar.entity.ArInsightEventResult;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.newarch.capture.ar.ARInsightManager;
import com.netease.newsreader.newarch.capture.ar.data.ArEventInfo;

public class ArNormalDownloadUseCase extends UseCase<ArEventInfo, ArEventInfo> {

    @Override
    protected void executeUseCase(ArEventInfo requestValues) {
        setCallback(requestValues);
    }

    /**
     * Returns without a request when the values or callback are missing, since later callbacks use
     * both without null checks.
     */
    protected void setCallback(final ArEventInfo eventInfo) {
        if (getRequestValues() == null || getCallback() == null) {
            return;
        }
        ARInsightManager.getInstance().requestEventData(getRequestValues().getTitle(), new AbsArInsightDataCallback<ArInsightEventResult>() {
            @Override
            public void onDownloadStart(String id) {
                Logger.log("InsightAr", "Normal onDownloadStart ");

            }

            @Override
            public void onDownloadProgress(String id, int progress) {
                Logger.log("InsightAr", "Normal onDownloadProgress "
                        + " s:" + id
                        + "    i: " + progress);
                // The progress is stored on eventInfo before the category is called with it, so
                // the category sees the current value. When no category is set, the value is still
                // recorded.
                eventInfo.setProgress(progress);
                if (eventInfo.getCategory() != null) {
                    eventInfo.getCategory().showError(3, eventInfo);
                }
            }

            @Override
            public void onDownloadError(String id, int errorCode, String errorMsg) {
                Logger.log("InsightAr", "Normal onDownloadError ");

                // A download error ends the use case with no value, and no retry is made here.
                getCallback().onComplete();
            }

            @Override
            public void onDownloadPause(String id) {
                // Pause and resume are only logged and leave the callback untouched, so the use
                // case stays open until an error or the end of unzipping.
                Logger.log("InsightAr", "Normal onDownloadPause ");
            }

            @Override
            public void onDownloadResume(String id) {
                Logger.log("InsightAr", "Normal onDownloadResume ");
            }

            @Override
            public void onDownloadSucc(String id) {
                // A finished download alone does not end the use case; the result is delivered
                // only once unzipping ends.
                Logger.log("InsightAr", "Normal onDownloadSucc ");
            }

            @Override
            public void unZipStart(String id) {
                Logger.log("InsightAr", "Normal unZipStart ");
            }

            @Override
            public void unZipEnd(String id, @Nullable String path) {
                Logger.log("InsightAr", "Normal unZipEnd ");
                // The title is replaced by the id the manager reports, and the unpacked path goes
                // into the video URL field, where callers find the local location. The path may be
                // null, as its annotation allows.
                getRequestValues().setTitle(id);
                getRequestValues().setVideoUrl(path);
                getCallback().onSuccess(getRequestValues());
            }

            @Override
            public void onNetworkDataSucc(@Nullable ArInsightEventResult eventResult) {
                handleResult(eventResult);
            }

            @Override
            public void onNetworkDataError(int errorCode, String errorMsg) {
                Logger.log("InsightAr", "Normal onNetworkDataError ");
                getCallback().onComplete();
            }

            // Arriving network metadata is only logged; handleResult is a plain method on this
            // callback, not an override.
            public void handleResult(@Nullable ArInsightEventResult result) {
                Logger.log("InsightAr", "Normal onNetworkDataSucc ");
            }
        });

    }
}
