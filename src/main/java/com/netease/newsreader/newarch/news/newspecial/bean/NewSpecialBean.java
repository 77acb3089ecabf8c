/*
 * Data for a special topic page: the topic's id, name, digest and banner, a few extra strings, a
 * list of entry links (webview) and a list of sections (topics). Each section has a name, a type,
 * a display count and its documents as NewSpecialDocBean items. Only webview has a setter, so it
 * is the one part that code here can replace after the bean is built.
 */
package com.netease.newsreader.newarch.news.newspecial.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * 专题页数据：专题信息、入口（webview）与各栏目（topics）
 */
public class NewSpecialBean implements IGsonBean, IPatchBean {

    private String sid;
    private String sname;
    private String digest;
    private String banner;
    private String ec;
    private String gentieId;
    private String adcss;
    private List<TopicsBean> topics;
    private List<WebViewBean> webview;

    public String getSid() {
        return sid;
    }

    public String getSname() {
        return sname;
    }

    public String getDigest() {
        return digest;
    }

    public String getBanner() {
        return banner;
    }

    public String getEc() {
        return ec;
    }

    public String getGentieId() {
        return gentieId;
    }

    public String getAdcss() {
        return adcss;
    }

    public List<TopicsBean> getTopics() {
        return topics;
    }

    public List<WebViewBean> getWebview() {
        return webview;
    }

    /**
     * Replaces the whole entry list by reference. Passing null makes getWebview return null.
     */
    public void setWebview(List<WebViewBean> webview) {
        this.webview = webview;
    }

    public static class TopicsBean implements IGsonBean, IPatchBean {

        private String tname;
        private String type;
        /**
         * displayNum is a plain int kept apart from docs, and this class does not cut docs down to
         * that count.
         */
        private int displayNum;
        private List<NewSpecialDocBean> docs;

        public String getTname() {
            return tname;
        }

        public String getType() {
            return type;
        }

        public int getDisplayNum() {
            return displayNum;
        }

        public List<NewSpecialDocBean> getDocs() {
            return docs;
        }
    }

    public static class WebViewBean implements IGsonBean, IPatchBean {

        private String title;
        private String pic;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }
}
