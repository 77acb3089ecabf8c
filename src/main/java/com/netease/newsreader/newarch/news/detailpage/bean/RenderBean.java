/*
 * Read-only render timing data: a nested ExtraTime with two long stamps, plus a map from string
 * keys to long costs.
 */
package com.netease.newsreader.newarch.news.detailpage.bean;

import java.util.Map;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 网页渲染完成时带回的前端耗时
 */
public class RenderBean implements IGsonBean, IPatchBean {

    private ExtraTime timestamp;
    /**
     * Null rather than empty when absent, as is timestamp; the ExtraTime longs read 0 when absent.
     */
    private Map<String, Long> costList;

    public ExtraTime getTimestamp() {
        return timestamp;
    }

    public Map<String, Long> getCostList() {
        return costList;
    }

    public static class ExtraTime implements IGsonBean, IPatchBean {

        private long frontEndStart;
        private long sendRender;

        public long getFrontEndStart() {
            return frontEndStart;
        }

        public long getSendRender() {
            return sendRender;
        }
    }
}
