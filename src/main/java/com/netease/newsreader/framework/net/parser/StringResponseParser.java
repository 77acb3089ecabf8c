/*
 * Response parser that returns the response text unchanged.
 */
package com.netease.newsreader.framework.net.parser;

public class StringResponseParser implements ResponseParser {
    @Override
    public Object parseNetworkResponse(String json) {
        // Declared with the raw interface type, so callers get the String back typed as Object.
        return passThrough(json);
    }

    public String passThrough(String json) {
        return json;
    }
}
