/*
 * Turns push reminders on or off for one ename. The last request is kept in a field, and each new
 * call cancels it before building the next one, so only the latest toggle stays in flight. A post
 * processor stores the switch in FollowModel before the listener runs. The listener then sends a
 * Galaxy entrance event, writes the changed flag to the cache and reports success. Any other code
 * or a network error reports onError.
 */
package com.netease.nr.biz.info.profile.interactor;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.base.request.RequestScope;
import com.netease.nr.biz.info.base.interactor.BaseInteractor;
import com.netease.nr.biz.reader.follow.manager.FollowModel;

public class ProfilePushSwitchUseCase extends BaseInteractor {
    private ConfigRequest<BaseCodeMsgBean> request;

    /**
     * Passes a null request tag to the base interactor.
     */
    protected ProfilePushSwitchUseCase() {
        super(null);
    }

    @Override
    protected void executeUseCase(Object aObject) {
        requestPushSwitch((RequestValues) aObject);
    }

    protected void requestPushSwitch(final RequestValues values) {
        // Returns without a callback and without cancelling an earlier request.
        if (TextUtils.isEmpty(values.ename)) {
            return;
        }
        // Cancels the previous toggle so that a stale reply cannot arrive after a newer choice.
        if (request != null) {
            request.cancel();
        }
        Request2 requestAlt;
        // open true uses buildEnamesRequest and false uses buildEnamesAltRequest. Both get the
        // ename wrapped in a one-element array.
        if (values.open) {
            requestAlt = RequestBuilder.buildEnamesRequest(new String[]{values.ename});
        } else {
            requestAlt = RequestBuilder.buildEnamesAltRequest(new String[]{values.ename});
        }
        // Returns with no callback. The field still holds the request cancelled above.
        if (requestAlt == null) return;
        request = new ConfigRequest<>(requestAlt,
                new ResponseParser() {
                    @Override
                    public Object parseNetworkResponse(String response) {
                        return parseResponse(response);
                    }

                    public BaseCodeMsgBean parseResponse(String response) {
                        return GsonUtils.fromJson(response, BaseCodeMsgBean.class);
                    }
                });
        // The post processor stores the local push switch only for a parsed response whose
        // code is "1".
        request.setPostProcessor(new VolleyRequest.ResponseProcessor() {
            @Override
            public Object process(Object data) {
                return processResult((BaseCodeMsgBean) data);
            }

            public BaseCodeMsgBean processResult(BaseCodeMsgBean data) {
                if (data != null && "1".equals(data.getCode())) {
                    // Example: open true stores 1 for this ename and open false stores 0.
                    FollowModel.setPushSwitch(values.ename, values.open ? 1 : 0);
                }
                return data;
            }
        });
        request.setListener(new ResponseListener<BaseCodeMsgBean>() {
            @Override
            public void onResponse(int code, BaseCodeMsgBean response) {
                // Repeats the post processor's code check. The event label is chosen by open, and
                // the cache key receives the boolean open value.
                if (response != null && "1".equals(response.getCode())) {
                    GalaxyEventSender.sendEntrance(values.open ? "网易号主页开启提醒" : "网易号主页关闭提醒");
                    NRSupport.getInstance().getCache().put("key_subs_push_changed", values.open);
                    // Success carries no payload, so callers learn only that the switch call
                    // completed.
                    getCallback().onSuccess(null);
                } else {
                    getCallback().onError();
                }
            }

            @Override
            public void onError(int errorCode, VolleyError error) {
                getCallback().onError();
            }
        });
        RequestScope.addRequest(getListener()).add(request);
    }

    /**
     * Holds the requested state and the target ename. requestPushSwitch reads both directly.
     */
    public static class RequestValues implements com.netease.newsreader.common.base.viper.interactor.UseCase.RequestValues {
        private String ename;
        private boolean open;

        public RequestValues(boolean open, String ename) {
            this.open = open;
            this.ename = ename;
        }
    }

}
