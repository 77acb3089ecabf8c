/*
 * Fetches AR activity configuration over the network and passes the first resource entry to the
 * caller. A config request is built and given a listener, then sent through the category of the
 * stored request values. The listener ends in onSuccess with one ArConfigInfo, or in onComplete
 * with no result.
 */
package com.netease.newsreader.newarch.capture.ar.interactor;

import com.android.volley.VolleyError;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.newarch.capture.ar.data.ARActivityInfo;
import com.netease.newsreader.newarch.capture.ar.data.ArConfigInfo;
import com.netease.newsreader.newarch.capture.ar.data.ArEventInfo;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;

public class ArActivityInfoUseCase extends UseCase<ArEventInfo, ArConfigInfo> {

    @Override
    protected void executeUseCase(ArEventInfo requestValues) {
        setCallback(requestValues);
    }

    /**
     * Does nothing unless both the stored request values and a callback are present, so no request
     * is built when either is missing. The eventInfo parameter itself is never read.
     */
    protected void setCallback(final ArEventInfo eventInfo) {
        if(getRequestValues() == null || getCallback() == null){
            return;
        }
        Request2 request2 = RequestBuilder.buildSpecialIndexRequest();
        com.netease.newsreader.support.request.ConfigRequest<ARActivityInfo> request = new ConfigRequest<ARActivityInfo>(request2, ARActivityInfo.class);
        request.setListener(new ResponseListener<ARActivityInfo>() {
            @Override
            public void onResponse(int id, ARActivityInfo response) {
                // Only the element at index 0 is delivered. For example, a list of three entries
                // yields the first and ignores the other two, and a null response, null list or
                // empty list all end in onComplete.
                if(response != null && response.getResources() != null && response.getResources().size() >0 ) {
                    ArConfigInfo s = response.getResources().get(0);
                    getCallback().onSuccess(s);
                }else {
                    getCallback().onComplete();
                }
            }

            @Override
            public void onError(int id, VolleyError error) {
                // A network error is reported the same way as an empty response: both reach
                // onComplete with no value.
                getCallback().onComplete();
            }
        });
        // The request is sent through the category held by the stored request values, so those
        // values must carry one.
        getRequestValues().getCategory().sendRequest(request);
    }

}
