package com.netease.nr.biz.news.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;

/**
 * The answer to a web page's NetRequestBean, handed back to the page as JSON: the request's id and
 * name, the HTTP status code (-1 without one) and the response text.
 */
public class NetResponseBean implements IGsonBean {
    private String id;
    private String name;
    private int code;
    private String response;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
