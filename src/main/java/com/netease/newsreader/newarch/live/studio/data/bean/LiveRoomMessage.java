/*
 * Models one message in a live room feed. It has an id, a time and a section, plus any mix of
 * optional parts: text with a link, images, a news link, an album, a video, an audio clip, a
 * commentator, a match score line and a quoted chat message. Each part is a separate nullable
 * field, so a message may carry several parts at once or none, and nothing here chooses between
 * them.
 */
package com.netease.newsreader.newarch.live.studio.data.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested type must stay Serializable, or serializing a message that holds one throws
 * NotSerializableException.
 */
public class LiveRoomMessage implements IGsonBean, IPatchBean, Serializable {

    /**
     * An int that reads 0 when unset, unlike the String id of Video below.
     */
    private int id;
    /**
     * Kept as a String, while ChatRoomMessage stores its time as a long, so comparing times across
     * the two message models needs a conversion.
     */
    private String time;
    private String section;
    private Message message;
    /**
     * A real list of image objects, not JSON text as in ChatRoomMessage; null until set.
     */
    private List<RoomMessageImage> images;
    private News news;
    private Album album;
    private Video video;
    private Audio audio;
    private Commentator commentator;
    /**
     * These score fields sit flat on the message, separate from LiveRoomData.Sports, and nothing
     * keeps the two in step.
     */
    private String homeTeamName;
    private String homeScore;
    private String awayTeamName;
    private String awayScore;
    private String matchTime;
    /**
     * Links this feed model to the chat model: the quote is a ChatRoomMessage, whose own images
     * field is JSON text.
     */
    private ChatRoomMessage quote;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public List<RoomMessageImage> getImages() {
        return images;
    }

    public void setImages(List<RoomMessageImage> images) {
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

    public Commentator getCommentator() {
        return commentator;
    }

    public void setCommentator(Commentator commentator) {
        this.commentator = commentator;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    public String getHomeScore() {
        return homeScore;
    }

    public void setHomeScore(String homeScore) {
        this.homeScore = homeScore;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
    }

    public String getAwayScore() {
        return awayScore;
    }

    public void setAwayScore(String awayScore) {
        this.awayScore = awayScore;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public ChatRoomMessage getQuote() {
        return quote;
    }

    public void setQuote(ChatRoomMessage quote) {
        this.quote = quote;
    }

    /**
     * Text part: content plus an optional href, both null until set.
     */
    public static class Message implements IGsonBean, IPatchBean, Serializable {

        private String content;
        private String href;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }
    }

    /**
     * News part: a title and URL pair.
     */
    public static class News implements IGsonBean, IPatchBean, Serializable {

        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Album part with its URL, set and channel ids and a cover image, all strings.
     */
    public static class Album implements IGsonBean, IPatchBean, Serializable {

        private String url;
        private String setId;
        private String channelId;
        private String coverImageUrl;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSetId() {
            return setId;
        }

        public void setSetId(String setId) {
            this.setId = setId;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public void setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
        }
    }

    /**
     * Video part: a String id and a cover image URL.
     */
    public static class Video implements IGsonBean, IPatchBean, Serializable {

        private String id;
        private String coverImageUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public void setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
        }
    }

    /**
     * Audio part; length is a String, so any arithmetic on it needs parsing first.
     */
    public static class Audio implements IGsonBean, IPatchBean, Serializable {

        private String url;
        private String length;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }
    }

    /**
     * The commentator's display name and avatar image URL.
     */
    public static class Commentator implements IGsonBean, IPatchBean, Serializable {

        private String name;
        private String avatarUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }
    }
}
