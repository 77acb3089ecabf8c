/*
 * Declares a config item whose payload, SkinSettingEntity, holds eight public strings including
 * checksum, id, name, url and start and end times, all with getters.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Config item whose value type is SkinSettingEntity, as getValueType reports.
 */
public class SkinSettingCfgItem extends BaseCfgItem<SkinSettingCfgItem.SkinSettingEntity> {

    @Override
    public Class getValueType() {
        return SkinSettingEntity.class;
    }

    public static class SkinSettingEntity implements IGsonBean, IPatchBean {

        public String checksum;
        /**
         * startTime and endTime are kept as text; nothing here parses or compares them.
         */
        public String endTime;
        public String id;
        /**
         * imageThemeColor and imageThemeColorNight are separate strings with no fallback between
         * them: a null one is returned as null.
         */
        public String imageThemeColor;
        public String imageThemeColorNight;
        public String name;
        public String startTime;
        public String url;

        public String getChecksum() {
            return checksum;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getId() {
            return id;
        }

        public String getImageThemeColor() {
            return imageThemeColor;
        }

        /**
         * The only setter in the entity; every other field is changed by assigning the public
         * field.
         */
        public void setImageThemeColor(String imageThemeColor) {
            this.imageThemeColor = imageThemeColor;
        }

        public String getImageThemeColorNight() {
            return imageThemeColorNight;
        }

        public String getName() {
            return name;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getUrl() {
            return url;
        }
    }
}
