package com.netease.nr.biz.plugin.searchnews.bean;

import com.netease.newsreader.common.base.event.IEventData;

/**
 * Event (303) sent when a search suggestion is clicked: the word and its place in the list.
 */
public class SearchRecommendItemEventBean implements IEventData {

    private final String recommendWord;
    private final int position;

    public SearchRecommendItemEventBean(String recommendWord, int position) {
        this.recommendWord = recommendWord;
        this.position = position;
    }

    public String getRecommendWord() {
        return recommendWord;
    }

    public int getPosition() {
        return position;
    }
}
