package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Config item whose value type is YanXuanDocBean, as getValueType reports.
 */
public class YanXuanDocCfgItem extends BaseCfgItem<YanXuanDocCfgItem.YanXuanDocBean> {

    @Override
    public Class getValueType() {
        return YanXuanDocBean.class;
    }

    public static class YanXuanDocBean implements IGsonBean, IPatchBean {

        public String title;
        public String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
