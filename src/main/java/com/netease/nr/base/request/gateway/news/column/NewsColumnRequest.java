package com.netease.nr.base.request.gateway.news.column;

import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.gateway.base.BaseGateway;

/**
 * Gateway of the home tab's column list.
 */
public class NewsColumnRequest extends BaseGateway {

    /**
     * GET of the column list.
     */
    public Request2 createColumnRequest() {
        return createRequest(UrlConfig.NEWS_COLUMN_LIST_URL);
    }
}
