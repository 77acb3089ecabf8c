/*
 * Declares a config item whose bean holds a start_time and an end_time, with getters returning
 * each unchanged and getValueType returning the bean class.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Config item whose value type is LianXinShareCfgBean, as getValueType reports.
 */
public class LianXinShareCfgItem extends BaseCfgItem<LianXinShareCfgItem.LianXinShareCfgBean> {

    @Override
    public Class getValueType() {
        return LianXinShareCfgBean.class;
    }

    public static class LianXinShareCfgBean implements IGsonBean, IPatchBean {

        /**
         * Kept as raw strings; nothing here parses or validates the times.
         */
        public String start_time;
        public String end_time;

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
