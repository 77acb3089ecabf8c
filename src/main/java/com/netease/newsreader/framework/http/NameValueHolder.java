/*
 * Holds one name and value pair as an Apache BasicNameValuePair, giving read access to its parts
 * and to the pair itself, which UrlParamFormatter encodes.
 */
package com.netease.newsreader.framework.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NameValueHolder {

    private NameValuePair pair;

    public NameValueHolder(String name, String value) {
        pair = new BasicNameValuePair(name, value);
    }

    public String getName() {
        return pair.getName();
    }

    public String getValue() {
        return pair.getValue();
    }

    public NameValuePair getPair() {
        return pair;
    }
}
