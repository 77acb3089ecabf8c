/*
 * Builds the request for one page of the user's favorites. The tab, offset and size go as
 * name-value parameters to the api/fav/list path under the user-center base url, through
 * BaseGateway.createRequest.
 */
package com.netease.nr.base.request.gateway.user.fav;

import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.gateway.base.BaseGateway;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the user's favorites, by tab ("newsTab" or "specialTab").
 */
public class UserFavGateway extends BaseGateway {

    /**
     * The three arguments are sent as strings, unchanged and in this order; offset and size are
     * not parsed or checked here.
     */
    public Request2 buildFavListRequest(String tab, String offset, String size) {
        List<NameValueHolder> params = new ArrayList<>();
        params.add(new NameValueHolder("tab", tab));
        params.add(new NameValueHolder("offset", offset));
        params.add(new NameValueHolder("size", size));
        return createRequest(UrlConfig.USER_CENTER_URL + "api/fav/list", params);
    }
}
