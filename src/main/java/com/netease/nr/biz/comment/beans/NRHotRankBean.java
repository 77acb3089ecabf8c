/*
 * Holds one hot-ranking block for the comment list: a title, a list URL, the ranked items, the
 * texts for the folded and unfolded modes, the current unfold mode, and a content-update flag with
 * its toast text. It has only getters and setters, plus an empty group title.
 */
package com.netease.nr.biz.comment.beans;

import java.util.List;

public class NRHotRankBean extends NRBaseCommentBean {


    private String title;
    private String cmtDocListUrl;
    /**
     * Stored by reference and null until setCmtDocs is called.
     */
    private List<HotRankItemData> cmtDocs;
    private String upMoreStr;//收起模式的文案
    private String downMoreStr;//展开模式文案
    /**
     * Stored as a raw int; this class defines no constants for its values and checks none.
     */
    private int unfoldMode;//展开模式
    /**
     * Defaults to false. The toast text in contentUpdateToast is a separate field and is not
     * cleared when this flag changes.
     */
    private boolean hashContentUpdate;//是否有内容更新
    private String contentUpdateToast;//内容更新的提示文案

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCmtDocListUrl() {
        return cmtDocListUrl;
    }

    public void setCmtDocListUrl(String cmtDocListUrl) {
        this.cmtDocListUrl = cmtDocListUrl;
    }

    public List<HotRankItemData> getCmtDocs() {
        return cmtDocs;
    }

    public void setCmtDocs(List<HotRankItemData> cmtDocs) {
        this.cmtDocs = cmtDocs;
    }

    public String getUpMoreStr() {
        return upMoreStr;
    }

    public void setUpMoreStr(String upMoreStr) {
        this.upMoreStr = upMoreStr;
    }

    public String getDownMoreStr() {
        return downMoreStr;
    }

    public int getUnfoldMode() {
        return unfoldMode;
    }

    public void setUnfoldMode(int unfoldMode) {
        this.unfoldMode = unfoldMode;
    }

    public void setDownMoreStr(String downMoreStr) {
        this.downMoreStr = downMoreStr;
    }

    public boolean isHashContentUpdate() {
        return hashContentUpdate;
    }

    public void setHashContentUpdate(boolean hashContentUpdate) {
        this.hashContentUpdate = hashContentUpdate;
    }

    public String getContentUpdateToast() {
        return contentUpdateToast;
    }

    public void setContentUpdateToast(String contentUpdateToast) {
        this.contentUpdateToast = contentUpdateToast;
    }

    /**
     * Returns an empty string, as the status view bean does, so the block supplies no group title
     * text.
     */
    @Override
    public CharSequence getGroupTitle() {
        return "";
    }
}
