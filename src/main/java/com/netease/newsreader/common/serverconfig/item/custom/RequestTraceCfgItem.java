/*
 * Declares a config item whose payload bean carries three public ints, rate, timeout and enable,
 * each returned unchanged by its getter.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Config item whose value type is RequestTraceBean, as getValueType reports.
 */
public class RequestTraceCfgItem extends BaseCfgItem<RequestTraceCfgItem.RequestTraceBean> {

    @Override
    public Class getValueType() {
        return RequestTraceBean.class;
    }

    public static class RequestTraceBean implements IGsonBean, IPatchBean {

        public int rate;
        public int timeout;
        /**
         * enable is an int, not a boolean, so callers test its value themselves; all three fields
         * default to 0 until assigned.
         */
        public int enable;

        public int getEnable() {
            return enable;
        }

        public int getRate() {
            return rate;
        }

        public int getTimeout() {
            return timeout;
        }
    }
}
