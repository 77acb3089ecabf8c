/*
 * Keeps the state of one motif detail screen: the parameters it was opened with, the detail data
 * from the network, and the selected tab and group indexes. The accessors walk the nested
 * ReadExpertMotifBean chain and never return null when a link is missing. Instead they return an
 * empty string, -1, a new MotifInfo or a new empty list. The group lookups share one bounds check
 * against getGroupTabs, while getSubTabType reads the tab at mCurrentTabIndex.
 */
package com.netease.nr.biz.reader.theme.bean;

import android.support.annotation.NonNull;

import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.base.cache.provider.VariableProviderImpl;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.nr.biz.comment.beans.NRHotRankBean;

import java.util.ArrayList;
import java.util.List;

public class MotifDetailVarScope extends VariableProviderImpl implements IPatchBean {

    @NonNull
    private GoMotifBean mGoParams;

    /**
     * Stays null until setNetData is called; each derived accessor below checks for that before
     * reaching into it.
     */
    private ReadExpertMotifBean mNetData;

    /**
     * Read by getSubTabType to pick the tab; it starts at the first tab.
     */
    private int mCurrentTabIndex = 0;

    private int mCurrentGroupIndex = 0;

    @NonNull
    public GoMotifBean getGoParams() {
        return mGoParams;
    }

    public void setGoParams(@NonNull GoMotifBean goParams) {
        mGoParams = goParams;
    }

    public ReadExpertMotifBean getNetData() {
        return mNetData;
    }

    public void setNetData(ReadExpertMotifBean netData) {
        mNetData = netData;
    }

    public int getCurrentTabIndex() {
        return mCurrentTabIndex;
    }

    public void setCurrentTabIndex(int currentTabIndex) {
        mCurrentTabIndex = currentTabIndex;
    }

    public int getCurrentGroupIndex() {
        return mCurrentGroupIndex;
    }

    public void setCurrentGroupIndex(int currentGroupIndex) {
        mCurrentGroupIndex = currentGroupIndex;
    }

    /**
     * True only when the packet list exists and is non-empty; the per-group getters test it before
     * indexing.
     */
    public boolean hasGroup() {
        return null != mNetData && null != mNetData.getMotifDetail()
                && DataUtils.isNotEmpty(mNetData.getMotifDetail().getPacketList());
    }

    public String getMotifId() {
        return null != mGoParams && null != mGoParams.getMotifId() ? mGoParams.getMotifId() : "";
    }

    /**
     * Returns the packet id at groupIndex, or "" when there are no groups or the index is out of
     * range; with three packets, index 3 or -1 both give "".
     */
    public String getGroupId(int groupIndex) {
        return hasGroup() && groupIndex < getGroupTabs().size() && groupIndex >= 0 ?
                getGroupTabs().get(groupIndex).getPacketId() : "";
    }

    public String getGroupName(int groupIndex) {
        return hasGroup() && groupIndex < getGroupTabs().size() && groupIndex >= 0 ?
                getGroupTabs().get(groupIndex).getPacketName() : "";
    }

    /**
     * Uses -1 as the missing result, for example for index 5 when there are two packets.
     */
    public int getFreshness(int groupIndex) {
        return hasGroup() && groupIndex < getGroupTabs().size() && groupIndex >= 0 ?
                getGroupTabs().get(groupIndex).getFreshness() : -1;
    }

    public String getSubTabType() {
        if (mNetData == null || mNetData.getMotifDetail() == null
                || !DataUtils.isNotEmpty(mNetData.getMotifDetail().getTabList())) {
            return "";
        }

        // The list is known to be non-empty here, but mCurrentTabIndex is used as it is, so it
        // must be below the list size.
        ReadExpertMotifBean.Tab tab = mNetData.getMotifDetail().getTabList().get(mCurrentTabIndex);
        if (tab.getTabType() == null) {
            return "";
        } else {
            return tab.getTabType();
        }
    }

    public NewsItemBean.MotifInfo getMotifInfo() {
        if (null != getNetData() && null != getNetData().getMotifDetail() && null != getNetData().getMotifDetail().getMotifInfo()) {
            return getNetData().getMotifDetail().getMotifInfo();
        } else {
            return new NewsItemBean.MotifInfo();
        }
    }

    /**
     * The fallback list is a new instance on each call, so adding to it changes nothing stored
     * here.
     */
    public List<ReadExpertMotifBean.Tab> getSubTabs() {
        if (null != getNetData() && null != getNetData().getMotifDetail() && null != getNetData().getMotifDetail().getTabList()) {
            return getNetData().getMotifDetail().getTabList();
        } else {
            return new ArrayList<ReadExpertMotifBean.Tab>();
        }
    }

    public List<MotifGroupBean> getGroupTabs() {
        if (null != getNetData() && null != getNetData().getMotifDetail() && null != getNetData().getMotifDetail().getPacketList()) {
            return getNetData().getMotifDetail().getPacketList();
        } else {
            return new ArrayList<MotifGroupBean>();
        }
    }

    /**
     * Builds a new list with at most one element, the comment rank, so an absent rank or absent
     * data gives an empty list rather than null.
     */
    public List<NRHotRankBean> getHotRankData() {
        List<NRHotRankBean> hotRankBeanList = new ArrayList<>();
        if (null == getNetData()) {
            return hotRankBeanList;
        }
        if (DataUtils.isNotNull(getNetData().getCommentRank())) {
            hotRankBeanList.add(getNetData().getCommentRank());
        }
        return hotRankBeanList;
    }
}
