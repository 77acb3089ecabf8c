/*
 * Defines a server configuration item whose value is a list of popup entries, reusing the entry
 * type from PopupCfgItem. getValueType reports UcPopupEntity to the BaseCfgItem base as the class
 * of that value.
 */
package com.netease.nr.base.config.serverconfig.item.custom;

import com.netease.newsreader.newarch.bean.IGsonBean;
import com.netease.newsreader.newarch.bean.IPatchBean;
import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.PopupCfgItem;

import java.util.List;

public class UcPopupCfgItem extends BaseCfgItem<UcPopupCfgItem.UcPopupEntity> {
    @Override
    public Class getValueType() {
        return UcPopupEntity.class;
    }

    /**
     * This is a non-static inner class, so creating one with new needs an enclosing UcPopupCfgItem
     * instance. The list stays null until it is set, and the getter returns the held list itself.
     */
    public class UcPopupEntity implements IGsonBean, IPatchBean {
        List<PopupCfgItem.PopupEntity> popup_items;

        public List<PopupCfgItem.PopupEntity> getPopup_items() {
            return popup_items;
        }

        public void setPopup_items(List<PopupCfgItem.PopupEntity> popup_items) {
            this.popup_items = popup_items;
        }
    }
}
