/*
 * Wraps the LiveRoomData.Vote list for one live room row; the list stays null until setVotes is
 * called.
 */
package com.netease.newsreader.newarch.live.studio.sub.room;

import com.netease.newsreader.newarch.live.studio.data.bean.LiveRoomData;

import java.util.List;

/**
 * 直播间列表里的投票一行
 */
public class RoomVoteData {

    private List<LiveRoomData.Vote> votes;

    public List<LiveRoomData.Vote> getVotes() {
        return votes;
    }

    public void setVotes(List<LiveRoomData.Vote> votes) {
        this.votes = votes;
    }
}
