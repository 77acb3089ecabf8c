/*
 * Holds the document-page template setting: a bean of three strings, checksum, url and version,
 * returned unchanged by their getters.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Config item whose value type is DocPageTemplateBean, as getValueType reports.
 */
public class DocPagerTemplateCfgItem extends BaseCfgItem<DocPagerTemplateCfgItem.DocPageTemplateBean> {

    @Override
    public Class getValueType() {
        return DocPageTemplateBean.class;
    }

    public static class DocPageTemplateBean implements IGsonBean, IPatchBean {

        public String checksum;
        public String url;
        /**
         * Held as a String, so nothing here parses or compares versions; any of the three may be
         * null.
         */
        public String version;

        public String getChecksum() {
            return checksum;
        }

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }
    }
}
