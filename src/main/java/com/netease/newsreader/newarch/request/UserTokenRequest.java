/*
 * POSTs an upvote or against vote on a thread reply, sending the user's URS token and id as form
 * parameters when logged in, and returns the response body unparsed.
 */
package com.netease.newsreader.newarch.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.constants.EnvKeys;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.support.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 直接继承自BaseRequest，不解析错误码数据，直接返回原数据给业务层
 */
public class UserTokenRequest extends BaseRequest {

    @Override
    protected Object parseNetworkResponse(String jsonData) {
        return parseBody(jsonData);
    }

    /**
     * The flag only picks the URL template and is not stored; either template is formatted with
     * the primary key, the replyId and a fixed client string, in that order.
     */
    public UserTokenRequest(boolean upvote, String replyId) {
        super(Request.Method.POST, String.format(upvote ? UrlConfig.THREAD_UPVOTE_URL : UrlConfig.THREAD_AGAINST_URL
                , EnvKeys.PRIMARY_KEY, replyId, "newsappandriod"));

    }

    @Override
    protected Map<String, String> getExtraHeaders() {
        // Adds a referer and two no-cache headers to the base class's header map.
        Map<String, String> headers = super.getExtraHeaders();
        headers.put("Referer", "http://www.portal.example/");

        headers.put("Pragma", "no-cache");
        headers.put("Cache-Control", "no-cache");
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        // When logged in the URS token and id are sent; otherwise a single placeholder pair is
        // sent.
        if (CommonManager.getInstance().getAccountManager().isLogin()) {
            params.put("urstoken", CommonManager.getInstance().getAccountManager().getData().getUrsToken());
            params.put("ursid", CommonManager.getInstance().getAccountManager().getData().getUrsId());
        } else {
            params.put("null", "null");
        }
        return params;
    }

    protected String parseBody(String jsonData) {
        return jsonData;
    }
}
