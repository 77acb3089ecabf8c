/*
 * Binds a server config item to ActivitiesSettingBean: because getValueType does not return
 * String.class, BaseCfgItem.parseValueStr reads the item's raw value as json into that bean. The
 * bean holds a list of activity entries, each with display texts, colour strings and a url.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * Config item whose value type is ActivitiesSettingBean, as getValueType reports.
 */
public class ActivitiesSettingCfgItem extends BaseCfgItem<ActivitiesSettingCfgItem.ActivitiesSettingBean> {

    @Override
    public Class getValueType() {
        return ActivitiesSettingBean.class;
    }

    public static class ActivitiesSettingBean implements IGsonBean, IPatchBean {

        /**
         * Null when the json has no activities field; the list is returned as stored, not copied.
         */
        public List<ActivityItemBean> activities;

        public List<ActivityItemBean> getActivities() {
            return activities;
        }

        public static class ActivityItemBean implements IGsonBean, IPatchBean {

            public String backgroundColor;
            public String digest;
            public String digestfontColor;
            public String title;
            public String url;

            public String getBackgroundColor() {
                return backgroundColor;
            }

            public String getDigest() {
                return digest;
            }

            public String getDigestfontColor() {
                return digestfontColor;
            }

            public String getTitle() {
                return title;
            }

            /**
             * title is the only field with a setter, so it is the only one callers can change
             * without touching the public field.
             */
            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
