/*
 * Asks the server whether a cloud-recognized AR event is valid, built from the event's desc and
 * title and sent through its category. When the event is valid, the caller's ArEventInfo is
 * rewritten in place with the returned configuration. The callback value is always null on
 * success, so callers read desc, title and visibility back from their own object afterwards.
 */
package com.netease.newsreader.newarch.capture.ar.interactor;

import com.android.volley.VolleyError;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.newarch.capture.ar.data.AREvents;
import com.netease.newsreader.newarch.capture.ar.data.ArEventInfo;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;

public class ArEventsUseCase extends UseCase<ArEventInfo, Void> {
    @Override
    protected void executeUseCase(ArEventInfo requestValues) {
        setCallback(requestValues);
    }

    /**
     * This guard checks the parameter itself, not getRequestValues(), so it works on whatever
     * object is passed in.
     */
    protected void setCallback(final ArEventInfo eventInfo) {
        if(eventInfo == null || getCallback() == null){
            return;
        }
        Request2 request2 = RequestBuilder.buildPushSwitchRequest(eventInfo.getDesc(), eventInfo.getTitle());
        com.netease.newsreader.support.request.ConfigRequest<AREvents> request = new com.netease.newsreader.support.request.ConfigRequest<AREvents>(request2, AREvents.class);
        request.setListener(new ResponseListener<AREvents>() {

            @Override
            public void onResponse(int id, AREvents response) {
                if (!isEventValid(response)) {
                    // On a rejected reply, the server message is stored in the resource id field
                    // so the caller can read it after onComplete. A null response leaves eventInfo
                    // untouched.
                    if (response != null) {
                        eventInfo.setResourceId(response.getMessage());
                    }
                    getCallback().onComplete();
                } else {
                    // desc and title are overwritten with the config's aid and id, so the values
                    // used to build this request are replaced. An isCloud value of 1 sets visible
                    // to true, and any other value sets it to false.
                    eventInfo.setDesc(response.getArConfigInfo().getAid());
                    eventInfo.setTitle(response.getArConfigInfo().getId());
                    eventInfo.setVisible(response.getArConfigInfo().getIsCloud() == 1 ? true : false);
                    getCallback().onSuccess(null);
                }
            }

            @Override
            public void onError(int id, VolleyError error) {
                getCallback().onComplete();
            }
        });
        eventInfo.getCategory().sendRequest(request);

    }

    /**
     * 云识别事件校验
     */
    private boolean isEventValid(AREvents aREvents) {
        // Valid only when the response exists, its code is exactly 200 and DataUtils reports the
        // config info as not null. For example, code 200 with no config info is rejected.
        if (aREvents == null) return false;
        if (aREvents.getCode() != 200) return false;
        if (!DataUtils.isNotNull(aREvents.getArConfigInfo())) return false;
        return true;
    }
}
