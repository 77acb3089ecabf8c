/*
 * Holds a total count, an ordered list of document-id and comment-ids pairs, and two string-keyed
 * maps of document beans and comment beans. The two maps are filled from the JSON names given in
 * @SerializedName, "threads" and "comments", so the Java field names can change without changing
 * what is parsed. Every field has a plain getter and setter and may be null until set.
 */
package com.netease.newsreader.newarch.bean;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.common.base.list.IListBean;

import java.util.List;
import java.util.Map;

public class NewCommentColumnDataBean implements IListBean {
    static final long serialVersionUID = -579220100191764266L;

    private int total;
    private List<DocAndCommentId> commentIdsAndDocId;
    @SerializedName("threads")
    private Map<String, NewCommentColumnOriginDocBean> docMap;
    @SerializedName("comments")
    private Map<String, NewCommentColumnCommentBean> commentMap;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DocAndCommentId> getCommentIdsAndDocId() {
        return commentIdsAndDocId;
    }

    public void setCommentIdsAndDocId(List<DocAndCommentId> commentIdsAndDocId) {
        this.commentIdsAndDocId = commentIdsAndDocId;
    }

    public Map<String, NewCommentColumnOriginDocBean> getDocMap() {
        return docMap;
    }

    public void setDocMap(Map<String, NewCommentColumnOriginDocBean> docMap) {
        this.docMap = docMap;
    }

    public Map<String, NewCommentColumnCommentBean> getCommentMap() {
        return commentMap;
    }

    public void setCommentMap(Map<String, NewCommentColumnCommentBean> commentMap) {
        this.commentMap = commentMap;
    }

    /**
     * One entry linking a document id to its comment ids, itself usable as an IListBean item.
     */
    public static class DocAndCommentId implements IListBean{
        static final long serialVersionUID = -4264411853802018657L;
        private String docId;
        /**
         * Stored as one String, not as a list.
         */
        private String commentIds;

        public String getDocId() {
            return docId;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public String getCommentIds() {
            return commentIds;
        }

        public void setCommentIds(String commentIds) {
            this.commentIds = commentIds;
        }
    }
}
