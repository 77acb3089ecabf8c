/*
 * Lets a caller of VoteUtils.vote run code once the vote has been sent and recorded.
 */
package com.netease.nr.biz.vote;

/**
 * 投票完成后的回调
 */
public interface VoteCallback {
    void onVoteFinished();
}
