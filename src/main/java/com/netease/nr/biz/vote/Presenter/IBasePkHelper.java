/*
 * Defines the contract for helpers that put a two-sided PK vote on a list item holder: bind first,
 * optionally attach a listener for PK info updates and vote confirmations, then release.
 */
package com.netease.nr.biz.vote.Presenter;

import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.bean.NewsItemBean;

public interface IBasePkHelper {

    enum ReaderPkState{
        NOT_START,//pk未开始
        START,//pk已开始，尚未投票
        CLOSED,//pk已关闭，未投票
        VOTE,//pk已开始，已投票
        VOTED,//之前已投票
    }

    interface  PkEventListener{
        void onPkInfoUpdated(NewsItemBean.PKInfoBean pkinfo);
        void onVoteConfirmed(String voteID);
    }

    void bind(ListItemHolder holder);

    void setPkListener(PkEventListener pkListener);

    void release();
}
