package com.netease.newsreader.common.constants;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.support.request.core.Request2;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the urls of the common layer's requests.
 */
public class RequestFactory {
    /** The server switches ("features"), read at start; the tree names no path for them. */
    static final String SERVER_CONFIG_URL = UrlConfig.NEWS_API_HOST + "nc/api/v1/config/features";
    /** Where the request traces (Sentry records) are posted. */
    static final String SENTRY_URL = UrlConfig.NEWS_API_HOST + "nc/api/v1/trace/records";
    /** Where the privacy agreement of the product is reported. */
    static final String PRODUCT_URL = UrlConfig.NEWS_API_HOST + "nc/api/v1/product/agreement";

    /**
     * GET of the server config for the given auth and config version.
     */
    public static Request2 buildEncryptedRequest(String auth, String v) {
        List<NameValueHolder> params = new ArrayList<>();
        params.add(new NameValueHolder("auth", auth));
        params.add(new NameValueHolder("v", v));
        return com.netease.newsreader.support.request.util.RequestFactory.get(SERVER_CONFIG_URL, params);
    }

    /**
     * POST of the request traces; the caller gives the body.
     */
    public static Request2 buildSentryRequest() {
        return com.netease.newsreader.support.request.util.RequestFactory.postBody(SENTRY_URL, "");
    }

    /**
     * POST of the privacy agreement with the product key.
     */
    public static Request2 buildProductRequest() {
        return com.netease.newsreader.support.request.util.RequestFactory.postBody(PRODUCT_URL,
                "{\"productKey\":\"" + EnvKeys.getDefaultKey() + "\"}");
    }

    /**
     * The device report url (UrlConfig.FRONTEND_FT_URL) for the given user and city; an empty user
     * id or city is left out of the query.
     */
    public static String buildQueryUrl(String userId, String city) {
        Uri.Builder builder = Uri.parse(UrlConfig.FRONTEND_FT_URL).buildUpon();
        if (!TextUtils.isEmpty(userId)) {
            builder.appendQueryParameter("userId", userId);
        }
        if (!TextUtils.isEmpty(city)) {
            builder.appendQueryParameter("city", city);
        }
        return builder.build().toString();
    }
}
