/*
 * Defines the server config item whose value is a FloatRefresh giving an icon and right and bottom
 * positions. getValueType reports the FloatRefresh class, while FloatRefresh$Porxy and
 * FloatRefreshCfgItem$Porxy serialise the bean and the item.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class FloatRefreshCfgItem extends BaseCfgItem<FloatRefreshCfgItem.FloatRefresh> {
    static final long serialVersionUID = 8883091554238416348L;

    @Override
    public Class<FloatRefresh> getValueType() {
        return FloatRefresh.class;
    }

    public static class FloatRefresh implements IGsonBean, IPatchBean {

        static final long serialVersionUID = 6278527096840966821L;

        public String icon;
        /**
         * Both positions start at -1 on a directly constructed bean; FloatRefresh$Porxy.as()
         * overwrites them with whatever the proxy holds.
         */
        public float position_right = -1;
        public float position_bottom = -1;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public float getPosition_right() {
            return position_right;
        }

        public void setPosition_right(float right) {
            this.position_right = right;
        }

        public float getPosition_bottom() {
            return position_bottom;
        }

        public void setPosition_bottom(float bottom) {
            this.position_bottom = bottom;
        }
    }
}
