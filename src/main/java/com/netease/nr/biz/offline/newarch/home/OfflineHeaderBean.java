/*
 * Header bean that opens one channel group. It holds the channel name as title and an update time
 * in milliseconds, which OfflineHeaderHolder turns into an elapsed-time label.
 */
package com.netease.nr.biz.offline.newarch.home;

import com.netease.newsreader.common.base.list.group.IHeaderBean;

public class OfflineHeaderBean implements IHeaderBean {

    private HeaderInfo headerInfo = new HeaderInfo();

    public OfflineHeaderBean(String channelName, long timestamp) {
        headerInfo.setTitle(channelName);
        headerInfo.setUpdateTime(timestamp);
    }

    @Override
    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    @Override
    public void setHeaderInfo(IHeaderBean.HeaderInfo headerInfo) {
        // Only this class's HeaderInfo is accepted; any other subclass makes the cast throw.
        this.headerInfo = (HeaderInfo)headerInfo;
    }

    class HeaderInfo extends IHeaderBean.HeaderInfo {

        private long updateTime;

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
