package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Config item whose value type is VideoDomainBean, as getValueType reports.
 */
public class VideoDomainCfgItem extends BaseCfgItem<VideoDomainCfgItem.VideoDomainBean> {

    @Override
    public Class getValueType() {
        return VideoDomainBean.class;
    }

    public static class VideoDomainBean implements IGsonBean, IPatchBean {

        public String regex;
        public String value;

        public String getRegex() {
            return regex;
        }

        public String getValue() {
            return value;
        }
    }
}
