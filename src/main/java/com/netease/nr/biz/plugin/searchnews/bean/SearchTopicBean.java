/*
 * Holds one page of topic results parsed by Gson: a list of ResultEntity items and the cursor for
 * requesting the following page. Neither field has a setter, so callers get whatever the parser
 * filled in, including null when a key is absent.
 */
package com.netease.nr.biz.plugin.searchnews.bean;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * Topics (subscriptions) found by a search, with the cursor of the next page.
 */
public class SearchTopicBean implements IGsonBean, IPatchBean {

    private List<ResultEntity> result;
    /**
     * Cursor to send with the next page request; it is null when the response lacks the key.
     */
    private String nextCursorMark;

    public List<ResultEntity> getResult() {
        return result;
    }

    public String getNextCursorMark() {
        return nextCursorMark;
    }

    public static class ResultEntity implements IListBean {

        private String tid;
        private String tname;
        private String alias;
        private String ename;
        private String topic_icons;

        public String getTid() {
            return tid;
        }

        public String getTname() {
            return tname;
        }

        public String getAlias() {
            return alias;
        }

        public String getEname() {
            return ename;
        }

        public String getTopic_icons() {
            return topic_icons;
        }
    }
}
