/*
 * Holds the result of a version-update check: an outer object whose one field wraps the update
 * details. Both classes are marked with the IGsonBean and IPatchBean interfaces and are
 * Serializable. Because they are Serializable, the nested details can be placed in a Bundle, and
 * AppUpdateDialog reads them back under the "update_info" key. Every member is a plain getter or
 * setter with no checks, so any String field may be null and intervalDays reads 0 when never set.
 */
package com.netease.nr.biz.update.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;

public class VersionUpdateBean implements IGsonBean, IPatchBean, Serializable {

    /**
     * Fixed serialization id. Serialized copies stay readable while this number is kept; changing
     * it makes earlier serialized copies fail to load.
     */
    private static final long serialVersionUID = 6863221084441122847L;

    /**
     * Stays null when no details were supplied, so callers must check it before reading any field.
     */
    private UpBean up;

    public UpBean getUp() {
        return up;
    }

    public void setUp(UpBean up) {
        this.up = up;
    }

    /**
     * Update details: dialog and notice texts, file location, checksum, version and a day
     * interval. Being Serializable on its own is what lets this object travel through a Bundle
     * without the outer wrapper.
     */
    public static class UpBean implements IGsonBean, IPatchBean, Serializable {

        private static final long serialVersionUID = -2593249166750332401L;
        private String upgradeKey;
        private String upgradeType;
        private String version;
        private String name;
        private String checksum;
        private String upgradeMsg;
        private String fileUrl;
        private String noticeMsg;
        private String upgradeTitle;
        private String noticeTitle;
        /**
         * Primitive, so an absent value reads as 0 rather than null.
         */
        private int intervalDays;

        public String getUpgradeKey() {
            return upgradeKey;
        }

        public void setUpgradeKey(String upgradeKey) {
            this.upgradeKey = upgradeKey;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUpgradeType() {
            return upgradeType;
        }

        public void setUpgradeType(String upgradeType) {
            this.upgradeType = upgradeType;
        }

        public String getChecksum() {
            return checksum;
        }

        public void setChecksum(String checksum) {
            this.checksum = checksum;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getUpgradeMsg() {
            return upgradeMsg;
        }

        public void setUpgradeMsg(String upgradeMsg) {
            this.upgradeMsg = upgradeMsg;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUpgradeTitle() {
            return upgradeTitle;
        }

        public void setUpgradeTitle(String upgradeTitle) {
            this.upgradeTitle = upgradeTitle;
        }

        public String getNoticeMsg() {
            return noticeMsg;
        }

        public void setNoticeMsg(String noticeMsg) {
            this.noticeMsg = noticeMsg;
        }

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public void setNoticeTitle(String noticeTitle) {
            this.noticeTitle = noticeTitle;
        }

        public int getIntervalDays() {
            return intervalDays;
        }

        public void setIntervalDays(int intervalDays) {
            this.intervalDays = intervalDays;
        }
    }
}
