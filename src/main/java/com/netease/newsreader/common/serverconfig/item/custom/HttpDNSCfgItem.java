/*
 * Declares a config item whose bean holds an int named open and a list of strings named hosts,
 * plus getValueType for that bean.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * Config item whose value type is HttpDNSBean, as getValueType reports.
 */
public class HttpDNSCfgItem extends BaseCfgItem<HttpDNSCfgItem.HttpDNSBean> {

    @Override
    public Class getValueType() {
        return HttpDNSBean.class;
    }

    public static class HttpDNSBean implements IGsonBean, IPatchBean {

        /**
         * A plain int; nothing here limits its range.
         */
        public int open;
        public List<String> hosts;
    }
}
