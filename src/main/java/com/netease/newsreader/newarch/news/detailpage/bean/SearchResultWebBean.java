/*
 * Bundles data for a search result page: a raw Gson JsonObject of results, the keyword, a session
 * id, a SettingsBean and a TimeBean. The constructor sets all but time, which starts null and is
 * attached later through setTime, so a bean serialized before that call carries no timing. Only
 * keyword and time can be read back through getters; data, sessionId and settings are reached only
 * through the fields.
 */
package com.netease.newsreader.newarch.news.detailpage.bean;

import com.google.gson.JsonObject;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 交给搜索结果网页的数据：结果、关键词、会话、客户端设置与各阶段耗时
 */
public class SearchResultWebBean implements IGsonBean, IPatchBean {

    /**
     * Kept as a raw JsonObject, so its structure passes through unchanged and is not checked here.
     */
    private JsonObject data;
    private String keyword;
    private String sessionId;
    private SettingsBean settings;
    private TimeBean time;

    /**
     * Stores the given references directly; data and settings are not copied, so later changes to
     * them show through this bean.
     */
    public SearchResultWebBean(JsonObject data, String keyword, String sessionId, SettingsBean settings) {
        this.data = data;
        this.keyword = keyword;
        this.sessionId = sessionId;
        this.settings = settings;
    }

    public String getKeyword() {
        return keyword;
    }

    public TimeBean getTime() {
        return time;
    }

    public void setTime(TimeBean time) {
        this.time = time;
    }

    public static class SettingsBean implements IGsonBean, IPatchBean {

        /**
         * false until set, while networkType and appVersion stay null.
         */
        private boolean loadImageOnlyInWifi;
        private String networkType;
        private String appVersion;

        public boolean isLoadImageOnlyInWifi() {
            return loadImageOnlyInWifi;
        }

        public void setLoadImageOnlyInWifi(boolean loadImageOnlyInWifi) {
            this.loadImageOnlyInWifi = loadImageOnlyInWifi;
        }

        public String getNetworkType() {
            return networkType;
        }

        public void setNetworkType(String networkType) {
            this.networkType = networkType;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }
    }

    public static class TimeBean implements IGsonBean, IPatchBean {

        /**
         * Each of the four longs reads 0 until its setter runs, so a 0 cannot be told apart from a
         * stage never recorded.
         */
        private long fetchStart;
        private long fetchEnd;
        private long createWebview;
        private long loadPageFinish;

        public long getFetchStart() {
            return fetchStart;
        }

        public void setFetchStart(long fetchStart) {
            this.fetchStart = fetchStart;
        }

        public long getFetchEnd() {
            return fetchEnd;
        }

        public void setFetchEnd(long fetchEnd) {
            this.fetchEnd = fetchEnd;
        }

        public long getCreateWebview() {
            return createWebview;
        }

        public void setCreateWebview(long createWebview) {
            this.createWebview = createWebview;
        }

        public long getLoadPageFinish() {
            return loadPageFinish;
        }

        public void setLoadPageFinish(long loadPageFinish) {
            this.loadPageFinish = loadPageFinish;
        }
    }
}
