/*
 * Builds POST requests with JSON bodies. addFavorite and removeFavorite pass IBC as the single
 * format argument of their URL templates and send one skipId/skipType object from buildBody.
 * createRequest sends a batch of the same objects and overloads, rather than overrides,
 * BaseGateway's createRequest(String).
 */
package com.netease.nr.base.request.gateway.user.fav;

import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.util.RequestFactory;
import com.netease.nr.base.request.gateway.base.BaseGateway;

import java.util.HashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adds and removes an item of the user's favorites; the item goes as a JSON body.
 */
public class FavoriteGateway extends BaseGateway {

    private static final String IBC = "newsappandriod";

    public Request2 addFavorite(String skipId, String skipType) {
        return RequestFactory.postBody(String.format(UrlConfig.FAV_TOPIC_ADD_URL, IBC), buildBody(skipId, skipType));
    }

    public Request2 removeFavorite(String skipId, String skipType) {
        return RequestFactory.postBody(String.format(UrlConfig.FAV_TOPIC_DEL_URL, IBC), buildBody(skipId, skipType));
    }

    /**
     * Uploads local favorites in one batch; each entry is {id, skipType}.
     */
    public Request2 createRequest(List<String[]> collectInfos) {
        List<Map<String, String>> items = new ArrayList<>();
        // Each array needs at least two elements: a shorter one throws
        // ArrayIndexOutOfBoundsException, and elements past index 1 are ignored. An empty list
        // still builds a request.
        for (String[] info : collectInfos) {
            Map<String, String> item = new HashMap<>();
            item.put("skipId", info[0]);
            item.put("skipType", info[1]);
            items.add(item);
        }
        return RequestFactory.postBody(UrlConfig.FAV_DOC_INIT_URL, GsonUtils.toJson(items));
    }

    /**
     * Shared by add and remove so that both send the same two keys. Null values are put into the
     * map as they are.
     */
    private String buildBody(String skipId, String skipType) {
        Map<String, String> body = new HashMap<>();
        body.put("skipId", skipId);
        body.put("skipType", skipType);
        return GsonUtils.toJson(body);
    }
}
