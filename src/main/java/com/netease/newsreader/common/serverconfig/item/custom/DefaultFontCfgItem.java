/*
 * Declares the default-font config item and its value bean. getValueType reports DefaultFontBean
 * as the value class, which matches the BaseCfgItem type argument. The bean carries a font URL and
 * a checksum as public fields with plain accessors.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class DefaultFontCfgItem extends BaseCfgItem<DefaultFontCfgItem.DefaultFontBean> {

    static final long serialVersionUID = 7054321281583193641L;

    @Override
    public Class getValueType() {
        return DefaultFontBean.class;
    }

    public static class DefaultFontBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = 5745352953479294479L;

        /**
         * Read and assigned directly by DefaultFontBean$Porxy, bypassing these accessors.
         */
        public String font_url;
        public String checksum;

        public String getFont_url() {
            return font_url;
        }

        public void setFont_url(String font_url) {
            this.font_url = font_url;
        }

        public String getChecksum() {
            return checksum;
        }

        public void setChecksum(String checksum) {
            this.checksum = checksum;
        }
    }

}
