/*
 * Header data for the top-news channel: a list of article titles, an unread count and a ptime
 * string. Only unread has a setter, so it is the one field that code here can change after the
 * bean is built.
 */
package com.netease.newsreader.newarch.news.list.maintop.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * 要闻头部：轮播的文章标题、未读数与更新时间
 */
public class MainTopExtraBean implements IGsonBean, IPatchBean {

    /**
     * Null when absent. Each entry holds only a title.
     */
    private List<MainTopExtraArticleBean> articles;
    private int unread;
    private String ptime;

    public List<MainTopExtraArticleBean> getArticles() {
        return articles;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getPtime() {
        return ptime;
    }

    public static class MainTopExtraArticleBean implements IGsonBean, IPatchBean {

        private String title;

        public String getTitle() {
            return title;
        }
    }
}
