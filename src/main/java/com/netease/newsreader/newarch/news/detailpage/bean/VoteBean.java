/*
 * Mutable pair of a vote id and an int standpoint, each with a getter and setter. standpoint reads
 * 0 when unset, so an unset value cannot be told apart from a side coded as 0.
 */
package com.netease.newsreader.newarch.news.detailpage.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 正文页里投票成功后通知出去的结果：投票id与所选立场（PK的哪一方）
 */
public class VoteBean implements IGsonBean, IPatchBean {

    private String voteId;
    private int standpoint;

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public int getStandpoint() {
        return standpoint;
    }

    public void setStandpoint(int standpoint) {
        this.standpoint = standpoint;
    }
}
