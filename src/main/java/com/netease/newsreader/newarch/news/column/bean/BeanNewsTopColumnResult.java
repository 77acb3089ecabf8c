/*
 * Response bean whose inherited data payload is TopColumnResultData, plus its own ts string; every
 * member is a plain getter or setter over a field, with no checks.
 */
package com.netease.newsreader.newarch.news.column.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.BaseDataBean;

import java.util.List;

public class BeanNewsTopColumnResult extends BaseDataBean<BeanNewsTopColumnResult.TopColumnResultData> {
    private String ts;

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    /**
     * Data payload with an int ver and a list of topic strings; both keep their defaults of 0 and
     * null when never set.
     */
    public static class TopColumnResultData implements IGsonBean, IPatchBean {
        private int ver;
        private List<String> topics;

        public int getVer() {
            return ver;
        }

        public List<String> getTopics() {
            return topics;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }

        public void setTopics(List<String> topics) {
            this.topics = topics;
        }
    }
}
