package com.netease.nr.base.request.gateway.base;

import com.netease.newsreader.support.request.core.Request2;

/**
 * A request gateway: builds the requests of one server API. Instances come from GatewayProvider.
 */
public interface Gateway {

    /**
     * The gateway's default request.
     */
    Request2 buildRequest();
}
