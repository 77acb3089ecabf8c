/*
 * Sends an activity report built from the event's image URL and tells the caller whether the
 * server accepted it. A code of "200" gives onSuccess with no value, and any other code or a
 * network error gives onComplete. Every callback use is null-checked, so the report is still sent
 * when no callback is registered.
 */
package com.netease.newsreader.newarch.capture.ar.interactor;

import com.android.volley.VolleyError;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.newarch.capture.ar.data.ArEventInfo;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;

public class ArReportUseCase extends UseCase<ArEventInfo, Void> {

    @Override
    protected void executeUseCase(ArEventInfo requestValues) {
        setCallback(requestValues);
    }

    protected void setCallback(final ArEventInfo eventInfo) {
        // A null event or an empty image URL returns silently, with neither onSuccess nor
        // onComplete, so callers get no signal in that case.
        if(eventInfo == null || !DataUtils.isNotEmpty(eventInfo.getImageUrl())){
            return;
        }
        Request2 request2 = RequestBuilder.buildActivityRequest(eventInfo.getImageUrl());
        // When the builder returns null, nothing is sent and no callback fires.
        if (request2 != null) {
            ConfigRequest<BaseCodeMsgBean> request = new ConfigRequest<BaseCodeMsgBean>(request2, BaseCodeMsgBean.class);
            request.setListener(new ResponseListener<BaseCodeMsgBean>() {
                @Override
                public void onResponse(int id, BaseCodeMsgBean response) {
                    // The code is compared as a string, and "200".equals gives false rather than
                    // throwing when the code is null.
                    if ("200".equals(response.getCode())) {
                        if (getCallback() != null) {
                            getCallback().onSuccess(null);
                        }
                    } else {
                        if (getCallback() != null) {
                            getCallback().onComplete();
                        }
                    }
                }

                @Override
                public void onError(int id, VolleyError error) {
                    if (getCallback() != null) {
                        getCallback().onComplete();
                    }
                }
            });
            eventInfo.getCategory().sendRequest(request);
        }
    }
}
