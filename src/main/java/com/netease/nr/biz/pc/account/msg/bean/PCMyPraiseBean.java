/*
 * Models a response whose data part is PCMyPraiseDataBean, carried in NGBaseDataBean's generic
 * data slot. That data part holds a list of praise entries plus a long cursor. Each
 * MyPraiseItemBean describes one praise: the praising user, when it happened, and the item it was
 * on. PraiseHolder reads user for the avatar, name and profile jump, and praiseTime for the time
 * label. It reads viewpoint and title for the content line, and recommendID to open the reader
 * detail.
 */
package com.netease.nr.biz.pc.account.msg.bean;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

public class PCMyPraiseBean extends NGBaseDataBean<PCMyPraiseBean.PCMyPraiseDataBean> {
    public static class PCMyPraiseDataBean implements IListBean {
        private List<MyPraiseItemBean> dataList;
        /**
         * A primitive long, so it reads 0 until it is set.
         */
        private long cursor;

        public List<MyPraiseItemBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<MyPraiseItemBean> dataList) {
            this.dataList = dataList;
        }

        public long getCursor() {
            return cursor;
        }

        public void setCursor(long cursor) {
            this.cursor = cursor;
        }
    }

    /**
     * PraiseHolder reads only some of these fields; docid, imgsrc, skipType and skipID are carried
     * here but not used there.
     */
    public static class MyPraiseItemBean implements IListBean {
        private String docid;
        private String skipType;
        private String skipID;
        private long praiseTime;
        private NewsItemBean.ReadAgent user;
        private String title;
        private String imgsrc;
        private String recommendID;
        /**
         * When non-empty, PraiseHolder shows it ahead of the title as viewpoint:title; otherwise
         * the title appears alone.
         */
        private String viewpoint;

        public String getDocid() {
            return docid;
        }

        public void setDocid(String docid) {
            this.docid = docid;
        }

        public long getPraiseTime() {
            return praiseTime;
        }

        public void setPraiseTime(long praiseTime) {
            this.praiseTime = praiseTime;
        }

        public NewsItemBean.ReadAgent getUser() {
            return user;
        }

        public void setUser(NewsItemBean.ReadAgent user) {
            this.user = user;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgsrc() {
            return imgsrc;
        }

        public void setImgsrc(String imgsrc) {
            this.imgsrc = imgsrc;
        }

        public String getRecommendID() {
            return recommendID;
        }

        public void setRecommendID(String recommendID) {
            this.recommendID = recommendID;
        }

        public String getViewpoint() {
            return viewpoint;
        }

        public void setViewpoint(String viewpoint) {
            this.viewpoint = viewpoint;
        }

        public String getSkipType() {
            return skipType;
        }

        public void setSkipType(String skipType) {
            this.skipType = skipType;
        }

        public String getSkipID() {
            return skipID;
        }

        public void setSkipID(String skipID) {
            this.skipID = skipID;
        }
    }

}
