/*
 * Duration event for the news detail page that carries the page bean, push flag, column id, load
 * time and coin counts. The constructor hands the base the current ColumnManager column, the doc
 * id and a fromstatus that is kept only for two column ids. prepareFields later fills source from
 * the bean's source info and picks the column: push first, then one special column id, otherwise
 * the reporter's column.
 */
package com.netease.newsreader.newarch.galaxy.bean;

import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.galaxy.annotation.ReportField2;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseContentDurationEvent;
import com.netease.newsreader.newarch.news.column.ColumnManager;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;

/**
 * 新闻详情页停留时长统计事件
 * */
public class NewsPageDurationEvent extends BaseContentDurationEvent {
    @ReportField2
    private NewsPageBean newsPageBean;
    @ReportField2
    private boolean isFromPush;
    @ReportField2
    private String columnid;

    private long loaddu;

    private int coins;
    private int totalCoin;

    public NewsPageDurationEvent(String fromstatus, boolean isFromPush, NewsPageBean newsPageBean, String columnid, String docid, long loadDu, int coins, int totalCoin) {
        // fromstatus is only reported for these two columns
        super(ColumnManager.getCurrentColumn(), "", docid, "",
                !"T1351840906470".equals(columnid) && !"T1348654085632".equals(columnid) ? "" : fromstatus);
        this.newsPageBean = newsPageBean;
        this.isFromPush = isFromPush;
        this.columnid = columnid;
        this.loaddu = loadDu;
        this.coins = coins;
        this.totalCoin = totalCoin;
    }

    @Override
    protected void prepareFields() {
        super.prepareFields();
        // Reset first so a null bean or null source info leaves an empty source instead of
        // whatever value was there before.
        source = "";
        if (newsPageBean!= null && newsPageBean.getSourceinfo() != null) {
            source = newsPageBean.getSourceinfo().getTname();
        }
        column = GalaxyReporter.getColumn();
        // Push takes precedence: a page opened from a push gets the push label even when columnid
        // is the special discussion column.
        if (isFromPush) {
            column = "消息推送";
        } else if ("T1405479617267".equals(columnid)) {
            column = "跟贴策划";
        }
    }

    @Override
    protected String getEventId() {
        return "_pvX";
    }

    @Override
    protected String getDurationSource() {
        return "ui";
    }
}
