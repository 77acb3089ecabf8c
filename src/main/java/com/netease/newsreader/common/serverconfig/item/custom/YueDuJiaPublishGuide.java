package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Config item whose value type is YueDuJiaPublishGuideBean, as getValueType reports.
 */
public class YueDuJiaPublishGuide extends BaseCfgItem<YueDuJiaPublishGuide.YueDuJiaPublishGuideBean> {

    @Override
    public Class getValueType() {
        return YueDuJiaPublishGuideBean.class;
    }

    public static class YueDuJiaPublishGuideBean implements IGsonBean, IPatchBean {

        public String digest;
        public String skipUrl;
        public String title;

        public String getDigest() {
            return digest;
        }

        public String getSkipUrl() {
            return skipUrl;
        }

        public String getTitle() {
            return title;
        }
    }
}
