/*
 * Data list bean for the main-top header. Its items are MainTopExtraBean entries, and it carries
 * one flag that MainTopHeaderHolder.bindData reads to show or hide its prompt entrance view.
 */
package com.netease.newsreader.newarch.news.list.maintop.bean;

import com.netease.newsreader.newarch.bean.DataListBean;

public class MainTopCustomBean extends DataListBean<MainTopExtraBean> {
    private boolean showEntrance;

    public boolean isShowEntrance() {
        return showEntrance;
    }

    public void setShowEntrance(boolean showEntrance) {
        this.showEntrance = showEntrance;
    }
}
