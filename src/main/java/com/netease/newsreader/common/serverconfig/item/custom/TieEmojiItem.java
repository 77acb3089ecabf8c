/*
 * Declares a config item whose payload, TieEmojiEntity, holds three public strings, checksum,
 * version and url, each returned unchanged by a getter.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Config item whose value type is TieEmojiEntity, as getValueType reports.
 */
public class TieEmojiItem extends BaseCfgItem<TieEmojiItem.TieEmojiEntity> {

    @Override
    public Class getValueType() {
        return TieEmojiEntity.class;
    }

    public static class TieEmojiEntity implements IGsonBean, IPatchBean {

        public String checksum;
        /**
         * version is held as text like the other fields; nothing in this class parses or compares
         * it.
         */
        public String version;
        public String url;

        public String getChecksum() {
            return checksum;
        }

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }
    }
}
