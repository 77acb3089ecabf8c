package com.netease.nr.base.request;

import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.util.RequestFactory;

/**
 * Requests of the city picker.
 */
public class RequestDefine {

    /**
     * The server's list of cities with local news.
     */
    public static Request2 createCityListRequest() {
        return RequestFactory.get(UrlConfig.LOCAL_CITY_URL, null);
    }
}
