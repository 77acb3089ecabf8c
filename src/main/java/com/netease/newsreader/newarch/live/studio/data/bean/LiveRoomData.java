/*
 * Holds a batch of live room messages plus an optional sports score panel. It is the base class of
 * LivePageData, which inherits both fields. Its nested Sports and Vote records are Serializable,
 * and LivePageData also uses Vote for its vote list. It implements IEventData so instances can be
 * passed as event data, and it contains only getters and setters.
 */
package com.netease.newsreader.newarch.live.studio.data.bean;

import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;
import java.util.List;

public class LiveRoomData implements IGsonBean, IPatchBean, IEventData {

    /**
     * Null unless set, so callers check before iterating.
     */
    private List<LiveRoomMessage> messages;
    private Sports sports;

    public List<LiveRoomMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<LiveRoomMessage> messages) {
        this.messages = messages;
    }

    public Sports getSports() {
        return sports;
    }

    public void setSports(Sports sports) {
        this.sports = sports;
    }

    /**
     * Score panel for a match: home and away team names, scores and flags, a round description, a
     * source and a time, all kept as strings. Because scores are strings, no arithmetic or
     * ordering works on them without parsing; for example, "10" sorts before "9" as text.
     */
    public static class Sports implements IGsonBean, IPatchBean, Serializable {

        private String homeTeamName;
        private String homeTeamScore;
        private String homeTeamFlag;
        private String awayTeamName;
        private String awayTeamScore;
        private String awayTeamFlag;
        private String roundDesc;
        private String source;
        private String time;

        public String getHomeTeamName() {
            return homeTeamName;
        }

        public void setHomeTeamName(String homeTeamName) {
            this.homeTeamName = homeTeamName;
        }

        public String getHomeTeamScore() {
            return homeTeamScore;
        }

        public void setHomeTeamScore(String homeTeamScore) {
            this.homeTeamScore = homeTeamScore;
        }

        public String getHomeTeamFlag() {
            return homeTeamFlag;
        }

        public void setHomeTeamFlag(String homeTeamFlag) {
            this.homeTeamFlag = homeTeamFlag;
        }

        public String getAwayTeamName() {
            return awayTeamName;
        }

        public void setAwayTeamName(String awayTeamName) {
            this.awayTeamName = awayTeamName;
        }

        public String getAwayTeamScore() {
            return awayTeamScore;
        }

        public void setAwayTeamScore(String awayTeamScore) {
            this.awayTeamScore = awayTeamScore;
        }

        public String getAwayTeamFlag() {
            return awayTeamFlag;
        }

        public void setAwayTeamFlag(String awayTeamFlag) {
            this.awayTeamFlag = awayTeamFlag;
        }

        public String getRoundDesc() {
            return roundDesc;
        }

        public void setRoundDesc(String roundDesc) {
            this.roundDesc = roundDesc;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * One vote item: voteId names the vote, while itemId and itemName name the item and voteNum
     * holds a count. Items that share a voteId can be grouped by it.
     */
    public static class Vote implements IGsonBean, IPatchBean, Serializable {

        private String voteId;
        private int itemId;
        private String itemName;
        /**
         * An int count that reads 0 when unset; the int type caps it at 2,147,483,647.
         */
        private int voteNum;

        public String getVoteId() {
            return voteId;
        }

        public void setVoteId(String voteId) {
            this.voteId = voteId;
        }

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public int getVoteNum() {
            return voteNum;
        }

        public void setVoteNum(int voteNum) {
            this.voteNum = voteNum;
        }
    }
}
