/*
 * Wraps one charity config entry that is given at construction and returned unchanged by
 * getEntity.
 */
package com.netease.nr.biz.pc.history.search.holder;

import com.netease.newsreader.common.serverconfig.item.custom.CharityCfgItem;

public class CharityHolder {

    CharityCfgItem.CharityEntity entity;


    public CharityHolder(CharityCfgItem.CharityEntity entity) {
        this.entity = entity;
    }

    public CharityCfgItem.CharityEntity getEntity() {
        return entity;
    }

}
