/*
 * Declares the promotion config item, whose value type is a PromoEntity bean holding four strings
 * with a getter and setter for each.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class PromoCfgItem extends BaseCfgItem<PromoCfgItem.PromoEntity> {

    static final long serialVersionUID = -4559108499713436885L;

    /**
     * Returns PromoEntity.class, which matches the generic parameter given to BaseCfgItem.
     */
    @Override
    public Class getValueType() {
        return PromoEntity.class;
    }

    /**
     * The bean's fields are public, so PromoEntity$Porxy copies them directly without the
     * accessors; all four stay null until set.
     */
    public static class PromoEntity implements IGsonBean, IPatchBean {

        static final long serialVersionUID = -1999821796850542126L;

        public String promo_text;

        public String promo_url;

        public String promo_icon;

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

        public String getPromo_icon() {
            return promo_icon;
        }

        public void setPromo_icon(String promo_icon) {
            this.promo_icon = promo_icon;
        }

        public String getPromo_end() {
            return promo_end;
        }

        public void setPromo_end(String promo_end) {
            this.promo_end = promo_end;
        }
    }
}
