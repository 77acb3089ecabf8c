/*
 * Declares a config item whose bean wraps a list of entries, each with a type string, an enable
 * flag and an int interval; getValueType returns the outer bean class.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * Config item whose value type is KeepLiveSettingBean, as getValueType reports.
 */
public class KeepLiveSettingCfgItem extends BaseCfgItem<KeepLiveSettingCfgItem.KeepLiveSettingBean> {

    @Override
    public Class getValueType() {
        return KeepLiveSettingBean.class;
    }

    public static class KeepLiveSettingBean implements IGsonBean, IPatchBean {

        public List<KeepLiveSettingItemBean> keepLive;

        public static class KeepLiveSettingItemBean implements IGsonBean, IPatchBean {

            public String type;
            public boolean enable;
            /**
             * No unit or range is checked here.
             */
            public int interval;

            /**
             * Returns enable unchanged; the getter is named getEnable, not isEnable.
             */
            public boolean getEnable() {
                return enable;
            }
        }
    }
}
