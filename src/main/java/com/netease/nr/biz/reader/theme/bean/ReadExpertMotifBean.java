/*
 * Models the motif detail payload as a tree: an optional comment rank plus a MotifDetail that
 * holds the motif info, the sub-tab list and the packet list. MotifDetailVarScope walks this tree
 * and checks for null at each level.
 */
package com.netease.nr.biz.reader.theme.bean;

import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.nr.biz.comment.beans.NRHotRankBean;

import java.util.ArrayList;
import java.util.List;

public class ReadExpertMotifBean implements IGsonBean, IPatchBean {

    private NRHotRankBean commentRank;

    private MotifDetail motifDetail;

    public NRHotRankBean getCommentRank() {
        return commentRank;
    }

    public void setCommentRank(NRHotRankBean commentRank) {
        this.commentRank = commentRank;
    }

    public MotifDetail getMotifDetail() {
        return motifDetail;
    }

    public void setMotifDetail(MotifDetail motifDetail) {
        this.motifDetail = motifDetail;
    }

    public static class MotifDetail implements IGsonBean, IPatchBean {

        private NewsItemBean.MotifInfo motifInfo;

        /**
         * Typed as ArrayList rather than List, so its setter accepts only ArrayList instances,
         * unlike packetList.
         */
        private ArrayList<Tab> tabList;

        private List<MotifGroupBean> packetList;

        public NewsItemBean.MotifInfo getMotifInfo() {
            return motifInfo;
        }

        public void setMotifInfo(NewsItemBean.MotifInfo motifInfo) {
            this.motifInfo = motifInfo;
        }

        public ArrayList<Tab> getTabList() {
            return tabList;
        }

        public void setTabList(ArrayList<Tab> tabList) {
            this.tabList = tabList;
        }

        public List<MotifGroupBean> getPacketList() {
            return packetList;
        }

        public void setPacketList(List<MotifGroupBean> packetList) {
            this.packetList = packetList;
        }
    }

    /**
     * One sub-tab entry. MotifDetailVarScope.getSubTabType returns its tabType, or "" when that is
     * null.
     */
    public static class Tab implements IGsonBean, IPatchBean {

        private String tabType;

        private String tabName;

        private boolean hasContent;

        public String getTabType() {
            return tabType;
        }

        public void setTabType(String tabType) {
            this.tabType = tabType;
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public boolean isHasContent() {
            return hasContent;
        }

        public void setHasContent(boolean hasContent) {
            this.hasContent = hasContent;
        }
    }
}
