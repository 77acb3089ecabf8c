/*
 * Gson-mapped counts and display texts for the subscribed-hosts area: how many hosts are
 * subscribed, how many are live, and the texts for the no-subscription, nothing-live and see-more
 * cases. The counts stay 0 and the texts stay null when the JSON leaves them out.
 */
package com.netease.newsreader.newarch.news.list.live.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class LiveSubSummaryBean implements IGsonBean, IPatchBean {

    static final long serialVersionUID = -7044448717945374766L;
    /**
     * Total subscribed hosts, separate from subsLivingNum; nothing here checks that the live count
     * is no larger than the total.
     */
    private int subsNum;

    private int subsLivingNum;

    private String noSubsText;

    private String noLivingText;

    private String subsMoreText;

    public int getSubsNum() {
        return subsNum;
    }

    public int getSubsLivingNum() {
        return subsLivingNum;
    }

    public String getNoSubsText() {
        return noSubsText;
    }

    public String getNoLivingText() {
        return noLivingText;
    }

    public String getSubsMoreText() {
        return subsMoreText;
    }

    public void setSubsNum(int subsNum) {
        this.subsNum = subsNum;
    }

    public void setSubsLivingNum(int subsLivingNum) {
        this.subsLivingNum = subsLivingNum;
    }

    public void setNoSubsText(String noSubsText) {
        this.noSubsText = noSubsText;
    }

    public void setNoLivingText(String noLivingText) {
        this.noLivingText = noLivingText;
    }

    public void setSubsMoreText(String subsMoreText) {
        this.subsMoreText = subsMoreText;
    }
}
