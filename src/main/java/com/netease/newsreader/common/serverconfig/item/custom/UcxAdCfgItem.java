package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Config item whose value type is UcxAdBean, as getValueType reports.
 */
public class UcxAdCfgItem extends BaseCfgItem<UcxAdCfgItem.UcxAdBean> {

    @Override
    public Class getValueType() {
        return UcxAdBean.class;
    }

    public static class UcxAdBean implements IGsonBean, IPatchBean {

        public String title;
        public String subtitle;
        public String url;
        public String icon;
        public String starttime;
        public String endtime;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getUrl() {
            return url;
        }

        public String getIcon() {
            return icon;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }
    }
}
