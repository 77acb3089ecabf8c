/*
 * Builds the create-order network request from CommonPayRequestParams and turns its response into
 * a pay bean for the given ResponseListener. The pay method, once forced to 2 or 3, selects both
 * the Gson type used to parse the response and the bean class delivered: 3 gives WeChatPayBean,
 * and 2 gives AliPayBean. Only a network success yields a bean. Generic and cached successes
 * deliver null, and errors are passed through unchanged. The caller's tag is set on the built
 * request.
 */
package com.netease.nr.biz.pc.wallet.pay.controller;

import android.support.annotation.NonNull;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.data.TextBodyRequest;
import com.netease.newsreader.support.request.callback.RequestCallback;
import com.netease.nr.base.request.GatewayProvider;
import com.netease.nr.base.request.gateway.pay.NGCommonCreateOrderResponse;
import com.netease.nr.base.request.gateway.pay.PayGateway;
import com.netease.nr.biz.pc.wallet.bean.AliPayBean;
import com.netease.nr.biz.pc.wallet.bean.PayBaseBean;
import com.netease.nr.biz.pc.wallet.bean.WeChatPayBean;

public class PayOrderRequestFactory {
    /**
     * Returns the built request without sending it. The params object may be modified as a side
     * effect, as described below.
     */
    public static BaseRequest createRequest(@NonNull final CommonPayRequestParams params, final ResponseListener listener, Object tag) {
        // 只支持 2（支付宝）和 3（微信），其余按 2 处理
        if (params.getPayMethod() != 2 && params.getPayMethod() != 3) {
            // This writes to the caller's params object, so its later getPayMethod calls also
            // return 2. For example, a 1 passed in becomes 2 here and stays 2.
            params.setPayMethod(2);
        }
        Request2 request;
        request = GatewayProvider
                .getInstance(PayGateway.class)
                .createOrder(
                        params.getPayMethod(),
                        params.getDiamondCount(),
                        params.getTradeId(),
                        params.getPlatformId(),
                        params.getUserId(),
                        params.getDesc());


        // Generic types are erased at runtime, so an anonymous TypeToken subclass is needed for
        // Gson to know the payInfo type. deliverOrder repeats the same != 3 test, which keeps the
        // parsed type and the later cast in step.
        final TypeToken typeToken = params.getPayMethod() != 3 ? new TypeToken<NGCommonCreateOrderResponse<AliPayBean.DataBean>>() {
        } : new TypeToken<NGCommonCreateOrderResponse<WeChatPayBean.DataBean>>() {
        };


        return new TextBodyRequest.TextBodyRequestCreator<NGCommonCreateOrderResponse<?>>(request)
                .setParser(new ResponseParser<NGCommonCreateOrderResponse<?>>() {

                    @Override
                    public NGCommonCreateOrderResponse<?> parseNetworkResponse(String data) {
                        return parse(data);
                    }

                    public NGCommonCreateOrderResponse<?> parse(String data) {
                        // The raw TypeToken makes this an unchecked cast. The payInfo element type
                        // matches the branch chosen by pay method above.
                        return (NGCommonCreateOrderResponse<?>) GsonUtils.fromJsonType(data, typeToken);
                    }
                })
                .setCallback(new RequestCallback() {
                    // Generic and cached successes both deliver a null bean, so listeners must
                    // accept null in onResponse.
                    @Override
                    public void onSuccess(int actionId, NGBaseDataBean dataBean) {
                        deliverEmpty(actionId, (NGCommonCreateOrderResponse<?>) dataBean);
                    }

                    @Override
                    public void onCacheSuccess(int actionId, NGBaseDataBean dataBean) {
                        deliverCacheEmpty(actionId, (NGCommonCreateOrderResponse<?>) dataBean);
                    }

                    @Override
                    public void onNetworkSuccess(int actionId, NGBaseDataBean dataBean) {
                        deliverOrder(actionId, (NGCommonCreateOrderResponse<?>) dataBean);
                    }


                    // A missing response or missing data becomes onError with a VolleyError
                    // instead of a null bean. Otherwise the transaction id is copied and payInfo
                    // is cast to the DataBean type that the TypeToken parsed for this pay method.
                    public void deliverOrder(int actionId, NGCommonCreateOrderResponse<?> response) {
                        if (response == null || response.getData() == null) {
                            listener.onError(actionId, new VolleyError("create order response has no data"));
                            return;
                        }
                        PayBaseBean bean;
                        if (params.getPayMethod() != 3) {
                            bean = new AliPayBean();
                            bean.setTransactionId(response.getData().getTransactionId());
                            ((AliPayBean) bean).setData((AliPayBean.DataBean) response.getData().getPayInfo());
                        } else {
                            bean = new WeChatPayBean();
                            bean.setTransactionId(response.getData().getTransactionId());
                            ((WeChatPayBean) bean).setData((WeChatPayBean.DataBean) response.getData().getPayInfo());
                        }
                        listener.onResponse(actionId, bean);
                    }

                    public void deliverCacheEmpty(int actionId, NGCommonCreateOrderResponse<?> dataBean) {
                        listener.onResponse(actionId, null);
                    }

                    public void deliverEmpty(int actionId, NGCommonCreateOrderResponse<?> dataBean) {
                        listener.onResponse(actionId, null);
                    }

                    @Override
                    public void onError(int actionId, VolleyError error) {
                        listener.onError(actionId, error);
                    }
                }).setTag(tag).build();
    }
}
