/*
 * Declares a config item whose payload, RightEntranceEntity, holds two public strings, id and
 * name, each returned unchanged by its getter.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Config item whose value type is RightEntranceEntity, as getValueType reports.
 */
public class RightEntranceItem extends BaseCfgItem<RightEntranceItem.RightEntranceEntity> {

    @Override
    public Class getValueType() {
        return RightEntranceEntity.class;
    }

    /**
     * The entity has no setters or constructor, so both fields are assigned directly and stay null
     * until then.
     */
    public static class RightEntranceEntity implements IGsonBean, IPatchBean {

        public String id;
        public String name;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }
}
