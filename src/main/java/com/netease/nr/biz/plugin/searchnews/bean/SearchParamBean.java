package com.netease.nr.biz.plugin.searchnews.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;

import java.io.Serializable;

/**
 * Arguments of the search page, passed under "search_page_param".
 */
public class SearchParamBean implements IGsonBean, Serializable {

    public String source;   // where the search was started
    public String keyword;  // word to search at once, empty for the middle page
    public String tab;      // result tab to open
    public String tid;      // subscription the search is limited to
}
