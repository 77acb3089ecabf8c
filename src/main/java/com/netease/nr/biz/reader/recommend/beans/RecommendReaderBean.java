/*
 * Response wrapper for a recommended-readers request. It adds one field, data, to the inherited
 * BaseCodeMsgBean content, and the nested data bean carries a title plus a list of
 * RecommendUserBean.
 */
package com.netease.nr.biz.reader.recommend.beans;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

import java.util.List;

public class RecommendReaderBean extends BaseCodeMsgBean {

    private RecommendReaderDataBean data;

    public RecommendReaderDataBean getData() {
        return data;
    }

    public void setData(RecommendReaderDataBean data) {
        this.data = data;
    }

    /**
     * Static, so it holds no hidden reference to an outer RecommendReaderBean and can be built on
     * its own.
     */
    public static class RecommendReaderDataBean implements IGsonBean, IPatchBean {

        /**
         * 标题
         */
        private String title;

        /**
         * No default list is created, so this is null until it is set.
         */
        private List<RecommendUserBean> recReaderList;


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<RecommendUserBean> getRecReaderList() {
            return recReaderList;
        }

        public void setRecReaderList(List<RecommendUserBean> recReaderList) {
            this.recReaderList = recReaderList;
        }
    }




}
