/*
 * Reports the download size of the data for one AR event, identified by the title in the stored
 * request values. It first looks up local data for that title and reports -1 when found. Only
 * otherwise does it make a network request and return the event size from the reply. Both manager
 * calls read the title through getRequestValues(), so those values must stay set until the network
 * reply arrives.
 */
package com.netease.newsreader.newarch.capture.ar.interactor;

import android.support.annotation.Nullable;

import com.netease.insightar.callback.OnArInsightCheckLocalDataStatusCallback;
import com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback;
import com.netease.insightar.entity.ArInsightEventResult;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.newarch.capture.ar.ARInsightManager;
import com.netease.newsreader.newarch.capture.ar.data.ArEventInfo;

public class ArEventDataSizeUseCase extends UseCase<ArEventInfo, Long> {

    @Override
    protected void executeUseCase(ArEventInfo requestValues) {
        setCallback(requestValues);
    }

    /**
     * Both request values and a callback are required, because the callbacks below dereference
     * them without further checks.
     */
    protected void setCallback(final ArEventInfo eventInfo) {
        if (getRequestValues() == null || getCallback() == null) {
            return;
        }

        ARInsightManager.getInstance().checkLocalDataFor(getRequestValues().getTitle(), new OnArInsightCheckLocalDataStatusCallback() {
            @Override
            public void onDataChecked(boolean hasLocalData) {
                if (hasLocalData) {
                    // -1 signals that this event's data is already stored locally, so no network
                    // request is made.
                    getCallback().onSuccess(Long.valueOf(-1));
                } else {
                    fetchEventData();
                }
            }
        });

    }

    private void fetchEventData() {
        ARInsightManager.getInstance().requestEventDataFromNetwork(getRequestValues().getTitle(), new OnArInsightNetworkDataObtainCallback<ArInsightEventResult>() {
            @Override
            public void onNetworkDataSucc(@Nullable ArInsightEventResult eventResult) {
                handleResult(eventResult);
            }

            @Override
            public void onNetworkDataError(int errorCode, String errorMsg) {
                getCallback().onComplete();
            }

            // A null result ends in onComplete. A present result reports getEventSize() boxed as a
            // Long.
            public void handleResult(@Nullable ArInsightEventResult result) {
                if(result == null){
                    getCallback().onComplete();
                    return;
                }
                getCallback().onSuccess(Long.valueOf(result.getEventSize()));
            }
        });

    }
}
