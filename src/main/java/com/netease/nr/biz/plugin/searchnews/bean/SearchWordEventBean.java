package com.netease.nr.biz.plugin.searchnews.bean;

import com.netease.newsreader.common.base.event.IEventData;
import com.netease.nr.biz.plugin.searchnews.ClickItemType;

/**
 * Event (301) sent when a word of the middle page is clicked: the word, which list it came from and
 * its one-based rank there (-1 when the list has no rank).
 */
public class SearchWordEventBean implements IEventData {

    private final String searchWord;
    private final ClickItemType clickItemType;
    private final int position;

    public SearchWordEventBean(String searchWord, ClickItemType clickItemType, int position) {
        this.searchWord = searchWord;
        this.clickItemType = clickItemType;
        this.position = position;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public ClickItemType getClickItemType() {
        return clickItemType;
    }

    public int getPosition() {
        return position;
    }
}
