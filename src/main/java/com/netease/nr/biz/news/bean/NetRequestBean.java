package com.netease.nr.biz.news.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;

/**
 * A network request that a web page asks the app to send for it: method "get" or "post", the url,
 * the post parameters as a JSON object string, and the name the answer is returned under.
 */
public class NetRequestBean implements IGsonBean {
    private String name;
    private String method;
    private String url;
    private String param;

    public String getName() {
        return name;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getParam() {
        return param;
    }
}
