/*
 * Declares a server config item whose value bean carries one text string, exposed through a getter
 * that returns the field as stored.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Config item whose value type is GoldMarketDefaultBean, as getValueType reports.
 */
public class GoldMarketDefaultCfgItem extends BaseCfgItem<GoldMarketDefaultCfgItem.GoldMarketDefaultBean> {

    /**
     * Returns the nested bean class itself, matching the type argument passed to BaseCfgItem.
     */
    @Override
    public Class getValueType() {
        return GoldMarketDefaultBean.class;
    }

    public static class GoldMarketDefaultBean implements IGsonBean, IPatchBean {

        public String text;

        public String getText() {
            return text;
        }
    }
}
