/*
 * Loads the user's notification list through the gateway request and the shared Volley queue, and
 * reports the outcome through a ResultCallback2. Unread counts are updated from the loaded bean
 * before the callback runs. Requests with no tag of their own get this repository as their tag, so
 * cancelRequests can cancel them together.
 */
package com.netease.nr.phone.main.pc;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.ConfigTextRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.util.ResponseUtils;
import com.netease.nr.base.request.GatewayProvider;
import com.netease.nr.base.request.gateway.user.notify.NGUserNotifyListResponse;
import com.netease.nr.base.request.gateway.user.notify.UserNotifyRequest;
import com.netease.nr.biz.pc.account.msg.bean.PCMyNotifyBean;
import com.netease.nr.biz.pc.account.msg.model.PCMyNotifyHelper;

public class MyNotifyRepository {

    public void loadNotifyList(final ResultCallback2<PCMyNotifyBean> callback) {
        // When the gateway cannot build a request, the callback gets a failure with no data and
        // nothing is queued.
        Request2 request = GatewayProvider.getInstance(UserNotifyRequest.class).buildRequest();
        if (request == null) {
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }
        final ConfigTextRequest<PCMyNotifyBean> configRequest = new ConfigTextRequest<PCMyNotifyBean>(request,
                new ResponseParser<PCMyNotifyBean>() {
                    @Override
                    public PCMyNotifyBean parseNetworkResponse(String response) {
                        // The raw response is parsed as the gateway envelope, and its data is
                        // returned only when the envelope reports success; otherwise the parser
                        // yields null.
                        final NGUserNotifyListResponse bean = GsonUtils.fromJson2(response, NGUserNotifyListResponse.class);
                        if (ResponseUtils.isSuccess(bean)) {
                            return bean.getData();
                        }
                        return null;
                    }
                });
        // This tag is set before executeRequest, so the request keeps it instead of taking the
        // repository as its tag, and cancelRequests does not cancel it.
        configRequest.setRequestTag("request_tag_not_cancel");
        configRequest.setResponseListener(new ResponseListener<PCMyNotifyBean>() {
            @Override
            public void onResponse(int i, PCMyNotifyBean bean) {
                if (callback != null) {
                    // Unread counts are updated only when a callback was given, and always before
                    // the callback is told of success.
                    PCMyNotifyHelper.updateUnreadCounts(bean);
                    callback.onResult(true, bean);
                }
            }

            @Override
            public void onError(int i, VolleyError volleyError) {
                if (callback != null) {
                    callback.onResult(false,null);
                }
            }
        });
        executeRequest(configRequest);
    }

    /**
     * Requests arriving without a tag are tagged with this repository, which is the tag
     * cancelRequests cancels by.
     */
    public void executeRequest(final VolleyRequest request) {
        if (request != null) {
            if (request.getTag() == null)
                request.setRequestTag(this);
            VolleyManager.add((Request) request);
        }
    }

    public void cancelRequests() {
        VolleyManager.cancelByTag(this);
    }
}
