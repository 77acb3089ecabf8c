/*
 * Mutable holder for page arguments. Ids and title default to empty strings, while the reply,
 * extra and generic fields default to null and hidePlane defaults to false.
 */
package com.netease.nr.biz.news.detailpage;

public class PageArgs<T> {

    private String columnId = "";
    private String docId = "";
    private String boardId = "";
    private String docTitle = "";
    /**
     * Typed by the caller through T, with no constraint on its contents.
     */
    private T genericExtra;

    /**
     * Unlike the four fields above, these start null, so callers must check them before use.
     */
    private String replyId;
    private String replyText;
    private boolean hidePlane;

    private String extraInfo;
    private String extraData;

    public String getColumnId() {
        return columnId;
    }

    public String getDocId() {
        return docId;
    }

    public String getBoardId() {
        return boardId;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public T getGenericExtra() {
        return genericExtra;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public void setGenericExtra(T genericExtra) {
        this.genericExtra = genericExtra;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getReplyText() {
        return replyText;
    }

    public void setReplyText(String replyText) {
        this.replyText = replyText;
    }

    public boolean isHidePlane() {
        return hidePlane;
    }

    public void setHidePlane(boolean hidePlane) {
        this.hidePlane = hidePlane;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
