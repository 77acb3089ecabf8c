/*
 * Process-wide, lazily created singleton that counts votes per vote id in memory. addVote
 * publishes updated PK info into the shared cache from the second vote on an id onward, and
 * removeVote counts down until the entry is dropped.
 */
package com.netease.nr.biz.vote;

import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.support.NRSupport;
import com.netease.nr.biz.vote.Presenter.ReaderPkHelper;

import java.util.HashMap;

/**
 * 投票次数的临时缓存
 */

public class VoteCountManager {

    /**
     * Kept only in memory, so counts start empty with each new instance; a missing key means a
     * count of zero.
     */
    private HashMap<String, Integer> counts = new HashMap<>();

    private static volatile VoteCountManager instance;

    private VoteCountManager() {}

    public static VoteCountManager getInstance(){
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the lock keeps two threads from each creating one.
        if (instance == null) {
            synchronized (VoteCountManager.class) {
                if (instance == null) {
                    instance = new VoteCountManager();
                }
            }
        }
        return instance;
    }

    /**
     * 已有计数时通知详情页更新PK信息，并将计数加一
     */
    public void addVote(String voteId, NewsItemBean.PKInfoBean pkInfo, boolean needNotifyDetail) {
        // The check runs before the count changes, so the first vote for an id never notifies;
        // later votes notify only when pkInfo is valid and the caller asks for it.
        if (counts.containsKey(voteId)
                && ReaderPkHelper.isValidPkInfo(pkInfo)
                && needNotifyDetail) {
            notifyPkInfoUpdate(pkInfo);
        }
        if (!counts.containsKey(voteId)) {
            counts.put(voteId, 1);
        } else {
            counts.put(voteId, counts.get(voteId) + 1);
        }
    }

    public void removeVote(String voteId) {
        if(!DataUtils.isNotEmpty(voteId)) return;

        // A count of 1 and a missing id both end in removal, so no stored count drops to zero or
        // below.
        if (counts.containsKey(voteId) && counts.get(voteId) > 1) {
            counts.put(voteId, counts.get(voteId) - 1);
        } else {
            counts.remove(voteId);
        }
    }

    private void notifyPkInfoUpdate(NewsItemBean.PKInfoBean pkInfo) {
        NRSupport.getInstance().getCache().put("key_reader_detail_update_pkinfo", pkInfo);
    }
}
