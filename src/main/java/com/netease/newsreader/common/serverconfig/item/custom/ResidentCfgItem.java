/*
 * Defines a server configuration item whose value is a ResidentCfgInfoBean, together with how that
 * bean's fields map to JSON keys.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ResidentCfgItem extends BaseCfgItem<ResidentCfgItem.ResidentCfgInfoBean> {

    static final long serialVersionUID = 7033278210942685406L;

    @Override
    public Class getValueType() {
        return ResidentCfgInfoBean.class;
    }

    /**
     * Gson maps the keys enable, max_close_times and request_duration onto the camel-case fields,
     * while id keeps its own name as its key.
     */
    public static class ResidentCfgInfoBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -2111541704507665679L;
        public String id;
        @SerializedName("enable")
        public boolean isEnable;
        @SerializedName("max_close_times")
        public int maxCloseTimes;
        @SerializedName("request_duration")
        public int requestDuration;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isEnable() {
            return isEnable;
        }

        public void setEnable(boolean enable) {
            isEnable = enable;
        }

        public int getMaxCloseTimes() {
            return maxCloseTimes;
        }

        public void setMaxCloseTimes(int maxCloseTimes) {
            this.maxCloseTimes = maxCloseTimes;
        }

        public int getRequestDuration() {
            return requestDuration;
        }

        public void setRequestDuration(int requestDuration) {
            this.requestDuration = requestDuration;
        }

        @Override
        public String toString() {
            // Example: id "a", enabled, 3 closes and a duration of 60 print as "id=a,
            // isEnable=true, maxCloseTimes=3, requestDuration=60"; a null id prints as "id=null".
            return "id=" + id + ", isEnable=" + isEnable + ", maxCloseTimes=" + maxCloseTimes + ", requestDuration=" + requestDuration;
        }
    }
}
