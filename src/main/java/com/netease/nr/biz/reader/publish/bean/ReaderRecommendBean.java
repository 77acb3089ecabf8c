/*
 * Wraps the response to publishing a recommendation. BaseDataBean is parameterized with the nested
 * ReaderPublishResultBean, which is the data payload. That payload pairs the new recommendation id
 * with the comment result and the resulting news item.
 */
package com.netease.nr.biz.reader.publish.bean;

import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.BaseDataBean;
import com.netease.nr.biz.tie.commentbean.SendCommentResultBean;

public class ReaderRecommendBean extends BaseDataBean<ReaderRecommendBean.ReaderPublishResultBean> {

    /**
     * Each field stays null until its setter runs or the bean is populated, and the getters hand
     * back the stored references as they are.
     */
    public static class ReaderPublishResultBean implements IGsonBean,IPatchBean {
        private String recommendId;
        private SendCommentResultBean commentResult;//评论结果
        private NewsItemBean recommendDetail;//帖子信息

        public String getRecommendId() {
            return recommendId;
        }

        public void setRecommendId(String recommendId) {
            this.recommendId = recommendId;
        }

        public SendCommentResultBean getCommentResult() {
            return commentResult;
        }

        public void setCommentResult(SendCommentResultBean commentResult) {
            this.commentResult = commentResult;
        }

        public NewsItemBean getRecommendDetail() {
            return recommendDetail;
        }

        public void setRecommendDetail(NewsItemBean recommendDetail) {
            this.recommendDetail = recommendDetail;
        }
    }
}
