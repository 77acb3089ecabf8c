/*
 * Turns a list of name and value holders into a URL-encoded string such as a=1&b=2, by unwrapping
 * each holder's pair and passing them with the given charset to URLEncodedUtils.
 */
package com.netease.newsreader.framework.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class UrlParamFormatter {

    public static String format(List<? extends NameValueHolder> params, String charset) {
        List<NameValuePair> transformedParams = new ArrayList<>();
        for (NameValueHolder param : params) {
            transformedParams.add(param.getPair());
        }

        return URLEncodedUtils.format(transformedParams, charset);
    }
}
