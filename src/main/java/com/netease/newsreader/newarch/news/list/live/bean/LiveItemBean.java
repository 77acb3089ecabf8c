/*
 * Data holder for one room in the live lists. It carries identity and cover, type, status and pay
 * settings, audience counts, timing, the source account, video sources and an optional match score
 * card. Every member is a plain getter/setter pair with no logic or validation, so values keep
 * Java defaults (0, false, null) until set. Setters store lists and nested beans by reference, so
 * mutating a list that was passed in also changes this item. The nested MatchBean carries both
 * sides' names, scores and flags.
 */
package com.netease.newsreader.newarch.news.list.live.bean;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.live.studio.data.bean.LivePageData;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveVideo;
import java.util.List;

/**
 * 直播列表的一项 (one room of the live lists)
 */
public class LiveItemBean implements IListBean {

    /**
     * Integer room id. It is 0 when never set, so 0 cannot be told apart from a missing id.
     */
    private int roomId;
    private String roomName;
    private String image;
    /**
     * liveType, liveStatus and payType are raw int codes, and nothing in this class maps or checks
     * their values.
     */
    private int liveType;
    private int liveStatus;
    private int payType;
    /**
     * Pay settings reuse the live studio's LivePageData.PayConfigBean type, and the field is null
     * when absent.
     */
    private LivePageData.PayConfigBean payConfig;
    private int payCount;
    private int userCount;
    /**
     * startTime is kept as text while holdTime is a long. This class does no parsing or unit
     * conversion between them.
     */
    private String startTime;
    private long holdTime;
    private LiveSourceInfo sourceInfo;
    /**
     * videoConfig holds a single video, videos holds LiveVideo entries and svidList holds more
     * BaseVideoBean entries. The three are independent, and none is derived from another.
     */
    private BaseVideoBean videoConfig;
    private List<LiveVideo> videos;
    private List<BaseVideoBean> svidList;
    /**
     * Score card of a match, null unless it has been set.
     */
    private MatchBean match;
    /**
     * multiVideo, video and pano are independent flags that default to false. Setting one leaves
     * the others unchanged.
     */
    private boolean multiVideo;
    private boolean video;
    private boolean pano;
    /**
     * Refresh id, stored and returned unchanged.
     */
    private String refreshId;
    private boolean firstReview;
    private boolean showVideoList;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public LivePageData.PayConfigBean getPayConfig() {
        return payConfig;
    }

    public void setPayConfig(LivePageData.PayConfigBean payConfig) {
        this.payConfig = payConfig;
    }

    public int getPayCount() {
        return payCount;
    }

    public void setPayCount(int payCount) {
        this.payCount = payCount;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public long getHoldTime() {
        return holdTime;
    }

    public void setHoldTime(long holdTime) {
        this.holdTime = holdTime;
    }

    public LiveSourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public void setSourceInfo(LiveSourceInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public BaseVideoBean getVideoConfig() {
        return videoConfig;
    }

    public void setVideoConfig(BaseVideoBean videoConfig) {
        this.videoConfig = videoConfig;
    }

    public List<LiveVideo> getVideos() {
        return videos;
    }

    /**
     * Stores the list reference itself rather than a copy, so later edits to that list show
     * through getVideos.
     */
    public void setVideos(List<LiveVideo> videos) {
        this.videos = videos;
    }

    public List<BaseVideoBean> getSvidList() {
        return svidList;
    }

    public void setSvidList(List<BaseVideoBean> svidList) {
        this.svidList = svidList;
    }

    public MatchBean getMatch() {
        return match;
    }

    public void setMatch(MatchBean match) {
        this.match = match;
    }

    public boolean isMultiVideo() {
        return multiVideo;
    }

    public void setMultiVideo(boolean multiVideo) {
        this.multiVideo = multiVideo;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isPano() {
        return pano;
    }

    public void setPano(boolean pano) {
        this.pano = pano;
    }

    public String getRefreshId() {
        return refreshId;
    }

    public void setRefreshId(String refreshId) {
        this.refreshId = refreshId;
    }

    public boolean isFirstReview() {
        return firstReview;
    }

    public void setFirstReview(boolean firstReview) {
        this.firstReview = firstReview;
    }

    public boolean isShowVideoList() {
        return showVideoList;
    }

    public void setShowVideoList(boolean showVideoList) {
        this.showVideoList = showVideoList;
    }

    /**
     * Two-sided match summary: home and away names, scores and flag strings, plus source, source
     * name and a status string. Scores are ints that default to 0, so an unset score reads as 0
     * rather than absent.
     */
    public static class MatchBean implements IListBean {

        private String source;
        private String sourceName;
        private String status;
        private String homeName;
        private String awayName;
        private int homeScore;
        private int awayScore;
        private String homeFlag;
        private String awayFlag;

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSourceName() {
            return sourceName;
        }

        public void setSourceName(String sourceName) {
            this.sourceName = sourceName;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getHomeName() {
            return homeName;
        }

        public void setHomeName(String homeName) {
            this.homeName = homeName;
        }

        public String getAwayName() {
            return awayName;
        }

        public void setAwayName(String awayName) {
            this.awayName = awayName;
        }

        public int getHomeScore() {
            return homeScore;
        }

        public void setHomeScore(int homeScore) {
            this.homeScore = homeScore;
        }

        public int getAwayScore() {
            return awayScore;
        }

        public void setAwayScore(int awayScore) {
            this.awayScore = awayScore;
        }

        public String getHomeFlag() {
            return homeFlag;
        }

        public void setHomeFlag(String homeFlag) {
            this.homeFlag = homeFlag;
        }

        public String getAwayFlag() {
            return awayFlag;
        }

        public void setAwayFlag(String awayFlag) {
            this.awayFlag = awayFlag;
        }
    }
}
