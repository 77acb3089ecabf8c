/*
 * Runs a server-side script for the AR view. The event's image URL field carries a JSON object
 * whose script, json and api entries, together with the event's desc, form the request. When the
 * server answers with code "200" and data, the returned JSON is executed in the AR view. No
 * UseCase callback is called on any path.
 */
package com.netease.newsreader.newarch.capture.ar.interactor;

import com.android.volley.VolleyError;
import com.netease.newsreader.activity.debug.DebugToolsHelper;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.newarch.capture.ar.data.ArEventInfo;
import com.netease.newsreader.newarch.capture.ar.data.ArScriptBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class ArScriptUseCase extends UseCase<ArEventInfo, Void> {

    @Override
    protected void executeUseCase(ArEventInfo requestValues) {
        setCallback(requestValues);
    }

    protected void setCallback(final ArEventInfo eventInfo) {
        // The image URL, which holds the JSON, and desc must both be non-empty; otherwise nothing
        // is parsed or sent.
        if (eventInfo == null || !DataUtils.isNotEmpty(eventInfo.getImageUrl()) || !DataUtils.isNotEmpty(eventInfo.getDesc())) {
            return;
        }
        String extra = eventInfo.getImageUrl();
        JSONObject jsonObject = null;
        try {
            // Parsing and each getString call throw JSONException when the text is not an object
            // or a key is missing. For example, {"script":"a","json":"b"} has no api key, so the
            // catch below skips sending the request.
            jsonObject = new JSONObject(extra);

            String script = jsonObject.getString("script");
            String param = jsonObject.getString("json");
            String cid = jsonObject.getString("api");

            // The last argument is always an empty string.
            Request2 request2 = RequestBuilder.buildScriptRequest(eventInfo.getDesc(), script, param, cid, "");
            com.netease.newsreader.support.request.ConfigRequest<ArScriptBean> request = new com.netease.newsreader.support.request.ConfigRequest<ArScriptBean>(request2, ArScriptBean.class);
            request.setListener(new ResponseListener<ArScriptBean>() {
                @Override
                public void onResponse(int id, ArScriptBean response) {
                    if ("200".equals(response.getCode())) {
                        // Execution is skipped when the reply has no data or the event has no
                        // category.
                        if (response.getData() != null && eventInfo.getCategory() != null) {
                            eventInfo.getCategory().getArView().doArExecuteScript(response.getData().getJson(), false);
                        }
                        if (DebugToolsHelper.debugEnabled) {
                        }
                    }

                }

                @Override
                public void onError(int id, VolleyError error) {
                    if (DebugToolsHelper.debugEnabled) {
                    }
                }
            });
            // The request is sent only after every JSON field has been read, because this line
            // sits inside the try block.
            eventInfo.getCategory().sendRequest(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
