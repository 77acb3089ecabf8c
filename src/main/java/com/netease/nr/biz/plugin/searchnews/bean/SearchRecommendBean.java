/*
 * Holds the suggestion response: data wraps a list of suggestion items named text.
 */
package com.netease.nr.biz.plugin.searchnews.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * Search suggestions for the words typed so far.
 */
public class SearchRecommendBean implements IGsonBean, IPatchBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements IGsonBean, IPatchBean {

        private List<SearchRecommendItemBean> text;

        /**
         * Null when the response had no text list, since no default list is assigned.
         */
        public List<SearchRecommendItemBean> getText() {
            return text;
        }
    }
}
