/*
 * Defines the collect-card config item and its value bean, a flat holder of one boolean, two ints
 * and three strings, each read through a getter that returns the field unchanged.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Config item whose value type is CollectCardBean, as getValueType reports.
 */
public class CollectCardCfgItem extends BaseCfgItem<CollectCardCfgItem.CollectCardBean> {

    @Override
    public Class getValueType() {
        return CollectCardBean.class;
    }

    /**
     * Nothing here fills or checks the fields, so callers must allow null strings, zero ints and a
     * false online flag.
     */
    public static class CollectCardBean implements IGsonBean, IPatchBean {

        public boolean online;
        public int id;
        public String bgImage;
        public String refreshText;
        public int type;
        public String name;

        public boolean isOnline() {
            return online;
        }

        public int getId() {
            return id;
        }

        public String getBgImage() {
            return bgImage;
        }

        public String getRefreshText() {
            return refreshText;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
