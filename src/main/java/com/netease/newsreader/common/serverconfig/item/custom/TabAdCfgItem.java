/*
 * Declares the tab-ad server config item, whose value type, as reported by getValueType, is a
 * nested bean of ad settings.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class TabAdCfgItem extends BaseCfgItem<TabAdCfgItem.TabAdSettingBean> {
    static final long serialVersionUID = -1323253619041592249L;

    @Override
    public Class<TabAdSettingBean> getValueType() {
        return TabAdSettingBean.class;
    }

    /**
     * Holds the ad settings as public fields with getters only, so values are assigned to the
     * fields directly.
     */
    public static class TabAdSettingBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -7830936153868059830L;
        public String id; //广告id
        public String startTime; //广告开始时间
        public String endTime; //广告结束时间
        public String checksum; //资源的校验值
        public String version; //版本号
        /**
         * Gson reads and writes this field under the JSON key "url", so the stored key differs
         * from the Java name.
         */
        @SerializedName("url")
        public String animationUrl; //广告动画的url
        /**
         * Defaults to false when absent, since it is a primitive boolean; the string fields
         * default to null.
         */
        public boolean urlMacroReplace; //是否替换跳转URL中的宏
        public String skipUrl; //点击跳转的URL

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getSkipUrl() {
            return skipUrl;
        }

        public String getId() {
            return id;
        }

        public String getChecksum() {
            return checksum;
        }

        public String getVersion() {
            return version;
        }

        public String getAnimationUrl() {
            return animationUrl;
        }

        public boolean isUrlMacroReplace() {
            return urlMacroReplace;
        }
    }

}
