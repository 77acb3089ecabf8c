/*
 * Models one chat room message, which may quote another message and keeps its media parts as text.
 * Images have two sources: a JSON string, or a list of image objects held only in memory.
 * getImages merges them, so callers read a string or null either way.
 */
package com.netease.newsreader.newarch.live.studio.data.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;
import com.netease.newsreader.framework.network.GsonUtils;
import java.util.List;

/**
 * 聊天室的一条消息; images, album, audio, news, video 是 JSON 文本
 */
public class ChatRoomMessage implements IGsonBean, IPatchBean, Serializable {

    /**
     * An int id reads 0 when never set, so 0 cannot be told apart from a missing id.
     */
    private int messageId;
    private String type;
    private String userId;
    private String userNickName;
    private String avatarUrl;
    private String message;
    /**
     * Kept as a long, unlike the String time of LiveRoomMessage.
     */
    private long time;
    private String pkTag;
    private String album;
    private String audio;
    private String news;
    private String video;
    /**
     * Nests a whole message, and that message may hold its own quote, so the chain ends only where
     * a quote field is null.
     */
    private ChatRoomMessage quote;
    private String images;
    /**
     * transient keeps this list out of Java serialization. After a message is serialized and read
     * back, only the images string survives, so if images was null, getImages then returns null.
     */
    private transient List<RoomMessageImage> rawImages;

    /**
     * 本地发出的消息带图片列表, 服务端的消息带 JSON 文本
     */
    public String getImages() {
        // Builds the JSON anew on each call and never stores it, so images stays null. For
        // example, with two raw images and no string, every call returns a fresh JSON text of the
        // two. Once setImages supplies a string, that string wins and the list is ignored.
        if (images == null && rawImages != null) {
            return GsonUtils.toJson(rawImages);
        }
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setRawImages(List<RoomMessageImage> rawImages) {
        this.rawImages = rawImages;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPkTag() {
        return pkTag;
    }

    public void setPkTag(String pkTag) {
        this.pkTag = pkTag;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public ChatRoomMessage getQuote() {
        return quote;
    }

    public void setQuote(ChatRoomMessage quote) {
        this.quote = quote;
    }
}
