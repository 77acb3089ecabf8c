/*
 * Reports how much recognition data would have to be downloaded. It first asks ARInsightManager
 * whether the data is already stored locally, and reports -1 at once if so. Otherwise it requests
 * the recognition data from the network and reports its size, or ends in onComplete on an error or
 * a null result.
 */
package com.netease.newsreader.newarch.capture.ar.interactor;

import android.support.annotation.Nullable;

import com.netease.insightar.callback.OnArInsightCheckLocalDataStatusCallback;
import com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback;
import com.netease.insightar.entity.ArInsightRecoResult;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.newarch.capture.ar.ARInsightManager;

public class ArDataSizeUseCase extends UseCase<Void, Long> {


    @Override
    protected void executeUseCase(Void requestValues) {
        checkAndLoad(requestValues);
    }

    /**
     * Returns before contacting the manager when no callback is set, because every later branch
     * calls getCallback() without a null check.
     */
    protected void checkAndLoad(Void requestValues) {
        if (getCallback() == null) {
            return;
        }
        ARInsightManager.getInstance().checkLocalData(new OnArInsightCheckLocalDataStatusCallback() {
            @Override
            public void onDataChecked(boolean hasLocalData) {
                if (hasLocalData) {
                    // The value -1 marks the case where local data exists and no network lookup is
                    // made.
                    getCallback().onSuccess(Long.valueOf(-1));
                } else {
                    fetchNetworkData();
                }
            }
        });
    }

    private void fetchNetworkData() {
        ARInsightManager.getInstance().requestRecoDataFromNetwork(new OnArInsightNetworkDataObtainCallback<ArInsightRecoResult>() {
            @Override
            public void onNetworkDataSucc(@Nullable ArInsightRecoResult eventResult) {
                handleResult(eventResult);
            }

            @Override
            public void onNetworkDataError(int errorCode, String errorMsg) {
                getCallback().onComplete();
            }

            // A null result ends in onComplete, just like onNetworkDataError. Otherwise getSize()
            // is passed on boxed as a Long.
            public void handleResult(@Nullable ArInsightRecoResult result) {
                if(result == null){
                    getCallback().onComplete();
                    return;
                }
                getCallback().onSuccess(Long.valueOf(result.getSize()));
            }
        });
    }
}
