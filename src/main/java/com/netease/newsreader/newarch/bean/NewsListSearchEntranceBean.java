/*
 * Bean of four optional strings with plain getters and setters and no logic. It shares the hot
 * word and search word fields with NewsListSearchHotWordBean, but has two picture strings where
 * that bean has a tag. Each field stays null until its setter is called.
 */
package com.netease.newsreader.newarch.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/***
 * 新闻列表搜索专题入口bean
 */
public class NewsListSearchEntranceBean implements IGsonBean,IPatchBean {

    private static final long serialVersionUID = 7807633272144737872L;

    /**
     * 热搜词
     */
    private String hotWord;

    /**
     * 搜索关键词
     */
    private String searchWord;

    /**
     * logo
     */
    private String logoPic;

    /**
     * 副标题
     */
    private String sloganPic;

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

    public String getLogoPic() {
        return logoPic;
    }

    public void setLogoPic(String logoPic) {
        this.logoPic = logoPic;
    }

    public String getSloganPic() {
        return sloganPic;
    }

    public void setSloganPic(String sloganPic) {
        this.sloganPic = sloganPic;
    }
}
