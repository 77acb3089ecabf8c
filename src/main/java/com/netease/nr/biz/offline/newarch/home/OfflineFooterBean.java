/*
 * Footer bean that ends one channel group in the offline list and carries that channel's column
 * id. OfflineFragment reads the id when the footer is clicked and opens that channel's detail
 * page.
 */
package com.netease.nr.biz.offline.newarch.home;

import com.netease.newsreader.common.base.list.group.IFooterBean;

public class OfflineFooterBean implements IFooterBean {

    private FooterInfo footerInfo = new FooterInfo();

    public OfflineFooterBean(String channelId) {
        footerInfo.setColumnId(channelId);
    }

    @Override
    public FooterInfo getFooterInfo() {
        return footerInfo;
    }

    @Override
    public void setFooterInfo(IFooterBean.FooterInfo footerInfo) {
        // The argument must be this class's FooterInfo, or the cast throws.
        this.footerInfo = (FooterInfo) footerInfo;
    }

    class FooterInfo extends IFooterBean.FooterInfo{

        String columnId;

        public String getColumnId() {
            return columnId;
        }

        public void setColumnId(String columnId) {
            this.columnId = columnId;
        }
    }
}
