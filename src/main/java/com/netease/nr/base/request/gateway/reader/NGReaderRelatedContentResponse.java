package com.netease.nr.base.request.gateway.reader;

import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

/**
 * Gateway response of the related content of a reader recommend: the news items in recList.
 */
public class NGReaderRelatedContentResponse extends NGBaseDataBean<NGReaderRelatedContentResponse.RelatedContentData> {

    public static class RelatedContentData implements IGsonBean, IPatchBean {
        private List<NewsItemBean> recList;

        public List<NewsItemBean> getRecList() {
            return recList;
        }
    }
}
