/*
 * Describes one live room chat message as plain mutable fields: sender details, text, a list of
 * images, the News, Audio, Video and Album parts declared in LiveRoomMessage, and an optional
 * quoted message of the same type. It holds no logic, and each setter stores the reference it is
 * given, so a list passed to setImages is shared with the caller rather than copied.
 */
package com.netease.newsreader.newarch.live.studio.data.message;

import com.netease.newsreader.newarch.live.studio.data.bean.LiveRoomMessage;
import com.netease.newsreader.newarch.live.studio.data.bean.RoomMessageImage;

import java.util.List;

public class LiveRoomMessageItem {
    private String messageId;
    private String userId;
    private String nickname;
    private String avatar;
    /**
     * Kept as a String; no parsing or format is applied here.
     */
    private String time;
    private String text;
    /**
     * Stays null until setImages is called, so getImages can return null rather than an empty
     * list.
     */
    private List<RoomMessageImage> images;
    private LiveRoomMessage.News news;
    private LiveRoomMessage.Audio audio;
    private LiveRoomMessage.Video video;
    private LiveRoomMessage.Album album;
    /**
     * Points to another item of this class, so messages can nest; code walking the quote chain
     * stops at the first null.
     */
    private LiveRoomMessageItem quote;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<RoomMessageImage> getImages() {
        return images;
    }

    public void setImages(List<RoomMessageImage> images) {
        this.images = images;
    }

    public LiveRoomMessage.News getNews() {
        return news;
    }

    public void setNews(LiveRoomMessage.News news) {
        this.news = news;
    }

    public LiveRoomMessage.Audio getAudio() {
        return audio;
    }

    public void setAudio(LiveRoomMessage.Audio audio) {
        this.audio = audio;
    }

    public LiveRoomMessage.Video getVideo() {
        return video;
    }

    public void setVideo(LiveRoomMessage.Video video) {
        this.video = video;
    }

    public LiveRoomMessage.Album getAlbum() {
        return album;
    }

    public void setAlbum(LiveRoomMessage.Album album) {
        this.album = album;
    }

    public LiveRoomMessageItem getQuote() {
        return quote;
    }

    public void setQuote(LiveRoomMessageItem quote) {
        this.quote = quote;
    }
}
