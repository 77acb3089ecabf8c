/*
 * Holds no data itself; its nested AudioBeanEntity carries one audio item, and NewsPageBean keeps
 * a list of those under its video field.
 */
package com.netease.newsreader.newarch.news.detailpage.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 正文里的音频（video 字段）
 */
public class AudioBean implements IGsonBean, IPatchBean {

    /**
     * Only docid and url_mp4 have setters; alt, size, cover and appurl are read-only here and stay
     * null unless something writes the fields directly.
     */
    public static class AudioBeanEntity implements IGsonBean, IPatchBean {

        private String docid;
        private String alt;
        private String url_mp4;
        private String size;
        private String cover;
        private String appurl;

        public String getDocid() {
            return docid;
        }

        public void setDocid(String docid) {
            this.docid = docid;
        }

        public String getAlt() {
            return alt;
        }

        public String getUrl_mp4() {
            return url_mp4;
        }

        public void setUrl_mp4(String url_mp4) {
            this.url_mp4 = url_mp4;
        }

        public String getSize() {
            return size;
        }

        public String getCover() {
            return cover;
        }

        public String getAppurl() {
            return appurl;
        }
    }
}
