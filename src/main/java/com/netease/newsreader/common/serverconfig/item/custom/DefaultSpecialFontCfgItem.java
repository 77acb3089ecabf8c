/*
 * Holds the default special-font setting: a bean with a checksum string, an enable flag and a url
 * string, each returned unchanged by its getter.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Config item whose value type is DefaultSpecialFontBean, as getValueType reports.
 */
public class DefaultSpecialFontCfgItem extends BaseCfgItem<DefaultSpecialFontCfgItem.DefaultSpecialFontBean> {

    @Override
    public Class getValueType() {
        return DefaultSpecialFontBean.class;
    }

    public static class DefaultSpecialFontBean implements IGsonBean, IPatchBean {

        public String checksum;
        public boolean enable;
        public String url;

        public String getChecksum() {
            return checksum;
        }

        /**
         * Named getEnable rather than isEnable; an unset bean reports false, and no check ties it
         * to url or checksum.
         */
        public boolean getEnable() {
            return enable;
        }

        public String getUrl() {
            return url;
        }
    }
}
