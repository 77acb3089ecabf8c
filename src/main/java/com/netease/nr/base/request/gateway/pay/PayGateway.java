/*
 * Builds the two recharge order requests without sending them. createOrder posts the order fields
 * as an encoded form text body. queryOrder issues a GET with tradeId and platformId as its query,
 * so it should get the pair used at creation.
 */
package com.netease.nr.base.request.gateway.pay;

import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.framework.http.UrlParamFormatter;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.util.RequestFactory;
import com.netease.nr.base.request.gateway.base.BaseGateway;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a diamond recharge order and queries its status.
 */
public class PayGateway extends BaseGateway {

    /**
     * payMethod: 2 Alipay, 3 WeChat.
     */
    public Request2 createOrder(int payMethod, int diamondCount, String tradeId, String platformId, String userId, String desc) {
        // The order of the list is the order of the fields in the encoded body. Values go in as
        // given, and a null id, user or desc is not checked here.
        List<NameValueHolder> params = new ArrayList<>();
        // Ints are turned into decimal strings; for example, payMethod 3 gives the value "3".
        params.add(new NameValueHolder("payMethod", String.valueOf(payMethod)));
        params.add(new NameValueHolder("diamondCount", String.valueOf(diamondCount)));
        params.add(new NameValueHolder("tradeId", tradeId));
        params.add(new NameValueHolder("platformId", platformId));
        params.add(new NameValueHolder("userId", userId));
        params.add(new NameValueHolder("desc", desc));
        // PayOrderRequestFactory sends it as a text body (TextBodyRequest): the form, encoded
        return RequestFactory.postFull(UrlConfig.MOBILE_API_HOST + "secure/pay/recharge/order/create", params, null, null,
                UrlParamFormatter.format(params, "UTF-8"));
    }

    /**
     * Unlike createOrder, this goes through BaseGateway's createRequest, which makes a GET of
     * PAY_ORDER_STATUS_URL with the params as its query.
     */
    public Request2 queryOrder(String tradeId, String platformId) {
        List<NameValueHolder> params = new ArrayList<>();
        params.add(new NameValueHolder("tradeId", tradeId));
        params.add(new NameValueHolder("platformId", platformId));
        return createRequest(UrlConfig.PAY_ORDER_STATUS_URL, params);
    }
}
