package com.netease.nr.biz.plugin.searchnews.bean;

import com.google.gson.JsonObject;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Result of a search: the raw JSON handed to the result web page, and its query id (qId).
 */
public class SearchResultBean implements IGsonBean, IPatchBean {

    private JsonObject searchResultForWeb;
    private String qid;

    public JsonObject getSearchResultForWeb() {
        return searchResultForWeb;
    }

    public void setSearchResultForWeb(JsonObject searchResultForWeb) {
        this.searchResultForWeb = searchResultForWeb;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }
}
