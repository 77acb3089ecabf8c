/*
 * Builds the Volley requests for push switches. The motif request sends 1 or 0 for the wanted
 * state and parses into MotifPushBean, returning null if parsing throws. The follow switch request
 * picks one of two endpoints by the wanted state and records that state in FollowModel in a
 * post-processor.
 */
package com.netease.nr.biz.reader.follow.push;

import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.reader.follow.push.bean.MotifPushBean;

public class PushRequests {

    public static ConfigRequest<MotifPushBean> requestMotifPush(String subjectId, boolean aBoolean, ResponseListener<MotifPushBean> listener) {
        // The boolean becomes 1 for on and 0 for off.
        return new ConfigRequest<>(RequestBuilder.buildMotifPushRequest(subjectId, aBoolean ? 1 : 0), new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String s) {
                return parseMotifPush(s);
            }

            public MotifPushBean parseMotifPush(String s) {
                MotifPushBean bean = null;
                // A parse exception is swallowed and null is returned, so the listener gets a null
                // bean instead of an exception; the shown callers check for null.
                try {
                    bean = GsonUtils.fromJson2(s, MotifPushBean.class);
                } catch (Exception e) {

                }
                return bean;
            }

        }, listener);
    }

    public static ConfigRequest<BaseCodeMsgBean> requestFollowSwitch(final String subjectId, final boolean aBoolean, ResponseListener<BaseCodeMsgBean> listener) {
        // True uses the enames request and false the alternate one, each built with a one-element
        // id array.
        Request2 request2 = aBoolean ?
                RequestBuilder.buildEnamesRequest(new String[]{subjectId})
                : RequestBuilder.buildEnamesAltRequest(new String[]{subjectId});
        ConfigRequest<BaseCodeMsgBean> request = new ConfigRequest<>(request2, new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String s) {
                return parseBaseCodeMsg(s);
            }

            public BaseCodeMsgBean parseBaseCodeMsg(String s) {
                // Unlike the motif parser, this one has no try block, so parse exceptions are not
                // caught here.
                return GsonUtils.fromJson2(s, BaseCodeMsgBean.class);
            }
        });
        request.setPostProcessor(new VolleyRequest.ResponseProcessor() {
            @Override
            public Object process(Object o) {
                // The post-processor stores the requested state without checking the bean's code,
                // then passes the bean on unchanged.
                return handleResult((BaseCodeMsgBean) o);
            }

            public BaseCodeMsgBean handleResult(BaseCodeMsgBean bean) {
                FollowModel.setPushSwitch(subjectId, aBoolean ? 1 : 0);
                return bean;
            }
        });
        request.setListener(listener);
        return request;
    }
}
