/*
 * Immutable name and rank pair, set once in the constructor.
 */
package com.netease.newsreader.newarch.live.studio.data.message;

public class RoomRankItem {
    private String name;
    private int rank;

    /**
     * The shiningNum argument is stored as rank unchanged.
     */
    public RoomRankItem(String name, int shiningNum) {
        this.name = name;
        this.rank = shiningNum;
    }

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }
}
