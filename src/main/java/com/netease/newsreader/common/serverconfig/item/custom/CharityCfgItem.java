/*
 * Declares a config item whose value type is CharityEntity, a plain holder for three promotion
 * strings with getters and setters. getValueType reports that entity class to the BaseCfgItem
 * side, and getInnerCharityEntity hands out a new, empty entity.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class CharityCfgItem extends BaseCfgItem<CharityCfgItem.CharityEntity> {

    static final long serialVersionUID = -5617130663837417470L;

    @Override
    public Class getValueType() {
        return CharityEntity.class;
    }

    public CharityEntity getInnerCharityEntity() {
        // Each call allocates a new entity with all three fields null, and nothing is cached on
        // this item.
        return new CharityCfgItem.CharityEntity();
    }

    public static class CharityEntity implements IGsonBean, IPatchBean {

        static final long serialVersionUID = 1958234919517704534L;

        public String promo_text;
        public String promo_url;
        public String promo_end;

        public String getPromo_text() {
            return promo_text;
        }

        public void setPromo_text(String promo_text) {
            this.promo_text = promo_text;
        }

        public String getPromo_url() {
            return promo_url;
        }

        public void setPromo_url(String promo_url) {
            this.promo_url = promo_url;
        }

        public String getPromo_end() {
            return promo_end;
        }

        public void setPromo_end(String promo_end) {
            this.promo_end = promo_end;
        }
    }

}
