/*
 * Defines a server config item whose value is a list of tab entries, each with an id, name, day
 * and night image URLs, a link, an int backtab and a URL-macro flag.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class TabSettingCfgItem extends BaseCfgItem<TabSettingCfgItem.TabSettingBean> {
    static final long serialVersionUID = 7908597271912925522L;

    /**
     * Reports TabSettingBean as the class of this item's value.
     */
    @Override
    public Class<TabSettingBean> getValueType() {
        return TabSettingBean.class;
    }

    public static class TabSettingBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -5946279084739106393L;

        /**
         * May be null when no list was set; getTab returns it as is.
         */
        public List<TabSettingItemBean> tab;

        public List<TabSettingItemBean> getTab() {
            return tab;
        }

        /**
         * All fields are public, so proxies and other code in the package set them directly rather
         * than through setters.
         */
        public static class TabSettingItemBean implements IGsonBean, IPatchBean {
            static final long serialVersionUID = 4115907277883467620L;

            public String id;
            public String name;
            public String imgurl;
            public String imgurl_night;
            public String url;
            /**
             * A plain int defaulting to 0; the proxy reader treats Integer.MIN_VALUE as no value.
             */
            public int backtab;
            public boolean urlMacroReplace;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getImgurl_night() {
                return imgurl_night;
            }

            public String getUrl() {
                return url;
            }

            public int getBacktab() {
                return backtab;
            }

            public boolean isUrlMacroReplace() {
                return urlMacroReplace;
            }
        }
    }
}
