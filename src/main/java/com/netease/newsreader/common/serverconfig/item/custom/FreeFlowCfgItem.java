/*
 * Holds the free-flow setting: a bean with two string-to-string maps, hosts and video, a title and
 * a url, where only title has a setter.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.Map;

/**
 * Config item whose value type is FreeFlowBean, as getValueType reports.
 */
public class FreeFlowCfgItem extends BaseCfgItem<FreeFlowCfgItem.FreeFlowBean> {

    @Override
    public Class getValueType() {
        return FreeFlowBean.class;
    }

    public static class FreeFlowBean implements IGsonBean, IPatchBean {

        /**
         * Either map may be null; the getters return the same Map instance, so edits through them
         * change the bean.
         */
        public Map<String, String> hosts;
        public String title;
        public String url;
        public Map<String, String> video;

        public Map<String, String> getHosts() {
            return hosts;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Overwrites title with no null check.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public Map<String, String> getVideo() {
            return video;
        }
    }
}
