package com.netease.nr.base.request;

import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.support.location.LocationInfo;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.util.RequestFactory;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * Has the server check an oversea / HK-Macau-Taiwan location against its city list.
     */
    public static Request2 createCityVerifyRequest(LocationInfo info) {
        List<NameValueHolder> params = new ArrayList<>();
        params.add(new NameValueHolder("country", info.country));
        params.add(new NameValueHolder("province", info.province));
        params.add(new NameValueHolder("city", info.city));
        params.add(new NameValueHolder("lat", String.valueOf(info.latitude)));
        params.add(new NameValueHolder("lng", String.valueOf(info.longitude)));
        return RequestFactory.get(UrlConfig.OVERSEA_CITY_URL, params);
    }
}
