package com.netease.nr.biz.plugin.searchnews.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * A page of the "more topics" list of a search.
 */
public class SearchResultTopicBean implements IGsonBean, IPatchBean {

    private SearchTopicBean topic;

    public SearchTopicBean getTopic() {
        return topic;
    }
}
