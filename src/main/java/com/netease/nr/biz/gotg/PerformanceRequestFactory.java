/*
 * Builds the GET request to performanceUrl, carrying the JSON payload as one UTF-8 URL-encoded
 * "param" value.
 */
package com.netease.nr.biz.gotg;

import com.netease.newsreader.common.debug.DebugFlags;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.util.RequestFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PerformanceRequestFactory {

    /**
     * The host is picked between the two candidates by DebugFlags.selectHostUrl.
     */
    private static final String baseUrl = DebugFlags.selectHostUrl("http://qa.telemetry.example", "http://telemetry.example");
    public static final String performanceUrl = baseUrl + "/app/performance";

    /**
     * Returns null only when UTF-8 encoding throws, which upload treats as nothing to send.
     */
    public static Request2 buildRequest(String content) {
        try {
            List<NameValueHolder> nameValueHolderList = new ArrayList<>();
            nameValueHolderList.add(new NameValueHolder("param", URLEncoder.encode(content, "UTF-8")));
            return RequestFactory.get(performanceUrl, nameValueHolderList);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

}
