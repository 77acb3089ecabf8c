/*
 * Models one row of the live room or chat room list: the final type picks live or chat, and the
 * rest are optional parts such as text, images, news, album, video, audio, sports and a quoted
 * row. Nested News, Album, Video and Audio extend the live message's classes, so their fields
 * match one to one. LiveStudioRoomFragment compares rows by liveMsgId and takes timeMs of its
 * first row as the history limit.
 */
package com.netease.newsreader.newarch.live.studio.sub.room;

import com.netease.newsreader.newarch.live.studio.data.bean.LiveRoomMessage;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import java.util.List;

/**
 * 直播间/聊天室列表的一行; type 1 = 直播消息, 2 = 聊天消息
 */
public class RoomItemData implements IGsonBean, IPatchBean {

    /**
     * LiveStudioRoomFragment keeps the row with the larger value in updateLastLiveItem, and
     * convertLiveData keeps only messages whose id is above it: with 42 last shown, a refresh
     * holding 41, 42 and 43 keeps just 43. Stays 0 when never set, so any positive id beats an
     * unset one.
     */
    private int liveMsgId;
    /**
     * Held apart from liveMsgId; no code here compares or orders it.
     */
    private int chatMsgId;
    /**
     * LiveStudioRoomFragment.getHistoryLimit returns this value of its first row, or
     * Long.MAX_VALUE when there is no first row; stays 0 when never set.
     */
    private long timeMs;
    /**
     * These flags start false and change only through their setters; this class reads none of them
     * itself.
     */
    private boolean showTime;
    private boolean showGroup;
    private boolean top;
    private boolean head;
    private boolean foot;
    private boolean latestLive;
    private boolean setUnread;
    /**
     * The string fields stay null until set; none are checked or trimmed here.
     */
    private String section;
    private String userId;
    private String userName;
    private String userAvatar;
    private String message;
    private String messageHref;
    private String pkTag;
    /**
     * Null until set; setImages keeps the list passed in, so later changes to that list show
     * through.
     */
    private List<Image> images;
    private News news;
    private Album album;
    private Video video;
    private Audio audio;
    private Sports sports;
    /**
     * A row of this same type, which can carry its own quote in turn; code that walks quotes has
     * to stop at null.
     */
    private RoomItemData quote;

    /**
     * Set only by the constructor, so a row never changes kind; isLiveData is true only for 1, so
     * 2 or any other value counts as not live.
     */
    private final int type;

    /**
     * Takes any int without a check; every other field starts at its default.
     */
    public RoomItemData(int type) {
        this.type = type;
    }

    public boolean isLiveData() {
        return type == 1;
    }

    public int getLiveMsgId() {
        return liveMsgId;
    }

    public void setLiveMsgId(int liveMsgId) {
        this.liveMsgId = liveMsgId;
    }

    public int getChatMsgId() {
        return chatMsgId;
    }

    public void setChatMsgId(int chatMsgId) {
        this.chatMsgId = chatMsgId;
    }

    public long getTimeMs() {
        return timeMs;
    }

    public void setTimeMs(long timeMs) {
        this.timeMs = timeMs;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public boolean isShowGroup() {
        return showGroup;
    }

    public void setShowGroup(boolean showGroup) {
        this.showGroup = showGroup;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isHead() {
        return head;
    }

    public void setHead(boolean head) {
        this.head = head;
    }

    public boolean isFoot() {
        return foot;
    }

    public void setFoot(boolean foot) {
        this.foot = foot;
    }

    public boolean isLatestLive() {
        return latestLive;
    }

    public void setLatestLive(boolean latestLive) {
        this.latestLive = latestLive;
    }

    public boolean isSetUnread() {
        return setUnread;
    }

    public void setSetUnread(boolean setUnread) {
        this.setUnread = setUnread;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageHref() {
        return messageHref;
    }

    public void setMessageHref(String messageHref) {
        this.messageHref = messageHref;
    }

    public String getPkTag() {
        return pkTag;
    }

    public void setPkTag(String pkTag) {
        this.pkTag = pkTag;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public News getNews() {
        return news;
    }

    public void setNews(News news) {
        this.news = news;
    }

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public Sports getSports() {
        return sports;
    }

    public void setSports(Sports sports) {
        this.sports = sports;
    }

    public RoomItemData getQuote() {
        return quote;
    }

    public void setQuote(RoomItemData quote) {
        this.quote = quote;
    }

    /**
     * An image of a row; width and height are floats that stay 0 when never set, so anything
     * sizing from them must allow for zero.
     */
    public static class Image implements IGsonBean, IPatchBean {

        private String url;
        private String adInnerUrl;
        private String adOuterUrl;
        private boolean expression;
        private float width;
        private float height;
        private boolean corp;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAdInnerUrl() {
            return adInnerUrl;
        }

        public void setAdInnerUrl(String adInnerUrl) {
            this.adInnerUrl = adInnerUrl;
        }

        public String getAdOuterUrl() {
            return adOuterUrl;
        }

        public void setAdOuterUrl(String adOuterUrl) {
            this.adOuterUrl = adOuterUrl;
        }

        public boolean isExpression() {
            return expression;
        }

        public void setExpression(boolean expression) {
            this.expression = expression;
        }

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public boolean isCorp() {
            return corp;
        }

        public void setCorp(boolean corp) {
            this.corp = corp;
        }
    }

    /**
     * Same fields as the live message's news, so it can be sent back as one.
     */
    public static class News extends LiveRoomMessage.News {
    }

    /**
     * Adds no members, so it carries exactly the fields of LiveRoomMessage.Album.
     */
    public static class Album extends LiveRoomMessage.Album {
    }

    /**
     * The live message's video; its id is the video id.
     */
    public static class Video extends LiveRoomMessage.Video {

        /**
         * No field of its own: getVideoId and setVideoId go through the inherited id, so the video
         * id and getId always agree.
         */
        public String getVideoId() {
            return getId();
        }

        public void setVideoId(String videoId) {
            setId(videoId);
        }
    }

    /**
     * Adds no members to LiveRoomMessage.Audio.
     */
    public static class Audio extends LiveRoomMessage.Audio {
    }

    /**
     * Holds both teams' names and scores as strings, passed through as given; the scores are never
     * parsed or compared here.
     */
    public static class Sports implements IGsonBean, IPatchBean {

        private String homeTeamName;
        private String homeTeamScore;
        private String awayTeamName;
        private String awayTeamScore;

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
    }
}
