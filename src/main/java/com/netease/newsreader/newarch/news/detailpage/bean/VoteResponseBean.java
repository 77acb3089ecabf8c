/*
 * Holds the result of a vote: the id of the chosen item and whether the vote counted, as a plain
 * get/set bean declared as IGsonBean and IPatchBean.
 */
package com.netease.newsreader.newarch.news.detailpage.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class VoteResponseBean implements IGsonBean, IPatchBean {

    static final long serialVersionUID = 1394030100603132192L;

    private String voteItemId;
    private boolean voted;

    public String getVoteItemId() {
        return voteItemId;
    }

    public void setVoteItemId(String voteItemId) {
        this.voteItemId = voteItemId;
    }

    /**
     * The boolean getter uses a get prefix rather than is; any name-based binding must match
     * getVoted.
     */
    public boolean getVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

}
