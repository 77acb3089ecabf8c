package com.netease.nr.biz.plugin.searchnews.bean;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot words of the search page: the words rolling in the search box (rollhotWordList), the hot
 * word list of the middle page, the hot columns, and the header's update hint and entrance.
 */
public class HotWordBean implements IGsonBean, IPatchBean {

    private List<MiddlePage.SearchHotItemBean> rollhotWordList = new ArrayList<>();
    private List<MiddlePage.SearchHotItemBean> hotWordList;
    private List<BaseSearchWordBean> columnList;
    private String freqInfo;
    private BaseSearchWordBean entranceInfo;

    public List<MiddlePage.SearchHotItemBean> getRollhotWordList() {
        return rollhotWordList;
    }

    public void setRollhotWordList(List<MiddlePage.SearchHotItemBean> rollhotWordList) {
        this.rollhotWordList = rollhotWordList;
    }

    public List<MiddlePage.SearchHotItemBean> getHotWordList() {
        return hotWordList;
    }

    public void setHotWordList(List<MiddlePage.SearchHotItemBean> hotWordList) {
        this.hotWordList = hotWordList;
    }

    public List<BaseSearchWordBean> getColumnList() {
        return columnList;
    }

    public String getFreqInfo() {
        return freqInfo;
    }

    public BaseSearchWordBean getEntranceInfo() {
        return entranceInfo;
    }

    /**
     * A word shown (hotWord) and the word searched when it is clicked (searchWord).
     */
    public static class BaseSearchWordBean implements IListBean {

        private String hotWord;
        private String searchWord;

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
    }
}
