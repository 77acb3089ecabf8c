/*
 * Template for a cache-then-network fetch. fetch loads the cached value first, then asks the
 * subclass for a config. With no config it returns the cache; otherwise it runs the request and
 * returns parseResponse's result for any status code. If anything throws, it logs the message and
 * falls back to the cached value.
 */
package com.netease.galaxy.request.requester;

import com.netease.cm.core.log.Logger;
import com.netease.galaxy.request.RequestConfig;
import com.netease.galaxy.request.RequestExecutor;
import com.netease.galaxy.request.Response2;

abstract class AbstractRequester<T> {
    private RequestConfig config;

    public T fetch(){
        T t = loadCache();
        config = createConfig();
        if(config == null){
            return t;
        }
        try {

            RequestExecutor requestExecutor = new RequestExecutor();
            Response2 response = requestExecutor.newRequest(config).execute();
            return parseResponse(response.statusCode,response.body);
        } catch (Throwable throwable) {
            Logger.error("AbstractGalaxyRequester",throwable.getMessage());
        }
        return t;
    }

    abstract T loadCache();

    abstract RequestConfig createConfig();

    abstract T parseResponse(int statusCode, String body);

}
