/*
 * Holds the parameters for opening a motif screen: the motif, tab, group, document and board ids,
 * plus the sticky, from-list and target-index values. Callers either fill a blank instance through
 * the setters or chain calls on the nested Builder and then call build, which copies the builder's
 * values into a new bean. No value is validated, so any of the String ids may be null.
 */
package com.netease.nr.biz.reader.theme.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Implementing Serializable means every field must stay a serializable type; all current fields
 * are Strings and primitives.
 */
public class GoMotifBean implements IGsonBean, IPatchBean, java.io.Serializable {

    private String mMotifId;
    private String mTabType;
    private String mGroupId;
    private String mDocId;
    private boolean mSticky;
    /**
     * Unlike the other fields this one has no m prefix and no Builder counterpart, so only
     * setTargetIndex changes it.
     */
    private int targetIndex;
    private boolean mFromList;
    private String mBoardId;

    public GoMotifBean(){}

    public int getTargetIndex() {
        return targetIndex;
    }

    public void setTargetIndex(int targetIndex) {
        this.targetIndex = targetIndex;
    }

    public String getMotifId() {
        return mMotifId;
    }

    public void setMotifId(String motifId) {
        mMotifId = motifId;
    }

    public String getTabType() {
        return mTabType;
    }

    public void setTabType(String tabType) {
        mTabType = tabType;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public String getDocId() {
        return mDocId;
    }

    public void setDocId(String docId) {
        mDocId = docId;
    }

    public boolean isSticky() {
        return mSticky;
    }

    public void setSticky(boolean sticky) {
        mSticky = sticky;
    }

    public boolean isFromList() {
        return mFromList;
    }

    public void setFromList(boolean fromList) {
        mFromList = fromList;
    }

    public String getBoardId() {
        return mBoardId;
    }

    public void setBoardId(String boardId) {
        mBoardId = boardId;
    }

    /**
     * Collects every bean value except targetIndex. Each setter returns the builder itself, so
     * calls chain in any order, and unset values keep Java defaults of null or false.
     */
    public static class Builder {
        private String motifId;
        private String tabType;
        private String groupId;
        private String docId;
        private boolean sticky;
        private boolean fromList;
        private String boardId;

        public Builder() {
        }

        public Builder motifId(String motifId) {
            this.motifId = motifId;
            return this;
        }

        public Builder tabType(String tabType) {
            this.tabType = tabType;
            return this;
        }

        public Builder groupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder docId(String docId) {
            this.docId = docId;
            return this;
        }

        public Builder sticky(boolean sticky) {
            this.sticky = sticky;
            return this;
        }

        public Builder fromList(boolean fromList) {
            this.fromList = fromList;
            return this;
        }

        public Builder boardId(String boardId) {
            this.boardId = boardId;
            return this;
        }

        /**
         * Creates a new bean on each call, so one builder can produce several independent beans,
         * and targetIndex is 0 in each of them.
         */
        public GoMotifBean build() {
            GoMotifBean bean = new GoMotifBean();
            bean.setMotifId(motifId);
            bean.setTabType(tabType);
            bean.setGroupId(groupId);
            bean.setDocId(docId);
            bean.setSticky(sticky);
            bean.setFromList(fromList);
            bean.setBoardId(boardId);
            return bean;
        }
    }
}
