package com.netease.nr.base.request.gateway.account;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.util.RequestFactory;
import com.netease.nr.base.request.gateway.base.BaseGateway;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the account API.
 */
public class AccountGateway extends BaseGateway {

    /**
     * POST of the logged-in account as a JSON body; answers the book reader's (encrypted) auth token.
     */
    public Request2 createBookAuthRequest() {
        Map<String, String> body = new HashMap<>();
        body.put("passport", CommonManager.getInstance().getAccountManager().getData().getAccount());
        return RequestFactory.postBody(UrlConfig.BOOK_AUTH_URL, GsonUtils.toJson(body));
    }
}
