/*
 * Defines the server config item whose value is a FeedBackBean holding a list of option strings.
 * getValueType reports that bean class, and FeedBackBean$Porxy serialises the bean.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class FeedBackCfgItem extends BaseCfgItem<FeedBackCfgItem.FeedBackBean> {

    private static final long serialVersionUID = -8215684220803122183L;

    @Override
    public Class getValueType() {
        return FeedBackBean.class;
    }

    public static class FeedBackBean implements IGsonBean, IPatchBean {
        private static final long serialVersionUID = 7288737496624647747L;

        /**
         * Public so the proxy classes in this package can copy it directly.
         */
        public List<String> opts;

        public List<String> getOpts() {
            return opts;
        }

        public void setOpts(List<String> opts) {
            this.opts = opts;
        }

    }
}
