/*
 * Holds the exit-recommend setting as a bean pairing a period string with an int count.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Config item whose value type is ExitRecommendCfgBean, as getValueType reports.
 */
public class ExitRecommendCfgItem extends BaseCfgItem<ExitRecommendCfgItem.ExitRecommendCfgBean> {

    @Override
    public Class getValueType() {
        return ExitRecommendCfgBean.class;
    }

    public static class ExitRecommendCfgBean implements IGsonBean, IPatchBean {

        /**
         * Kept as raw text; nothing here parses it.
         */
        public String period;
        /**
         * An unset count is 0, and getCount applies no bounds, so negative values pass through.
         */
        public int count;

        public String getPeriod() {
            return period;
        }

        public int getCount() {
            return count;
        }
    }
}
