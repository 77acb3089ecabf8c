/*
 * Defines a server config item whose value is an InvokeAppBean holding a whitelist and a blacklist
 * of AppInfoBean entries. Each entry names an app by deeplink, package, version code and a close
 * flag. The @SerializedName annotations map these fields to the JSON keys that Gson reads and
 * writes, and getValueType hands BaseCfgItem the bean class for its value.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class InvokeAppCfgItem extends BaseCfgItem<InvokeAppCfgItem.InvokeAppBean> {
    static final long serialVersionUID = -741816475960338378L;

    public static class InvokeAppBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = 5977694014927525972L;

        /**
         * Gson fills this list from the JSON key "whitelist"; if the key is absent it stays null,
         * so callers must handle null as well as empty.
         */
        @SerializedName("whitelist")
        public List<AppInfoBean> appWhiteList;

        @SerializedName("blacklist")
        public List<AppInfoBean> appBlackList;

        public List<AppInfoBean> getAppWhiteList() {
            return appWhiteList;
        }

        public void setAppWhiteList(List<AppInfoBean> appWhiteList) {
            this.appWhiteList = appWhiteList;
        }

        public List<AppInfoBean> getAppBlackList() {
            return appBlackList;
        }

        public void setAppBlackList(List<AppInfoBean> appBlackList) {
            this.appBlackList = appBlackList;
        }
    }

    public static class AppInfoBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = 7633743281875112284L;

        public String deeplink;

        @SerializedName("package")
        public String packageName;
        /**
         * Read from the JSON key "version"; when that key is missing, the int keeps its default of
         * 0.
         */
        @SerializedName("version")
        public int versionCode;

        /**
         * Holds the raw int from the key "close"; this class applies no rule or range to it.
         */
        @SerializedName("close")
        public int close;


        public String getDeeplink() {
            return deeplink;
        }

        public void setDeeplink(String deeplink) {
            this.deeplink = deeplink;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public int getClose() {
            return close;
        }

        public void setClose(int close) {
            this.close = close;
        }
    }

    /**
     * Generic types are erased at runtime, so the value's class has to be supplied as an explicit
     * Class object.
     */
    @Override
    public Class<InvokeAppBean> getValueType() {
        return InvokeAppBean.class;
    }
}
