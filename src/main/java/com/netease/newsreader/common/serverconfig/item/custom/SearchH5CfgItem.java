/*
 * Describes a server config item whose value type, returned by getValueType, is the nested
 * SearchH5SettingBean with a url and a title.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class SearchH5CfgItem extends BaseCfgItem<SearchH5CfgItem.SearchH5SettingBean> {
    static final long serialVersionUID = -3090916228285782253L;

    @Override
    public Class<SearchH5SettingBean> getValueType() {
        return SearchH5SettingBean.class;
    }

    public static class SearchH5SettingBean implements IGsonBean, IPatchBean{
        static final long serialVersionUID = 2857569359015879127L;
        public String url;
        public String title;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
