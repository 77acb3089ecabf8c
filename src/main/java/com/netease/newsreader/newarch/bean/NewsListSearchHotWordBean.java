/*
 * Bean of three strings, a hot word, a search word and a tag, with plain getters and setters and
 * no checks; each field stays null until set.
 */
package com.netease.newsreader.newarch.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 新闻列表搜索热搜关键词 bean
 */
public class NewsListSearchHotWordBean implements IGsonBean,IPatchBean {

    private static final long serialVersionUID = 6750251745972464578L;

    private String hotWord;
    private String searchWord;
    private String tag;

    public String getHotWord() {
        return hotWord;
    }

    public void setHotWord(String hotWord) {
        this.hotWord = hotWord;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
