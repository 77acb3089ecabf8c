/*
 * Describes the JSON the push history request returns: a data object with a list of items, each a
 * news item bean plus a push time. The page parses it with Gson, groups items by formatted push
 * time and uses the last item's push time as the next page's cursor.
 */
package com.netease.nr.biz.pc.history.push;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

public class PushHistoryListResponse extends NGBaseDataBean<PushHistoryListResponse.PushHistoryListData> {

    public static class PushHistoryListData implements IListBean, IGsonBean, IPatchBean {
        private List<PushHistoryItemBean> items;

        public List<PushHistoryItemBean> getItems() {
            return items;
        }

        public void setItems(List<PushHistoryItemBean> items) {
            this.items = items;
        }
    }

    public static class PushHistoryItemBean extends NewsItemBean implements IListBean, IGsonBean, IPatchBean {
        /**
         * Stays 0 when the JSON has no value for it.
         */
        private long pushTime;

        public long getPushTime() {
            return pushTime;
        }

        public void setPushTime(long pushTime) {
            this.pushTime = pushTime;
        }
    }
}
