/*
 * Declares a config item whose payload, TemplateEntity, holds two public strings, name and
 * checksum, each returned unchanged by its getter.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Config item whose value type is TemplateEntity, as getValueType reports.
 */
public class TemplateCfgItem extends BaseCfgItem<TemplateCfgItem.TemplateEntity> {

    @Override
    public Class getValueType() {
        return TemplateEntity.class;
    }

    /**
     * Fields stay null until assigned, since the entity has no constructor or defaults.
     */
    public static class TemplateEntity implements IGsonBean, IPatchBean {

        public String name;
        public String checksum;

        public String getName() {
            return name;
        }

        public String getChecksum() {
            return checksum;
        }
    }
}
