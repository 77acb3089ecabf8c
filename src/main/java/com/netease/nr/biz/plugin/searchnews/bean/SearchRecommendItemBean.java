/*
 * Holds one suggestion word parsed by Gson; with no setter, nothing in this class changes it after
 * parsing.
 */
package com.netease.nr.biz.plugin.searchnews.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * One search suggestion.
 */
public class SearchRecommendItemBean implements IGsonBean, IPatchBean {

    private String suggestion;

    public String getSuggestion() {
        return suggestion;
    }
}
