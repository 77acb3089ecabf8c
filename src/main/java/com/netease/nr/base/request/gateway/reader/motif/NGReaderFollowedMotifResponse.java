/*
 * Types the data payload of this gateway response as NGFollowedMotifListData, which carries one
 * page of followed subjects as SubjectItemBean entries in dataList.
 */
package com.netease.nr.base.request.gateway.reader.motif;

import com.netease.newsreader.newarch.bean.IGsonBean;
import com.netease.newsreader.newarch.bean.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.nr.biz.reader.subject.bean.SubjectItemBean;

import java.util.List;

/**
 * Gateway response of the motifs (subjects) the user follows, one page at a time.
 */
public class NGReaderFollowedMotifResponse extends NGBaseDataBean<NGReaderFollowedMotifResponse.NGFollowedMotifListData> {

    public static class NGFollowedMotifListData implements IGsonBean, IPatchBean {

        /**
         * Null until set. The getter returns this list itself rather than a copy, and nothing here
         * guards against a missing or empty page.
         */
        private List<SubjectItemBean> dataList;

        public List<SubjectItemBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<SubjectItemBean> dataList) {
            this.dataList = dataList;
        }
    }
}
