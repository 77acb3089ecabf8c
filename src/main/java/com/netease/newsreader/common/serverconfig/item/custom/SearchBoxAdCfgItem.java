/*
 * Declares a config item whose payload, SearchBoxAdBean, holds four public strings, startTime,
 * endTime, img and img_night, each with a getter.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Config item whose value type is SearchBoxAdBean, as getValueType reports.
 */
public class SearchBoxAdCfgItem extends BaseCfgItem<SearchBoxAdCfgItem.SearchBoxAdBean> {

    @Override
    public Class getValueType() {
        return SearchBoxAdBean.class;
    }

    public static class SearchBoxAdBean implements IGsonBean, IPatchBean {

        /**
         * The times are kept as plain strings; nothing here parses or checks them, so any format
         * or a null passes through the getters as is.
         */
        public String startTime;
        public String endTime;
        public String img;
        public String img_night;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getImg() {
            return img;
        }

        public String getImg_night() {
            return img_night;
        }
    }
}
