/*
 * Fetches subscription details for the tid in a "getSubsInfo" URI, using a ConfigRequest built by
 * RequestBuilder.buildSpecialRequest. It forwards the raw response body to the callback through
 * ThreadPosterManager, and the parser returns the body unchanged, so the caller gets the text
 * exactly as received. On a request error the callback is still dispatched, but with a null data
 * set.
 */
package com.netease.newsreader.sdkevent.handler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.event.INTCallback;
import com.netease.cm.core.event.NTDataSet;
import com.netease.cm.core.event.NTDataSetPool;
import com.netease.cm.core.event.poster.ThreadPosterManager;
import com.netease.cm.core.event.route.URIUtil;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.router.interfaces.annotation.RouterService;

@RouterService
public class SubsInfoSchema implements SchemeEventHandler {
    @Override
    public void process(final Context context, Uri uri, final INTCallback callback) {
        if (!URIUtil.verifyNewsUri(uri) || !URIUtil.verifyAction("getSubsInfo", uri)) {
            Logger.error("SDKEventSchema", "uri is illegal ---> uri = " + uri);
            return;
        }
        String tid = URIUtil.getQueryParams(uri, "tid");
        // An absent or empty tid ends processing with a warning before any request is built, and
        // no callback is sent.
        if (TextUtils.isEmpty(tid)) {
            Logger.warn("SDKEventSchema", "tid muste not be null");
            return;
        }
        NTDataSet callbackData = NTDataSetPool.getInstance().obtain();
        ConfigRequest<String> detailRequest = new ConfigRequest<>(RequestBuilder.buildSpecialRequest(tid),
                new ResponseParser<String>() {
                    @Override
                    public String parseNetworkResponse(String response) {
                        // Delegates to parseString, which returns its input as is, so no
                        // validation or reshaping happens before dispatch.
                        return parseString(response);
                    }

                    public String parseString(String s) {
                        return s;
                    }
                });
        detailRequest.setListener(new ResponseListener<String>() {
            @Override
            public void onResponse(int requestId, String response) {
                // Each response gets its own pooled data set, holding the body as its JSON result.
                NTDataSet dataSet = NTDataSetPool.getInstance().obtain();
                dataSet.putJsonResult(response);
                ThreadPosterManager.getInstance().dispatchNRCallback(context, callback, "getSubsInfo", dataSet);
            }

            @Override
            public void onError(int requestId, VolleyError volleyError) {
                // Errors pass null instead of a data set, so the callback must handle a null data
                // set for this action.
                ThreadPosterManager.getInstance().dispatchNRCallback(context, callback, "getSubsInfo", null);
            }
        });
        // The listener is set before queueing, and the request is cast to a raw Request for
        // VolleyManager.add.
        VolleyManager.add((Request) detailRequest);
    }
}
