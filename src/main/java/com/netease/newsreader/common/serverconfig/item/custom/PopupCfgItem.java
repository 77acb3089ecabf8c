/*
 * Declares a config item whose bean carries two version fields, start and end strings, ints
 * realTime and style, text fields image, content, entryText and skipTo, and two boolean flags.
 * Each getter returns its field unchanged, and getValueType returns the bean class.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Config item whose value type is PopupEntity, as getValueType reports.
 */
public class PopupCfgItem extends BaseCfgItem<PopupCfgItem.PopupEntity> {

    @Override
    public Class getValueType() {
        return PopupEntity.class;
    }

    public static class PopupEntity implements IGsonBean, IPatchBean {

        /**
         * min_version is text while version is an int, and this class never compares either
         * against anything.
         */
        public String min_version;
        public int version;
        public String start;
        public String end;
        /**
         * realTime and style start at zero and have no range check here.
         */
        public int realTime;
        public int style;
        public String image;
        public String content;
        public String entryText;
        public String skipTo;
        /**
         * Its getter shares the field's name, isForceInMain; like urlMacroReplace, it starts as
         * false.
         */
        public boolean isForceInMain;
        public boolean urlMacroReplace;

        public String getMin_version() {
            return min_version;
        }

        public int getVersion() {
            return version;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public int getRealTime() {
            return realTime;
        }

        public int getStyle() {
            return style;
        }

        public String getImage() {
            return image;
        }

        public String getContent() {
            return content;
        }

        public String getEntryText() {
            return entryText;
        }

        public String getSkipTo() {
            return skipTo;
        }

        public boolean isForceInMain() {
            return isForceInMain;
        }

        public boolean isUrlMacroReplace() {
            return urlMacroReplace;
        }
    }
}
