package com.netease.nr.base.request;

import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.framework.http.HeaderHolder;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.util.RequestFactory;
import com.netease.sdk.request.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the request descriptions (Request2) that the app's BaseRequest/ConfigRequest send.
 */
public class RequestBuilder {

    /**
     * GET of a full url whose query is already in it.
     */
    public static Request2 buildUrlRequest(String url) {
        return RequestFactory.get(url, null);
    }

    /**
     * GET of the search page's hot words.
     */
    public static Request2 createHotWordRequest() {
        return RequestFactory.get(UrlConfig.HOT_WORD_PAGE_URL, null);
    }

    /**
     * POST of a prepared body (e.g. the JSON of a pay order) to url.
     */
    public static Request2 buildPostRequest(String body, String url) {
        return RequestFactory.postBody(url, body);
    }

    /**
     * A request of the web SDK: its method ("get" or "post"), url, params and headers. A String
     * data of a post is sent as its body by the caller.
     */
    public static Request2 buildFromRequestTask(RequestTask task) {
        List<NameValueHolder> params = new ArrayList<>();
        if (task.getParams() != null) {
            for (Object o : task.getParams().entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                params.add(new NameValueHolder(String.valueOf(entry.getKey()), String.valueOf(entry.getValue())));
            }
        }
        List<HeaderHolder> headers = new ArrayList<>();
        if (task.getHeaders() != null) {
            for (Object o : task.getHeaders().entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                headers.add(new HeaderHolder(String.valueOf(entry.getKey()), String.valueOf(entry.getValue())));
            }
        }
        if ("post".equalsIgnoreCase(task.getMethod())) {
            return RequestFactory.postForm(task.getUrl(), params, headers);
        }
        return RequestFactory.getWithParams(task.getUrl(), params, headers);
    }
}
