package com.netease.newsreader.common.constants;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Builds the urls of the common layer's requests.
 */
public class RequestFactory {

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
