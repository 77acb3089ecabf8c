package com.netease.newsreader.newarch.video.list.rank;

import java.util.List;

/**
 * Header of a video column: its rank list and the refresh prompt; either may be null.
 */
public class RankHeaderData {
    private final List<RankType> rankList;
    private final String refreshPrompt;

    public RankHeaderData(List<RankType> rankList, String refreshPrompt) {
        this.rankList = rankList;
        this.refreshPrompt = refreshPrompt;
    }

    public List<RankType> getRankList() {
        return rankList;
    }

    public String getRefreshPrompt() {
        return refreshPrompt;
    }
}
