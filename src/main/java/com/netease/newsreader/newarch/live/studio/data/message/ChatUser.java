/*
 * Immutable value for one chat room user: all four fields are final, set once by the constructor
 * and only read afterwards, since there are no setters.
 */
package com.netease.newsreader.newarch.live.studio.data.message;

/**
 * 聊天室的用户: 所在话题和用户的 id, 昵称, 头像
 */
public class ChatUser {

    private final RoomRankItem topic;
    private final String userId;
    private final String nickname;
    private final String avatar;

    /**
     * Stores each argument as given, with no null checks.
     */
    public ChatUser(RoomRankItem topic, String userId, String nickname, String avatar) {
        this.topic = topic;
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public RoomRankItem getTopic() {
        return topic;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
