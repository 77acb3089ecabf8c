/*
 * Builds one GET to AD_SERVER plus "/preload" with every map entry as a query parameter, and pairs
 * it with a PreloadResponse for the answer.
 */
package com.netease.newad.request;

import com.netease.newad.response.AdResponse;
import com.netease.newad.response.PreloadResponse;
import com.netease.newad.tool.util;

import java.io.Serializable;
import java.util.Map;

/**
 * GET of the material list to fetch ahead, the params in the query.
 */
public class PreloadRequester extends BaseAdRequester implements Serializable {
    static final long serialVersionUID = -6093541744917002424L;
    private static final String PATH = "/preload";

    public PreloadRequester(Map<String, String> params) {
        StringBuilder url = new StringBuilder(AD_SERVER + PATH);
        // The first pair gets '?' and each later one '&', so {a=1, b=x y} gives
        // /preload?a=1&b=x+y. Only values are URL-encoded, a null value becomes empty, the order
        // follows the map's iteration, and an empty map adds no query.
        char sep = '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.append(sep).append(entry.getKey()).append('=').append(util.encode(entry.getValue()));
            sep = '&';
        }
        actUrl = url.toString();
        isGet = true;
    }

    @Override
    protected AdResponse createResponse() {
        return new PreloadResponse();
    }
}
