/*
 * List bean for the PK vote block of the comment list, holding the items that CommentPKView
 * renders. Each item is a Gson-mapped vote question with its participant count, link, docid and
 * vote id, plus a refresh id used for event reporting. The bean returns an empty group title
 * instead of the kind-based label from NRBaseCommentBean.
 */
package com.netease.nr.biz.comment.beans;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.common.base.list.IListBean;

import java.util.List;

public class CommentPKBean extends NRBaseCommentBean {
    private List<CommentPKItemData> pkList;

    public List<CommentPKItemData> getPkList() {
        return pkList;
    }

    public void setPkList(List<CommentPKItemData> pkList) {
        this.pkList = pkList;
    }

    @Override
    public CharSequence getGroupTitle() {
        return "";
    }

    public static class CommentPKItemData implements IListBean {

        @SerializedName("question")
        private String question;

        /**
         * Shown through StringUtils.formatCount in the participant text; it stays 0 if absent from
         * the JSON.
         */
        @SerializedName("sumnum")
        private int sumnum;

        @SerializedName("linkUrl")
        private String linkUrl;//投票详情页链接

        @SerializedName("docid")
        private String docid;//新闻docid

        @SerializedName("voteid")
        private String voteid;//投票id

        /**
         * Has no annotation but is not transient, so Gson still reads and writes it under the key
         * refreshId. CommentPKView puts it into the ListItemEventCell used for click and exposure
         * events.
         */
        private String refreshId;

        public String getDocid() {
            return docid;
        }

        public void setDocid(String docid) {
            this.docid = docid;
        }

        public String getVoteid() {
            return voteid;
        }

        public void setVoteid(String voteid) {
            this.voteid = voteid;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public int getSumnum() {
            return sumnum;
        }

        public void setSumnum(int sumnum) {
            this.sumnum = sumnum;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getRefreshId() {
            return refreshId;
        }

        public void setRefreshId(String refreshId) {
            this.refreshId = refreshId;
        }
    }
}
